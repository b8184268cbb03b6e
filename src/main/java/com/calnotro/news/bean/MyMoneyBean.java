/*
 * Holds a balance reply of status code, message and amount; sumMoney stays null when the reply
 * lacks it, so a caller displaying it needs its own fallback text.
 */
package com.calnotro.news.bean;

/**
 * Wallet balance; sumMoney is text, not parsed here.
 */
public class MyMoneyBean {

    private String code;
    private String message;
    private String sumMoney;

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

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }
}
