/*
 * Storable copy of User for Sugar ORM. The constructor copies all twelve User fields, and getUser
 * builds a new User from them. A field added to one side must be added to both methods.
 */
package com.ixnenor.domain;

import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.Date;

/**
 * Extending SugarRecord makes the private fields the stored columns and gives the record its save
 * and find methods.
 */
public class SugarUser extends SugarRecord<SugarUser> implements Serializable {
    private String userId;
    private String loginName;
    private String userName;
    private String gender;
    private String phone;
    private Date registerDate;
    private int code;
    private boolean status;
    private boolean isValid;
    private String expert;
    private String aboutMe;
    private String company;

    /**
     * Sugar ORM builds records through this no-argument constructor when it loads rows.
     */
    public SugarUser() {
    }

    public SugarUser(User user) {
        this.userId = user.getUserId();
        this.userName = user.getUserName();
        this.loginName = user.getLoginName();
        this.gender = user.getGender();
        this.phone = user.getPhone();
        this.registerDate = user.getRegisterDate();
        this.code = user.getCode();
        this.status = user.isStatus();
        this.isValid = user.isValid();
        this.expert = user.getExpert();
        this.aboutMe = user.getAboutMe();
        this.company = user.getCompany();

    }

    /**
     * Returns a fresh User on each call, so changes to it do not reach this record.
     */
    public User getUser() {
        User user = new User();
        user.setUserId(this.userId);
        user.setUserName(this.userName);
        user.setLoginName(this.loginName);
        user.setGender(this.gender);
        user.setPhone(this.phone);
        user.setRegisterDate(this.registerDate);
        user.setCode(this.code);
        user.setStatus(this.status);
        user.setIsValid(this.isValid);
        user.setExpert(this.expert);
        user.setAboutMe(this.aboutMe);
        user.setCompany(this.company);

        return user;
    }


}
