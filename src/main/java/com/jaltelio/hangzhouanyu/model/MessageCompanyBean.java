/*
 * Models the company news reply as a ReplyBean with a list of DataBean rows. The personal messages
 * from the same endpoint use MessageMeBean, whose rows have different fields.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.messagePath for the company news.
 */
public class MessageCompanyBean extends ReplyBean<List<MessageCompanyBean.DataBean>> {

    public static class DataBean {

        private int id;
        private String imgpath;
        private String title;
        private String adduser;
        /**
         * puttime is kept as the String sent; no date parsing happens here.
         */
        private String puttime;

        public int getId() {
            return id;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getTitle() {
            return title;
        }

        public String getAdduser() {
            return adduser;
        }

        public String getPuttime() {
            return puttime;
        }
    }
}
