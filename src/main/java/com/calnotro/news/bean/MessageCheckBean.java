package com.calnotro.news.bean;

/**
 * Reply to a code check: only code and message.
 */
public class MessageCheckBean {

    private String code;
    private String message;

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
}
