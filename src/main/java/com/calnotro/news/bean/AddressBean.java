/*
 * Parsed reply listing the address entries under one parent. Each CityBean pairs an id with its
 * Chinese name, and getCity returns the list exactly as parsed, so it is null when the reply has
 * no city field.
 */
package com.calnotro.news.bean;

import java.util.List;

/**
 * Children of one address node. id is text; callers append "" to it anyway.
 */
public class AddressBean {

    private String code;
    private String message;
    private List<CityBean> city;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    /**
     * One address entry, holding its id and its Chinese display name.
     */
    public static class CityBean {

        private String id;
        private String city_name_zh;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCity_name_zh() {
            return city_name_zh;
        }

        public void setCity_name_zh(String city_name_zh) {
            this.city_name_zh = city_name_zh;
        }
    }
}
