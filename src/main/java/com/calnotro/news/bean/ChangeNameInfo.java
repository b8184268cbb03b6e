/*
 * Request body pairing userId with the new userName. Like ChangeEmailInfo and ChangeQqInfo it
 * carries only the one changed field, and the name is neither trimmed nor checked here.
 */
package com.calnotro.news.bean;

/**
 * Sets the card name.
 */
public class ChangeNameInfo {

    private String userId;
    private String userName;

    public ChangeNameInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    // For JSON.parseObject on the server side.
    public ChangeNameInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
