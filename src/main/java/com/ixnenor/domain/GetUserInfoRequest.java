package com.ixnenor.domain;

/**
 * Names a user by id, for the user info and password calls.
 */
public class GetUserInfoRequest {
    private String id;
    private String level;
    private String pwd;
    private String isCheck;

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }
}
