/*
 * Models the recovery order reply as a ReplyBean with a list of DataBean rows. ProcesseBean,
 * ProcessingBean and ProcessedSuccessBean extend this class unchanged, so every order state reads
 * into this one row type. Fields absent from a state's reply stay at their defaults: null for the
 * Strings and 0 for id.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.RecoveryOrderPath for state "2" (processed, to evaluate); the other states read
 * the same rows, with fewer of their fields.
 */
public class ProcessedBean extends ReplyBean<List<ProcessedBean.DataBean>> {

    public static class DataBean {

        private int id;
        private String puttime;
        private String imgpath;
        private String title;
        private String username;
        private String tel;
        private String address;
        /**
         * fullname and caijitel sit beside username and tel, so a row carries two separate name
         * and phone pairs.
         */
        private String fullname;
        private String caijitel;
        /**
         * prdnum, huijifen and price are Strings here, unlike the int prdnum of other beans, so
         * callers must parse them before doing arithmetic.
         */
        private String prdnum;
        private String huijifen;
        private String price;
        private String huicode;

        public int getId() {
            return id;
        }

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

        public String getPrdnum() {
            return prdnum;
        }

        public String getHuijifen() {
            return huijifen;
        }

        public String getPrice() {
            return price;
        }

        public String getHuicode() {
            return huicode;
        }
    }
}
