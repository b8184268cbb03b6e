package com.calnotro.news.bean;

/**
 * Request carrying only the user id; shared by several endpoints.
 */
public class MainMineInfo {

    private String userId;

    public MainMineInfo(String userId) {
        this.userId = userId;
    }

    // For JSON.parseObject on the server side.
    public MainMineInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
