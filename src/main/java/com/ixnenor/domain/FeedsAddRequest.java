package com.ixnenor.domain;

/**
 * A new post, sent as jsonStr to the add call.
 */
public class FeedsAddRequest {
    private String userId;
    private String userName;
    private String content;
    private String isPub;
    private String isTop;
    private String pics;
    private String title;
    private String video;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsPub(String isPub) {
        this.isPub = isPub;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
