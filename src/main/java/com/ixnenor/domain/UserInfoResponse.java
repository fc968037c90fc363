/*
 * Typed user-info reply; adds no members to UserInfoDataWrapper.
 */
package com.ixnenor.domain;

public class UserInfoResponse extends UserInfoDataWrapper {

}
