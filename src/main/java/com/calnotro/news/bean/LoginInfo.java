/*
 * Carries six string values for one user, all given together to the single constructor and
 * afterwards read and replaced one at a time through getters and setters.
 */
package com.calnotro.news.bean;

public class LoginInfo {

    private String userOpenId;
    private String userUnionId;
    private String sjUserId;
    private String nickName;
    private String userPhoto;
    private String userSex;

    /**
     * This is the only constructor, so there is no no-argument form and every instance must be
     * built with all six values in this order. Nothing checks for null, and because all six
     * parameters are Strings, swapping two arguments still compiles.
     */
    public LoginInfo(String userOpenId, String userUnionId, String sjUserId, String nickName, String userPhoto, String userSex) {
        this.userOpenId = userOpenId;
        this.userUnionId = userUnionId;
        this.sjUserId = sjUserId;
        this.nickName = nickName;
        this.userPhoto = userPhoto;
        this.userSex = userSex;
    }

    public String getUserOpenId() {
        return userOpenId;
    }

    public void setUserOpenId(String userOpenId) {
        this.userOpenId = userOpenId;
    }

    public String getUserUnionId() {
        return userUnionId;
    }

    public void setUserUnionId(String userUnionId) {
        this.userUnionId = userUnionId;
    }

    public String getSjUserId() {
        return sjUserId;
    }

    public void setSjUserId(String sjUserId) {
        this.sjUserId = sjUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

}
