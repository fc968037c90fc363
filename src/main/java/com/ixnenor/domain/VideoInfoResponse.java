/*
 * Typed video-info reply; adds no members to BaseDataWrapper.
 */
package com.ixnenor.domain;

public class VideoInfoResponse extends BaseDataWrapper {

}
