package com.ixnenor.domain;

/**
 * The server's reply: message is "success" or "fail", content its text; flag and num are set by the follow and like calls.
 */
public class BaseResponse {
    private String message;
    private String content;
    private String flag;
    private String num;

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getFlag() {
        return flag;
    }

    public String getNum() {
        return num;
    }
}
