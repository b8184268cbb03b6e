/*
 * Holds one page of user entries together with a code and the page number, where each entry
 * carries an id, a name, a wechat string and a photo string.
 */
package com.calnotro.news.bean;

import java.util.List;

public class PeopleNetBean {

    private String code;
    /**
     * An int, so it reads 0 until setPageNo is called; nothing ties it to the size or content of
     * PageData.
     */
    private int pageNo;
    /**
     * The field name is capitalised, but its accessors are named getPageData and setPageData. The
     * list is kept by reference and is null until set.
     */
    private List<PageDataBean> PageData;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public List<PageDataBean> getPageData() {
        return PageData;
    }

    public void setPageData(List<PageDataBean> PageData) {
        this.PageData = PageData;
    }

    public static class PageDataBean {

        private String USER_ID;
        private String USER_NAME;
        private String USER_WECHAT;
        private String USER_PHOTO;

        public String getUSER_PHOTO() {
            return USER_PHOTO;
        }

        public void setUSER_PHOTO(String USER_PHOTO) {
            this.USER_PHOTO = USER_PHOTO;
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

        public String getUSER_WECHAT() {
            return USER_WECHAT;
        }

        public void setUSER_WECHAT(String USER_WECHAT) {
            this.USER_WECHAT = USER_WECHAT;
        }
    }
}
