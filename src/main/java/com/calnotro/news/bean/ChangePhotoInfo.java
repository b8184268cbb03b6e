package com.calnotro.news.bean;

/**
 * Sets the card photo; userPhoto is the URL of the uploaded file.
 */
public class ChangePhotoInfo {

    private String userId;
    private String userPhoto;

    public ChangePhotoInfo(String userId, String userPhoto) {
        this.userId = userId;
        this.userPhoto = userPhoto;
    }

    // For JSON.parseObject on the server side.
    public ChangePhotoInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

}
