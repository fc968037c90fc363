package com.ixnenor.domain;

/**
 * A cached channel, the type that ChannelDaoInface stores.
 */
public class ChannelItem {
}
