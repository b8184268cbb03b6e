/*
 * Holds a result with a code, a money total and a message, plus one nested user record with a
 * name, a photo string, a wechat string and three int counters. The outer and nested classes both
 * implement Serializable, so an instance together with its user record can be written by Java
 * object serialization.
 */
package com.calnotro.news.bean;

import java.io.Serializable;

public class MainMineBean implements Serializable {

    private String code;
    /**
     * The money total is a String, not a number, so code that adds or compares it must parse it
     * first and handle null or non-numeric text itself.
     */
    private String sumMoney;
    private String message;
    private UserBean user;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Must stay Serializable, because the outer class holds it in a non-transient field; if it
     * were not serializable, serializing an outer object with a user set would fail with
     * NotSerializableException.
     */
    public static class UserBean implements Serializable {

        /**
         * The three int counters in this class default to 0 when never set.
         */
        private int USER_BROWSE_NUMBER;
        private String USER_NAME;
        private String USER_PHOTO;
        private int USER_COLLECTION_NUMBER;
        private String USER_WECHAT;
        private int USER_LIKE_NUMBER;

        public int getUSER_LIKE_NUMBER() {
            return USER_LIKE_NUMBER;
        }

        public void setUSER_LIKE_NUMBER(int USER_LIKE_NUMBER) {
            this.USER_LIKE_NUMBER = USER_LIKE_NUMBER;
        }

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

        public int getUSER_BROWSE_NUMBER() {
            return USER_BROWSE_NUMBER;
        }

        public void setUSER_BROWSE_NUMBER(int USER_BROWSE_NUMBER) {
            this.USER_BROWSE_NUMBER = USER_BROWSE_NUMBER;
        }


        public int getUSER_COLLECTION_NUMBER() {
            return USER_COLLECTION_NUMBER;
        }

        public void setUSER_COLLECTION_NUMBER(int USER_COLLECTION_NUMBER) {
            this.USER_COLLECTION_NUMBER = USER_COLLECTION_NUMBER;
        }

        public String getUSER_WECHAT() {
            return USER_WECHAT;
        }

        public void setUSER_WECHAT(String USER_WECHAT) {
            this.USER_WECHAT = USER_WECHAT;
        }
    }
}
