package com.calnotro.news.bean;

/**
 * Used for both collect and like: userId is the viewer, targetUserId the card owner.
 */
public class CollectionInfo {

    private String userId;
    private String targetUserId;

    public CollectionInfo(String userId, String targetUserId) {
        this.userId = userId;
        this.targetUserId = targetUserId;
    }

    // For JSON.parseObject on the server side.
    public CollectionInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

}
