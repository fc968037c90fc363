package com.ixnenor.domain;

import java.io.Serializable;

/**
 * One post of a user; url is empty for a post without a video.
 */
public class VideoData implements Serializable {
    private String userId;
    private String userName;
    private String title;
    private String content;
    private String url;
    private String createDate;
    private int likesNum;
    private int commentsNum;
    private int favoritesNum;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getLikesNum() {
        return likesNum;
    }

    public int getCommentsNum() {
        return commentsNum;
    }

    public int getFavoritesNum() {
        return favoritesNum;
    }
}
