package com.calnotro.news.bean;

/**
 * Asks for a verification code for one phone number.
 */
public class MessageSendInfo {

    private String userPhone;

    public MessageSendInfo(String userPhone) {
        this.userPhone = userPhone;
    }

    // For JSON.parseObject on the server side.
    public MessageSendInfo() {
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

}
