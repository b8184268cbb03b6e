/*
 * Holds one user's card fields as text: name, WeChat id, QQ number, email, photo, phone and the
 * owner's user id. Each is stored as given, with no trimming or format check, so an empty string
 * and null both pass straight through to the request. The empty constructor with the setters lets
 * a JSON parser rebuild the object.
 */
package com.calnotro.news.bean;

/**
 * The card fields as entered, with userId last. Seven positional String parameters, so a
 * swapped pair still compiles.
 */
public class UserBusinessCardInfo {

    private String userName;
    private String userWechat;
    private String userQq;
    private String userEmail;
    private String userPhoto;
    private String userPhone;
    private String userId;

    /**
     * Callers must pass the phone sixth and the user id seventh, after the photo.
     */
    public UserBusinessCardInfo(String userName, String userWechat, String userQq, String userEmail, String userPhoto, String userPhone, String userId) {
        this.userName = userName;
        this.userWechat = userWechat;
        this.userQq = userQq;
        this.userEmail = userEmail;
        this.userPhoto = userPhoto;
        this.userPhone = userPhone;
        this.userId = userId;
    }

    // For JSON.parseObject on the server side.
    public UserBusinessCardInfo() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserWechat() {
        return userWechat;
    }

    public void setUserWechat(String userWechat) {
        this.userWechat = userWechat;
    }

    public String getUserQq() {
        return userQq;
    }

    public void setUserQq(String userQq) {
        this.userQq = userQq;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
