/*
 * Holds the profile that a third-party sign-in hands over: a login code, nickname, email and
 * avatar. It is Serializable, so startWithAuthorize in PersonalInfoSettingActivity can put it into
 * a Bundle, and initView reads it back there to prefill the nickname and avatar. The Parcel
 * constructor is a second way to build one.
 */
package com.xj.inxfit.login.mvp.model;

import android.os.Parcel;

import java.io.Serializable;

public class AuthorizeInfoBean implements Serializable {

    public String thirdLoginCode;
    public String nickName;
    public String email;
    public String avatar;

    public AuthorizeInfoBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public String getThirdLoginCode() {
        return thirdLoginCode;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setThirdLoginCode(String thirdLoginCode) {
        this.thirdLoginCode = thirdLoginCode;
    }


    @Override
    public String toString() {
        return "AuthorizeInfoBean{" +
                "thirdLoginCode='" + thirdLoginCode + '\'' +
                ", nickName='" + nickName + '\'' +
                ", email='" + email + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }

    /**
     * Reads four strings in field order: code, nickname, email, avatar. Whatever writes the parcel
     * has to use this same order, or each value lands in the wrong field.
     */
    public AuthorizeInfoBean(Parcel in) {
        this.thirdLoginCode = in.readString();
        this.nickName = in.readString();
        this.email = in.readString();
        this.avatar = in.readString();
    }
}
