package com.calnotro.news.bean;

/**
 * Card request. The card owner comes first and the viewer second, the reverse of
 * AddBrowseInfo and CollectionInfo; the own card passes the same id twice.
 */
public class BusinessCardInfo {

    private String cardUserId;
    private String userId;

    public BusinessCardInfo(String cardUserId, String userId) {
        this.cardUserId = cardUserId;
        this.userId = userId;
    }

    // For JSON.parseObject on the server side.
    public BusinessCardInfo() {
    }

    public String getCardUserId() {
        return cardUserId;
    }

    public void setCardUserId(String cardUserId) {
        this.cardUserId = cardUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
