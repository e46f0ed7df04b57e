/*
 * Models the personal info reply as a ReplyBean whose data is a single DataBean: one image path
 * and four int counters.
 */
package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.MyInfoPath.
 */
public class MyInfoBean extends ReplyBean<MyInfoBean.DataBean> {

    public static class DataBean {

        private String imgpath;
        /**
         * all_now_jifen, all_qian_jifen and jifen are three separate ints; none is computed from
         * another here.
         */
        private int all_now_jifen;
        private int all_qian_jifen;
        private int jifen;
        private int total_message;

        public String getImgpath() {
            return imgpath;
        }

        public int getAll_now_jifen() {
            return all_now_jifen;
        }

        public int getAll_qian_jifen() {
            return all_qian_jifen;
        }

        public int getJifen() {
            return jifen;
        }

        public int getTotal_message() {
            return total_message;
        }
    }
}
