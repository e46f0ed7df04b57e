/*
 * Models the income and spending reply as a ReplyBean with a list of DataBean rows.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.SpendinIncomePath (income or spending records).
 */
public class SpendingIncomeBean extends ReplyBean<List<SpendingIncomeBean.DataBean>> {

    public static class DataBean {

        private String title;
        private String puttime;
        /**
         * jifen is one int per row, with no separate sign or type field beside it.
         */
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
