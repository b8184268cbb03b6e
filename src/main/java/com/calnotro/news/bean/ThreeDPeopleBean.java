/*
 * Holds a code, a message, three int counters named relationsOne to relationsThree, and a list of
 * user entries, each with a photo, a wechat string, an id and a name. The counters and the list
 * are set independently, so nothing keeps any counter equal to the size of the list.
 */
package com.calnotro.news.bean;

import java.util.List;

public class ThreeDPeopleBean {

    private String code;
    private String message;
    /**
     * All three counters default to 0 and accept any int, including negatives, because their
     * setters store the argument unchanged.
     */
    private int relationsOne;
    private int relationsTwo;
    private int relationsThree;
    /**
     * Null until setData is called; getData returns the stored list itself, not a copy.
     */
    private List<DataBean> data;

    public int getRelationsTwo() {
        return relationsTwo;
    }

    public void setRelationsTwo(int relationsTwo) {
        this.relationsTwo = relationsTwo;
    }

    public int getRelationsThree() {
        return relationsThree;
    }

    public void setRelationsThree(int relationsThree) {
        this.relationsThree = relationsThree;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getRelationsOne() {
        return relationsOne;
    }

    public void setRelationsOne(int relationsOne) {
        this.relationsOne = relationsOne;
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
     * Has the same four string fields as PeopleNetBean.PageDataBean but is a separate type, so a
     * list of one cannot be assigned to a variable of the other.
     */
    public static class DataBean {

        private String USER_PHOTO;
        private String USER_WECHAT;
        private String USER_ID;
        private String USER_NAME;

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
    }
}
