/*
 * Holds the four text fields sent to check a verification code: the msgId from the earlier send
 * reply, the code the user typed, the user id and the phone number. The constructor takes them in
 * that order with no checks, so empty or null values go out as given.
 */
package com.calnotro.news.bean;

/**
 * Checks a verification code against the msgId returned when it was sent.
 */
public class MessageCheckInfo {

    private String msgId;
    private String msgCode;
    private String userId;
    private String userPhone;

    public MessageCheckInfo(String msgId, String msgCode, String userId, String userPhone) {
        this.msgId = msgId;
        this.msgCode = msgCode;
        this.userId = userId;
        this.userPhone = userPhone;
    }

    // For JSON.parseObject on the server side.
    public MessageCheckInfo() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

}
