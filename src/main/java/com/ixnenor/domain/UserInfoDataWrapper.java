package com.ixnenor.domain;

/**
 * A reply that carries users.
 */
public class UserInfoDataWrapper extends BaseResponse {
    private User[] user;

    public User[] getUser() {
        return user;
    }
}
