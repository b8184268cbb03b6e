/*
 * Request body pairing userId with the new QQ number. The number is held as a string, so leading
 * zeros and length are kept exactly as passed, and no check is made here.
 */
package com.calnotro.news.bean;

/**
 * Sets the QQ number.
 */
public class ChangeQqInfo {

    private String userId;
    private String userQq;

    public ChangeQqInfo(String userId, String userQq) {
        this.userId = userId;
        this.userQq = userQq;
    }

    // For JSON.parseObject on the server side.
    public ChangeQqInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserQq() {
        return userQq;
    }

    public void setUserQq(String userQq) {
        this.userQq = userQq;
    }

}
