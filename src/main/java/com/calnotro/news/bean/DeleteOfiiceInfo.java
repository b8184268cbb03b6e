package com.calnotro.news.bean;

/**
 * Deletes one unit. The class name is spelled as its caller writes it.
 */
public class DeleteOfiiceInfo {

    private String unitId;

    public DeleteOfiiceInfo(String unitId) {
        this.unitId = unitId;
    }

    // For JSON.parseObject on the server side.
    public DeleteOfiiceInfo() {
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

}
