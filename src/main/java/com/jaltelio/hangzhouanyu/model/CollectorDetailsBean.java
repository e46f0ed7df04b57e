/*
 * Models the collector details reply. Unlike the list replies, ReplyBean's data here is one
 * DataBean object. That object carries the collector's own fields plus a nested list of
 * PinglistBean rows, so one reply gives both the profile and its rows.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.collectorDetailsPath; total counts pinglist.
 */
public class CollectorDetailsBean extends ReplyBean<CollectorDetailsBean.DataBean> {

    public static class DataBean {

        private String imgpath;
        private String username;
        private String tel;
        private String address;
        /**
         * avg_score is a double and is taken as sent; nothing here derives it from the p_xing
         * values of the rows.
         */
        private double avg_score;
        private List<PinglistBean> pinglist;

        public String getImgpath() {
            return imgpath;
        }

        public String getUsername() {
            return username;
        }

        public String getTel() {
            return tel;
        }

        public String getAddress() {
            return address;
        }

        public double getAvg_score() {
            return avg_score;
        }

        /**
         * No list is created here, so this returns null when the reply has no pinglist key; check
         * it before iterating.
         */
        public List<PinglistBean> getPinglist() {
            return pinglist;
        }

        /**
         * Static nested, so a row can be built without a DataBean instance.
         */
        public static class PinglistBean {

            private String imgpath;
            private String senduser;
            private String title;
            private String puttime;
            private String content;
            private int p_xing;

            public String getImgpath() {
                return imgpath;
            }

            public String getSenduser() {
                return senduser;
            }

            public String getTitle() {
                return title;
            }

            public String getPuttime() {
                return puttime;
            }

            public String getContent() {
                return content;
            }

            public int getP_xing() {
                return p_xing;
            }
        }
    }
}
