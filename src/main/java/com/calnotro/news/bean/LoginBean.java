/*
 * Holds a result made of a code string, a message string and one nested user record, each kept in
 * a plain mutable field with a getter and setter. The nested UserBean groups seven int values and
 * two String fields, USER_UNIONID and USER_ID. Every method reads or writes exactly one field, so
 * nothing here checks, derives or orders values.
 */
package com.calnotro.news.bean;

public class LoginBean {

    /**
     * Kept as a String, so any check against an expected code must be a string comparison; it is
     * null until setCode is called.
     */
    private String code;
    private String message;
    /**
     * Null until setUser is called, so callers reading the counters through getUser() need a null
     * check first.
     */
    private UserBean user;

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

    /**
     * Static nested, so it can be created without a LoginBean instance. Its int fields start at 0
     * and its two String fields at null, so a counter that was never set reads as 0 and cannot be
     * told apart from a real zero.
     */
    public static class UserBean {

        private int USER_LIKE_NUMBER;
        private int RELATIONS_THREE_NUMBER;
        private int USER_BROWSE_NUMBER;
        private String USER_UNIONID;
        private String USER_ID;
        /**
         * No range or meaning is enforced for this int; setUSER_STATU keeps any value it is given,
         * negatives included.
         */
        private int USER_STATU;
        private int RELATIONS_ONE_NUMBER;
        private int RELATIONS_TWO_NUMBER;
        private int USER_COLLECTION_NUMBER;

        public int getUSER_LIKE_NUMBER() {
            return USER_LIKE_NUMBER;
        }

        public void setUSER_LIKE_NUMBER(int USER_LIKE_NUMBER) {
            this.USER_LIKE_NUMBER = USER_LIKE_NUMBER;
        }

        public int getRELATIONS_THREE_NUMBER() {
            return RELATIONS_THREE_NUMBER;
        }

        public void setRELATIONS_THREE_NUMBER(int RELATIONS_THREE_NUMBER) {
            this.RELATIONS_THREE_NUMBER = RELATIONS_THREE_NUMBER;
        }

        public int getUSER_BROWSE_NUMBER() {
            return USER_BROWSE_NUMBER;
        }

        public void setUSER_BROWSE_NUMBER(int USER_BROWSE_NUMBER) {
            this.USER_BROWSE_NUMBER = USER_BROWSE_NUMBER;
        }

        public String getUSER_UNIONID() {
            return USER_UNIONID;
        }

        public void setUSER_UNIONID(String USER_UNIONID) {
            this.USER_UNIONID = USER_UNIONID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getUSER_STATU() {
            return USER_STATU;
        }

        public void setUSER_STATU(int USER_STATU) {
            this.USER_STATU = USER_STATU;
        }

        public int getRELATIONS_ONE_NUMBER() {
            return RELATIONS_ONE_NUMBER;
        }

        public void setRELATIONS_ONE_NUMBER(int RELATIONS_ONE_NUMBER) {
            this.RELATIONS_ONE_NUMBER = RELATIONS_ONE_NUMBER;
        }

        public int getRELATIONS_TWO_NUMBER() {
            return RELATIONS_TWO_NUMBER;
        }

        public void setRELATIONS_TWO_NUMBER(int RELATIONS_TWO_NUMBER) {
            this.RELATIONS_TWO_NUMBER = RELATIONS_TWO_NUMBER;
        }

        public int getUSER_COLLECTION_NUMBER() {
            return USER_COLLECTION_NUMBER;
        }

        public void setUSER_COLLECTION_NUMBER(int USER_COLLECTION_NUMBER) {
            this.USER_COLLECTION_NUMBER = USER_COLLECTION_NUMBER;
        }
    }
}
