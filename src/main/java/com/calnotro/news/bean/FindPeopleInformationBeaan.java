/*
 * Holds one search reply: a status code, a message and a list of user entries whose id, name,
 * photo and WeChat id are all text. The list is returned as the stored reference and stays null
 * when never set.
 */
package com.calnotro.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of search results (class name spelled as its callers write it). DataBean is
 * Serializable because a list of it is passed as an intent extra.
 */
public class FindPeopleInformationBeaan {

    private String code;
    private String message;
    /**
     * Each element is a DataBean, whose four fields match those of CollectionBean's entries one
     * for one.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Only DataBean is Serializable, not the outer class, so an extra can carry the list of
     * entries but not the whole reply; with no serialVersionUID declared, the default one is
     * derived from the class shape.
     */
    public static class DataBean implements Serializable {

        private String USER_ID;
        private String USER_NAME;
        private String USER_PHOTO;
        private String USER_WECHAT;

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public String getUSER_PHOTO() {
            return USER_PHOTO;
        }

        public void setUSER_PHOTO(String USER_PHOTO) {
            this.USER_PHOTO = USER_PHOTO;
        }

        public String getUSER_WECHAT() {
            return USER_WECHAT;
        }

        public void setUSER_WECHAT(String USER_WECHAT) {
            this.USER_WECHAT = USER_WECHAT;
        }
    }
}
