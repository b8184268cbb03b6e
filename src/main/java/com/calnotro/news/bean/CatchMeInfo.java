package com.calnotro.news.bean;

/**
 * Page request for visitors (type "1"), collectors ("2") or likers ("3") of userId.
 * pageNo and type are text.
 */
public class CatchMeInfo {

    private String userId;
    private String pageNo;
    private String type;

    public CatchMeInfo(String userId, String pageNo, String type) {
        this.userId = userId;
        this.pageNo = pageNo;
        this.type = type;
    }

    // For JSON.parseObject on the server side.
    public CatchMeInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
