/*
 * Request body pairing userId with the new userEmail, serialised to JSON by field name. The
 * constructor takes them in that order and checks neither, so the address format is not enforced
 * here.
 */
package com.calnotro.news.bean;

/**
 * Sets the email address.
 */
public class ChangeEmailInfo {

    private String userId;
    private String userEmail;

    public ChangeEmailInfo(String userId, String userEmail) {
        this.userId = userId;
        this.userEmail = userEmail;
    }

    // For JSON.parseObject on the server side.
    public ChangeEmailInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

}
