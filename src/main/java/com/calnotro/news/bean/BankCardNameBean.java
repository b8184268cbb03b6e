package com.calnotro.news.bean;

/**
 * Bank name for a card number; bankName is empty when the number is not known.
 */
public class BankCardNameBean {

    private String code;
    private String message;
    private String bankName;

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

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
