/*
 * Models the recycled-show reply as a ReplyBean whose data is a list of DataBean rows.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.recycledShowPath.
 */
public class CollectionKeHuiShouBean extends ReplyBean<List<CollectionKeHuiShouBean.DataBean>> {

    public static class DataBean {

        private String username;
        private String title;
        private String puttime;
        /**
         * price is kept as a String while prdnum is an int, so the row holds the price exactly as
         * the reply sends it, and any arithmetic needs a parse first.
         */
        private String price;
        private int prdnum;

        public String getUsername() {
            return username;
        }

        public String getTitle() {
            return title;
        }

        public String getPuttime() {
            return puttime;
        }

        public String getPrice() {
            return price;
        }

        public int getPrdnum() {
            return prdnum;
        }
    }
}
