/*
 * Models a two-level tree: a code and a message, then a list of first-level entries, each with an
 * id, a name and its own list of second-level entries that carry only an id and a name. Lists are
 * stored and returned by reference, so a caller that changes a list obtained from a getter also
 * changes the bean's content.
 */
package com.calnotro.news.bean;

import java.util.List;

public class OfficeBean {

    private String code;
    private String message;
    /**
     * Null until set, so callers must handle an unset list as well as an empty one before
     * iterating.
     */
    private List<StationOneBean> station_one;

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

    public List<StationOneBean> getStation_one() {
        return station_one;
    }

    public void setStation_one(List<StationOneBean> station_one) {
        this.station_one = station_one;
    }

    public static class StationOneBean {

        private String STATION_ID;
        private String STATION_NAME;
        private List<StationTwoBean> station_two;

        public String getSTATION_ID() {
            return STATION_ID;
        }

        public void setSTATION_ID(String STATION_ID) {
            this.STATION_ID = STATION_ID;
        }

        public String getSTATION_NAME() {
            return STATION_NAME;
        }

        public void setSTATION_NAME(String STATION_NAME) {
            this.STATION_NAME = STATION_NAME;
        }

        public List<StationTwoBean> getStation_two() {
            return station_two;
        }

        public void setStation_two(List<StationTwoBean> station_two) {
            this.station_two = station_two;
        }

        /**
         * Nested inside StationOneBean, so outside code refers to it as
         * OfficeBean.StationOneBean.StationTwoBean; it has no list field, so the tree stops at
         * this level.
         */
        public static class StationTwoBean {

            private String STATION_ID;
            private String STATION_NAME;

            public String getSTATION_ID() {
                return STATION_ID;
            }

            public void setSTATION_ID(String STATION_ID) {
                this.STATION_ID = STATION_ID;
            }

            public String getSTATION_NAME() {
                return STATION_NAME;
            }

            public void setSTATION_NAME(String STATION_NAME) {
                this.STATION_NAME = STATION_NAME;
            }
        }
    }
}
