/*
 * Request body for editing an existing company entry. unitId picks the entry, and the other five
 * fields carry its new name, unitStationId, unitTradeId and two address texts, all serialised to
 * JSON under their Java names.
 */
package com.calnotro.news.bean;

/**
 * Edits one unit, named by unitId. Same unit fields as UserBusinessCardCompanyInfo but
 * without userId; a null field is sent as missing.
 */
public class ChangeCompanyInfo {

    private String unitId;
    private String unitName;
    private String unitStationId;
    private String unitTradeId;
    private String unitContactAddress;
    private String unitDetailedAddress;

    /**
     * Takes six strings in the order unitId, unitName, unitStationId, unitTradeId,
     * unitContactAddress, unitDetailedAddress. Because all six share one type, a swapped pair
     * still compiles and only shows up in the saved data. No value is checked here.
     */
    public ChangeCompanyInfo(String unitId, String unitName, String unitStationId, String unitTradeId, String unitContactAddress, String unitDetailedAddress) {
        this.unitId = unitId;
        this.unitName = unitName;
        this.unitStationId = unitStationId;
        this.unitTradeId = unitTradeId;
        this.unitContactAddress = unitContactAddress;
        this.unitDetailedAddress = unitDetailedAddress;
    }

    // For JSON.parseObject on the server side.
    public ChangeCompanyInfo() {
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitStationId() {
        return unitStationId;
    }

    public void setUnitStationId(String unitStationId) {
        this.unitStationId = unitStationId;
    }

    public String getUnitTradeId() {
        return unitTradeId;
    }

    public void setUnitTradeId(String unitTradeId) {
        this.unitTradeId = unitTradeId;
    }

    public String getUnitContactAddress() {
        return unitContactAddress;
    }

    public void setUnitContactAddress(String unitContactAddress) {
        this.unitContactAddress = unitContactAddress;
    }

    public String getUnitDetailedAddress() {
        return unitDetailedAddress;
    }

    public void setUnitDetailedAddress(String unitDetailedAddress) {
        this.unitDetailedAddress = unitDetailedAddress;
    }

}
