/*
 * Parsed status reply; callers compare code with "200", as SortAdapter does after an un-collect
 * request.
 */
package com.calnotro.news.bean;

/**
 * Generic reply: only code ("200" or "500") and message.
 */
public class AddBrowseBean {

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
