package com.calnotro.news.bean;

/**
 * Page request for the cards in one area. pageSize and pageNo are int, so they go out as
 * JSON numbers, unlike the text page numbers of the other requests.
 */
public class PeopleNetInfo {

    private String address;
    private int pageSize;
    private int pageNo;
    private String userId;

    public PeopleNetInfo(String address, int pageSize, int pageNo, String userId) {
        this.address = address;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.userId = userId;
    }

    // For JSON.parseObject on the server side.
    public PeopleNetInfo() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
