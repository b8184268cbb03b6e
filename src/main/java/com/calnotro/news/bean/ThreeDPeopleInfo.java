/*
 * Holds a page request of three text fields, user id, degree and page number, given to the
 * constructor in that order; all three are String, so degree and page can be swapped without a
 * compile error, and neither is range-checked here.
 */
package com.calnotro.news.bean;

/**
 * Page request for one degree ("1" to "3") of the network below userId.
 */
public class ThreeDPeopleInfo {

    private String userId;
    private String relationType;
    private String pageNo;

    public ThreeDPeopleInfo(String userId, String relationType, String pageNo) {
        this.userId = userId;
        this.relationType = relationType;
        this.pageNo = pageNo;
    }

    // For JSON.parseObject on the server side.
    public ThreeDPeopleInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

}
