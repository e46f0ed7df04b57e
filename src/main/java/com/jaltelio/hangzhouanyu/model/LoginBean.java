/*
 * Models the login reply for usertype 1 as a ReplyBean whose data is one DataBean of account
 * fields. LoginGatheringBean models the usertype 2 reply with only id, username, fullname, address
 * and tel, so the caller must pick the class by usertype before parsing.
 */
package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.LoginPath for usertype 1.
 */
public class LoginBean extends ReplyBean<LoginBean.DataBean> {

    public static class DataBean {

        private int id;
        private String username;
        private String areaname;
        private String items;
        /**
         * jifen is an int here, the same type as the jifen of MyInfoBean.
         */
        private int jifen;
        private String imgpath;
        private int jicode;
        private String address;
        private String fullname;
        private String tel;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getAreaname() {
            return areaname;
        }

        public String getItems() {
            return items;
        }

        public int getJifen() {
            return jifen;
        }

        public String getImgpath() {
            return imgpath;
        }

        public int getJicode() {
            return jicode;
        }

        public String getAddress() {
            return address;
        }

        public String getFullname() {
            return fullname;
        }

        public String getTel() {
            return tel;
        }
    }
}
