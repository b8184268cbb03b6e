/*
 * Holds one search request of five text fields: type, area, name, page number and trade id, taken
 * by the constructor in that order. Fields are assigned straight from the arguments with no check,
 * so null, empty or misplaced values go out exactly as given; the empty constructor with the
 * setters lets a parser rebuild it.
 */
package com.calnotro.news.bean;

/**
 * Search request: type "1" matches userName, type "2" matches tradeId; the unused one is
 * sent as "". Five positional String parameters.
 */
public class FindPeopleInfo {

    private String type;
    private String address;
    private String userName;
    /**
     * Page number is kept as text, not int, so it is sent as a JSON string.
     */
    private String pageNo;
    private String tradeId;

    public FindPeopleInfo(String type, String address, String userName, String pageNo, String tradeId) {
        this.type = type;
        this.address = address;
        this.userName = userName;
        this.pageNo = pageNo;
        this.tradeId = tradeId;
    }

    // For JSON.parseObject on the server side.
    public FindPeopleInfo() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

}
