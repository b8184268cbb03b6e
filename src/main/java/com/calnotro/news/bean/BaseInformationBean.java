/*
 * Parsed reply carrying the user's own card details: code and message give the outcome, and
 * DataBean holds the photo URL, name, phone, WeChat, QQ and email as strings.
 */
package com.calnotro.news.bean;

/**
 * The own card fields; data is null until set.
 */
public class BaseInformationBean {

    private String code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A field missing from the reply stays null, so each value should be checked before it is
     * displayed. USER_NAME, USER_EMAIL, USER_QQ and USER_PHOTO are each set for a userId by
     * ChangeNameInfo, ChangeEmailInfo, ChangeQqInfo and ChangePhotoInfo respectively.
     */
    public static class DataBean {

        private String USER_PHOTO;
        private String USER_NAME;
        private String USER_PHONE;
        private String USER_WECHAT;
        private String USER_QQ;
        private String USER_EMAIL;

        public String getUSER_PHOTO() {
            return USER_PHOTO;
        }

        public void setUSER_PHOTO(String USER_PHOTO) {
            this.USER_PHOTO = USER_PHOTO;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public String getUSER_PHONE() {
            return USER_PHONE;
        }

        public void setUSER_PHONE(String USER_PHONE) {
            this.USER_PHONE = USER_PHONE;
        }

        public String getUSER_WECHAT() {
            return USER_WECHAT;
        }

        public void setUSER_WECHAT(String USER_WECHAT) {
            this.USER_WECHAT = USER_WECHAT;
        }

        public String getUSER_QQ() {
            return USER_QQ;
        }

        public void setUSER_QQ(String USER_QQ) {
            this.USER_QQ = USER_QQ;
        }

        public String getUSER_EMAIL() {
            return USER_EMAIL;
        }

        public void setUSER_EMAIL(String USER_EMAIL) {
            this.USER_EMAIL = USER_EMAIL;
        }
    }
}
