package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.OtherRubbishShowPath.
 */
public class OtherRubbishShowBean {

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

        private String username;
        private String weight;
        private String puttime;

        public String getUsername() {
            return username;
        }

        public String getWeight() {
            return weight;
        }

        public String getPuttime() {
            return puttime;
        }
    }
}
