package com.calnotro.news.bean;

/**
 * Looks up the bank name for a card number (the first six digits decide).
 */
public class BankCardNameInfo {

    private String bankNumber;

    public BankCardNameInfo(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    // For JSON.parseObject on the server side.
    public BankCardNameInfo() {
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

}
