package com.calnotro.news.bean;

/**
 * Browse record request: userId is the viewer, browseUserId the card owner. Both are
 * String, so the compiler does not catch the two passed the other way round.
 */
public class AddBrowseInfo {

    private String userId;
    private String browseUserId;

    public AddBrowseInfo(String userId, String browseUserId) {
        this.userId = userId;
        this.browseUserId = browseUserId;
    }

    // For JSON.parseObject on the server side.
    public AddBrowseInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBrowseUserId() {
        return browseUserId;
    }

    public void setBrowseUserId(String browseUserId) {
        this.browseUserId = browseUserId;
    }

}
