/*
 * Parsed reply for one page of users who visited, collected or liked a user, the page and kind
 * having been chosen by a CatchMeInfo request. Each dataBean gives an id, name, photo URL and
 * WeChat id, and the list is what CatchMeAdapter takes as its rows.
 */
package com.calnotro.news.bean;

import java.util.List;

/**
 * One page of users. The nested class is dataBean, lower-case as its callers write it;
 * data is null until set.
 */
public class CatchMeBean {

    private String code;
    private String message;
    /**
     * Holds only the page that was asked for, not the whole set.
     */
    private List<dataBean> data;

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

    public List<dataBean> getData() {
        return data;
    }

    public void setData(List<dataBean> data) {
        this.data = data;
    }

    public static class dataBean {

        /**
         * Text id of the listed user, not of the user whose visitors, collectors or likers were
         * requested.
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
