/*
 * Carries a user id, an amount and a bank id, all Strings set together by the only constructor.
 */
package com.calnotro.news.bean;

public class WithDrawInfo {

    private String userId;
    /**
     * The amount stays text; nothing here parses it, checks its sign or limits its size.
     */
    private String putMoney;
    private String bankId;

    public WithDrawInfo(String userId, String putMoney, String bankId) {
        this.userId = userId;
        this.putMoney = putMoney;
        this.bankId = bankId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPutMoney() {
        return putMoney;
    }

    public void setPutMoney(String putMoney) {
        this.putMoney = putMoney;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

}
