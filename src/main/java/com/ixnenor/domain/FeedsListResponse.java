/*
 * Typed reply for the feed request; adds no members to BaseDataWrapper.
 */
package com.ixnenor.domain;

public class FeedsListResponse extends BaseDataWrapper {
}
