/*
 * Holds a result with a code, a message, one detailed user record and a list of position records.
 * Each position describes a unit with its trade, station, addresses, photo and several other
 * string values, plus an int mPOSITION. The outer class and both nested classes implement
 * Serializable, which lets the whole object graph be written by Java serialization. Every member
 * is a plain field whose getter and setter return or store the value unchanged.
 */
package com.calnotro.news.bean;

import java.io.Serializable;
import java.util.List;

public class UserCardWatchBean implements Serializable {

    private String code;
    private String message;
    /**
     * Null until set. The user record and the position list are independent, and nothing ties the
     * list to the user's id.
     */
    private UserBean user;
    /**
     * Held and returned by reference, so edits to the list obtained from getPosition change this
     * object. When the outer object is serialized, the List implementation it holds must itself be
     * serializable.
     */
    private List<PositionBean> position;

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

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<PositionBean> getPosition() {
        return position;
    }

    public void setPosition(List<PositionBean> position) {
        this.position = position;
    }

    /**
     * This nested UserBean is a different type from the UserBean classes in LoginBean and
     * MainMineBean, even though some field names match, so values have to be copied field by field
     * between them.
     */
    public static class UserBean implements Serializable {

        /**
         * COLLECTION and LIKE are ints kept alongside the separate USER_COLLECTION_NUMBER and
         * USER_LIKE_NUMBER counters. Each field in these pairs has its own setter, and nothing
         * keeps the pairs in sync.
         */
        private int COLLECTION;
        /**
         * Sex is an int here, while LoginInfo keeps a user's sex as a String, so moving the value
         * between the two needs a conversion.
         */
        private int USER_SEX;
        private String USER_EMAIL;
        private String USER_NICKNAME;
        private String USER_ID;
        private String USER_NAME;
        private int USER_LIKE_NUMBER;
        /**
         * Phone, QQ, email and wechat are all free strings, and no format is checked for any of
         * them.
         */
        private String USER_PHONE;
        private String USER_QQ;
        private int LIKE;
        private String USER_PHOTO;
        private int USER_BROWSE_NUMBER;
        private String USER_WECHAT;
        private int USER_COLLECTION_NUMBER;

        public int getCOLLECTION() {
            return COLLECTION;
        }

        public void setCOLLECTION(int COLLECTION) {
            this.COLLECTION = COLLECTION;
        }

        public int getUSER_SEX() {
            return USER_SEX;
        }

        public void setUSER_SEX(int USER_SEX) {
            this.USER_SEX = USER_SEX;
        }

        public String getUSER_EMAIL() {
            return USER_EMAIL;
        }

        public void setUSER_EMAIL(String USER_EMAIL) {
            this.USER_EMAIL = USER_EMAIL;
        }

        public String getUSER_NICKNAME() {
            return USER_NICKNAME;
        }

        public void setUSER_NICKNAME(String USER_NICKNAME) {
            this.USER_NICKNAME = USER_NICKNAME;
        }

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

        public int getUSER_LIKE_NUMBER() {
            return USER_LIKE_NUMBER;
        }

        public void setUSER_LIKE_NUMBER(int USER_LIKE_NUMBER) {
            this.USER_LIKE_NUMBER = USER_LIKE_NUMBER;
        }

        public String getUSER_PHONE() {
            return USER_PHONE;
        }

        public void setUSER_PHONE(String USER_PHONE) {
            this.USER_PHONE = USER_PHONE;
        }

        public String getUSER_QQ() {
            return USER_QQ;
        }

        public void setUSER_QQ(String USER_QQ) {
            this.USER_QQ = USER_QQ;
        }

        public int getLIKE() {
            return LIKE;
        }

        public void setLIKE(int LIKE) {
            this.LIKE = LIKE;
        }

        public String getUSER_PHOTO() {
            return USER_PHOTO;
        }

        public void setUSER_PHOTO(String USER_PHOTO) {
            this.USER_PHOTO = USER_PHOTO;
        }

        public int getUSER_BROWSE_NUMBER() {
            return USER_BROWSE_NUMBER;
        }

        public void setUSER_BROWSE_NUMBER(int USER_BROWSE_NUMBER) {
            this.USER_BROWSE_NUMBER = USER_BROWSE_NUMBER;
        }

        public String getUSER_WECHAT() {
            return USER_WECHAT;
        }

        public void setUSER_WECHAT(String USER_WECHAT) {
            this.USER_WECHAT = USER_WECHAT;
        }

        public int getUSER_COLLECTION_NUMBER() {
            return USER_COLLECTION_NUMBER;
        }

        public void setUSER_COLLECTION_NUMBER(int USER_COLLECTION_NUMBER) {
            this.USER_COLLECTION_NUMBER = USER_COLLECTION_NUMBER;
        }
    }

    /**
     * Type of each element in the position list. Its STATION_NAME and TRADE_NAME sit beside
     * UNIT_STATION_ID and UNIT_TRADE_ID, so each element carries both an id string and a name
     * string for station and trade.
     */
    public static class PositionBean implements Serializable {

        private String TRADE_NAME;
        private String UNIT_TRADE_ID;
        private String UNIT_PHOTO;
        private String UNIT_NAME;
        private String STATION_NAME;
        private String UNIT_ID;
        private String UNIT_FR_PEOPLE;
        /**
         * Registered money and creation time are stored as strings, so sorting or arithmetic on
         * them requires the caller to parse them.
         */
        private String UNIT_REGISTER_MONEY;
        private String UNIT_CREATE_TIME;
        private String UNIT_CONTACT_ADDRESS;
        private String UNIT_DETAILED_ADDRESS;
        private String UNIT_STATION_ID;
        /**
         * Kept as a String, unlike USER_STATU in LoginBean.UserBean, which is an int.
         */
        private String UNIT_RZ_STATU;
        /**
         * The only int in this class, so it reads 0 when never set. Its lowercase m prefix carries
         * into the accessor names getmPOSITION and setmPOSITION.
         */
        private int mPOSITION;

        public String getTRADE_NAME() {
            return TRADE_NAME;
        }

        public void setTRADE_NAME(String TRADE_NAME) {
            this.TRADE_NAME = TRADE_NAME;
        }

        public String getUNIT_TRADE_ID() {
            return UNIT_TRADE_ID;
        }

        public void setUNIT_TRADE_ID(String UNIT_TRADE_ID) {
            this.UNIT_TRADE_ID = UNIT_TRADE_ID;
        }

        public String getUNIT_PHOTO() {
            return UNIT_PHOTO;
        }

        public void setUNIT_PHOTO(String UNIT_PHOTO) {
            this.UNIT_PHOTO = UNIT_PHOTO;
        }

        public String getUNIT_NAME() {
            return UNIT_NAME;
        }

        public void setUNIT_NAME(String UNIT_NAME) {
            this.UNIT_NAME = UNIT_NAME;
        }

        public String getSTATION_NAME() {
            return STATION_NAME;
        }

        public void setSTATION_NAME(String STATION_NAME) {
            this.STATION_NAME = STATION_NAME;
        }

        public String getUNIT_ID() {
            return UNIT_ID;
        }

        public void setUNIT_ID(String UNIT_ID) {
            this.UNIT_ID = UNIT_ID;
        }

        public String getUNIT_FR_PEOPLE() {
            return UNIT_FR_PEOPLE;
        }

        public void setUNIT_FR_PEOPLE(String UNIT_FR_PEOPLE) {
            this.UNIT_FR_PEOPLE = UNIT_FR_PEOPLE;
        }

        public String getUNIT_REGISTER_MONEY() {
            return UNIT_REGISTER_MONEY;
        }

        public void setUNIT_REGISTER_MONEY(String UNIT_REGISTER_MONEY) {
            this.UNIT_REGISTER_MONEY = UNIT_REGISTER_MONEY;
        }

        public String getUNIT_CREATE_TIME() {
            return UNIT_CREATE_TIME;
        }

        public void setUNIT_CREATE_TIME(String UNIT_CREATE_TIME) {
            this.UNIT_CREATE_TIME = UNIT_CREATE_TIME;
        }

        public String getUNIT_CONTACT_ADDRESS() {
            return UNIT_CONTACT_ADDRESS;
        }

        public void setUNIT_CONTACT_ADDRESS(String UNIT_CONTACT_ADDRESS) {
            this.UNIT_CONTACT_ADDRESS = UNIT_CONTACT_ADDRESS;
        }

        public String getUNIT_DETAILED_ADDRESS() {
            return UNIT_DETAILED_ADDRESS;
        }

        public void setUNIT_DETAILED_ADDRESS(String UNIT_DETAILED_ADDRESS) {
            this.UNIT_DETAILED_ADDRESS = UNIT_DETAILED_ADDRESS;
        }

        public String getUNIT_STATION_ID() {
            return UNIT_STATION_ID;
        }

        public void setUNIT_STATION_ID(String UNIT_STATION_ID) {
            this.UNIT_STATION_ID = UNIT_STATION_ID;
        }

        public String getUNIT_RZ_STATU() {
            return UNIT_RZ_STATU;
        }

        public void setUNIT_RZ_STATU(String UNIT_RZ_STATU) {
            this.UNIT_RZ_STATU = UNIT_RZ_STATU;
        }

        public int getmPOSITION() {
            return mPOSITION;
        }

        public void setmPOSITION(int mPOSITION) {
            this.mPOSITION = mPOSITION;
        }
    }
}
