/*
 * Models a trade tree reply: the top object holds a status code, a message and the first-level
 * list, each first-level entry holds a second-level list, and each second-level entry holds a
 * third-level list of leaves. All three levels carry the same id and name pair, so code walking
 * the tree can read them the same way at every depth. Nothing here builds or checks the tree; it
 * is only filled from the reply and read through the getters.
 */
package com.calnotro.news.bean;

import java.util.List;

/**
 * Three-level trade tree. TRADE_ID is text at every level, and each list is null until set.
 */
public class FindPeopleBean {

    private String code;
    private String message;
    private List<TradeOneBean> trade_one;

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

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this bean.
     */
    public List<TradeOneBean> getTrade_one() {
        return trade_one;
    }

    public void setTrade_one(List<TradeOneBean> trade_one) {
        this.trade_one = trade_one;
    }

    public static class TradeOneBean {

        private String TRADE_ID;
        private String TRADE_NAME;
        private List<TradeTwoBean> trade_two;

        public String getTRADE_ID() {
            return TRADE_ID;
        }

        public void setTRADE_ID(String TRADE_ID) {
            this.TRADE_ID = TRADE_ID;
        }

        public String getTRADE_NAME() {
            return TRADE_NAME;
        }

        public void setTRADE_NAME(String TRADE_NAME) {
            this.TRADE_NAME = TRADE_NAME;
        }

        public List<TradeTwoBean> getTrade_two() {
            return trade_two;
        }

        public void setTrade_two(List<TradeTwoBean> trade_two) {
            this.trade_two = trade_two;
        }

        /**
         * Nested static inside TradeOneBean, so outside code names it
         * FindPeopleBean.TradeOneBean.TradeTwoBean; being static, it can be created without a
         * TradeOneBean instance, and the same holds for the leaf class inside it.
         */
        public static class TradeTwoBean {

            private String TRADE_ID;
            private String TRADE_NAME;
            private List<TradeThreeBean> trade_three;

            public String getTRADE_ID() {
                return TRADE_ID;
            }

            public void setTRADE_ID(String TRADE_ID) {
                this.TRADE_ID = TRADE_ID;
            }

            public String getTRADE_NAME() {
                return TRADE_NAME;
            }

            public void setTRADE_NAME(String TRADE_NAME) {
                this.TRADE_NAME = TRADE_NAME;
            }

            public List<TradeThreeBean> getTrade_three() {
                return trade_three;
            }

            public void setTrade_three(List<TradeThreeBean> trade_three) {
                this.trade_three = trade_three;
            }

            /**
             * Leaf level: id and name only.
             */
            public static class TradeThreeBean {

                private String TRADE_ID;
                private String TRADE_NAME;

                public String getTRADE_ID() {
                    return TRADE_ID;
                }

                public void setTRADE_ID(String TRADE_ID) {
                    this.TRADE_ID = TRADE_ID;
                }

                public String getTRADE_NAME() {
                    return TRADE_NAME;
                }

                public void setTRADE_NAME(String TRADE_NAME) {
                    this.TRADE_NAME = TRADE_NAME;
                }
            }
        }
    }
}
