package com.ixnenor.domain;

/**
 * Whether userId follows followId, or the toggle of it.
 */
public class CheckFollowsRequest {
    private String followId;
    private String userId;

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
