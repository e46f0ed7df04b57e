package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.messagePath for the company news.
 */
public class MessageCompanyBean {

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

        private int id;
        private String imgpath;
        private String title;
        private String adduser;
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
