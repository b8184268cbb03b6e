/*
 * Bundles five strings that describe a unit, plus the id of the user the unit belongs to. All six
 * are given at once to the constructor and then exposed through getters and setters.
 */
package com.calnotro.news.bean;

public class UserBusinessCardCompanyInfo {

    private String unitName;
    /**
     * Station and trade appear here only as id strings; this class stores no matching names for
     * them.
     */
    private String unitStationId;
    private String unitTradeId;
    private String unitContactAddress;
    private String unitDetailedAddress;
    private String userId;

    /**
     * This is the only constructor, and its argument order is unit name, station id, trade id,
     * contact address, detailed address, then user id. Because all six are Strings, a call with
     * the arguments out of order still compiles, and no value is checked for null or empty.
     */
    public UserBusinessCardCompanyInfo(String unitName, String unitStationId, String unitTradeId, String unitContactAddress, String unitDetailedAddress, String userId) {
        this.unitName = unitName;
        this.unitStationId = unitStationId;
        this.unitTradeId = unitTradeId;
        this.unitContactAddress = unitContactAddress;
        this.unitDetailedAddress = unitDetailedAddress;
        this.userId = userId;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
