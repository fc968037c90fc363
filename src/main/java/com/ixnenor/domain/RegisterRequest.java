package com.ixnenor.domain;

/**
 * Sent as jsonStr to the register call.
 */
public class RegisterRequest {
    private String loginName;
    private String pwd;
    private String uRole;
    private String checkCode;

    public void setLoginName(String loginName) {
        this.loginName = loginName;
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
