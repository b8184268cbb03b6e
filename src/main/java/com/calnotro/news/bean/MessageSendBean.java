package com.calnotro.news.bean;

/**
 * Reply to a code request; msgId is needed to check the code later.
 */
public class MessageSendBean {

    private String code;
    private String message;
    private String msgId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
