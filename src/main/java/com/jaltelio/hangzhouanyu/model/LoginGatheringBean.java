/*
 * Models the collector login reply as a ReplyBean with one DataBean. Its five fields are a subset
 * of LoginBean.DataBean's, but the two types are unrelated, so code cannot treat one as the other.
 */
package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.LoginPath for usertype 2 (collector).
 */
public class LoginGatheringBean extends ReplyBean<LoginGatheringBean.DataBean> {

    public static class DataBean {

        private int id;
        private String username;
        private String fullname;
        private String address;
        private String tel;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getFullname() {
            return fullname;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }
    }
}
