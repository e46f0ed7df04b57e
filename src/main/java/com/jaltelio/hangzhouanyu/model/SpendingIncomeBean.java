package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.SpendinIncomePath (income or spending records).
 */
public class SpendingIncomeBean {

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

        private String title;
        private String puttime;
        private int jifen;

        public String getTitle() {
            return title;
        }

        public String getPuttime() {
            return puttime;
        }

        public int getJifen() {
            return jifen;
        }
    }
}
