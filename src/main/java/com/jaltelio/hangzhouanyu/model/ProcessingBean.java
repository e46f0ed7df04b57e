package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.RecoveryOrderPath for state "1" (orders in hand).
 */
public class ProcessingBean {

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
        private String fullname;
        private String caijitel;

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

        public String getFullname() {
            return fullname;
        }

        public String getCaijitel() {
            return caijitel;
        }
    }
}
