/*
 * Holds a reply with a status code, a message and a list of user entries, each with id, name,
 * photo and WeChat id as text. The outer getters and setters hand back the list exactly as it was
 * set, so callers see null when the reply had no list and must check before iterating.
 */
package com.calnotro.news.bean;

import java.util.List;

/**
 * The users collected by one user. The nested class is dataListBean, lower-case as its
 * callers write it.
 */
public class CollectionBean {

    private String code;
    private String message;
    private List<dataListBean> dataList;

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

    public List<dataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<dataListBean> dataList) {
        this.dataList = dataList;
    }

    public static class dataListBean {

        /**
         * Field names follow the upper-case keys of the reply; renaming a field or its getter and
         * setter can stop that value from being filled.
         */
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
