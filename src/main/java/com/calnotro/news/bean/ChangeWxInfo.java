/*
 * Holds a user id and a WeChat id as a plain request object: the two-argument constructor fills
 * both for sending, and the empty constructor with the setters lets a JSON parser rebuild it.
 */
package com.calnotro.news.bean;

/**
 * Sets the WeChat id.
 */
public class ChangeWxInfo {

    private String userId;
    private String userWechat;

    public ChangeWxInfo(String userId, String userWechat) {
        this.userId = userId;
        this.userWechat = userWechat;
    }

    // For JSON.parseObject on the server side.
    public ChangeWxInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserWechat() {
        return userWechat;
    }

    public void setUserWechat(String userWechat) {
        this.userWechat = userWechat;
    }

}
