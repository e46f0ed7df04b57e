package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.RecoveryOrderPath for state "0" (pending orders).
 */
public class ProcesseBean {

    private int status;
    private String msg;
    private int total;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String puttime;
        private String imgpath;
        private String title;
        private String username;
        private String tel;
        private String address;

        public String getPuttime() {
            return puttime;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getTitle() {
            return title;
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
    }
}
