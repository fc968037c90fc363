package com.ixnenor.domain;

/**
 * Sent as jsonStr to the login call.
 */
public class LoginRequest {
    private String name;
    private String pwd;
    private String uRole;
    private String checkCode;

    public void setName(String name) {
        this.name = name;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setuRole(String uRole) {
        this.uRole = uRole;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }
}
