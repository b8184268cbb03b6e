package com.calnotro.news.bean;

/**
 * Asks for the children of one address node; "0" gives the provinces.
 */
public class AddressInfo {

    private String parentId;

    public AddressInfo(String parentId) {
        this.parentId = parentId;
    }

    // For JSON.parseObject on the server side.
    public AddressInfo() {
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

}
