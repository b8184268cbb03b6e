/*
 * Request body for binding a bank card, serialised to JSON with the five fields under their Java
 * names.
 */
package com.calnotro.news.bean;

/**
 * Binds a card. Five positional String parameters; name and idNumber are sent as typed.
 */
public class BankCardAddInfo {

    private String userId;
    private String userName;
    private String bankNumber;
    private String bankName;
    private String idNumber;

    /**
     * The arguments are taken in the order userId, userName, bankNumber, bankName, idNumber.
     * Nothing is validated or trimmed here, so a null or empty argument stays that way in the
     * object and in the request built from it.
     */
    public BankCardAddInfo(String userId, String userName, String bankNumber, String bankName, String idNumber) {
        this.userId = userId;
        this.userName = userName;
        this.bankNumber = bankNumber;
        this.bankName = bankName;
        this.idNumber = idNumber;
    }

    // For JSON.parseObject on the server side.
    public BankCardAddInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

}
