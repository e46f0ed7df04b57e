/*
 * Models the exchange list reply as a ReplyBean whose data is a list of DataBean rows.
 * EvaluateBean, TakeGoodsBean and SendGoodsBean extend this class and add nothing, so every state
 * of the list reads into this one row type, and any change to DataBean reaches all four classes.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.exchangeListPath for state "0" (all exchanges); the other states read the same rows.
 */
public class AllEvaluateBean extends ReplyBean<List<AllEvaluateBean.DataBean>> {

    public static class DataBean {

        private int id;
        private String puttime;
        private String imgpath;
        private String prdname;
        private int jifen;
        private int prdnum;
        private int flag;

        public int getId() {
            return id;
        }

        public String getPuttime() {
            return puttime;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getPrdname() {
            return prdname;
        }

        public int getJifen() {
            return jifen;
        }

        public int getPrdnum() {
            return prdnum;
        }

        public int getFlag() {
            return flag;
        }

        /**
         * Unlike the other fields of the row, flag has a setter, so a caller can change it after
         * the row is parsed.
         */
        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
