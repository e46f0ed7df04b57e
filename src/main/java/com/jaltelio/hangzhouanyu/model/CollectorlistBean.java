/*
 * Models the collector list reply as a ReplyBean whose data is a list of DataBean rows, one per
 * collector.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.collectorPath.
 */
public class CollectorlistBean extends ReplyBean<List<CollectorlistBean.DataBean>> {

    public static class DataBean {

        /**
         * id is the row's only int; every other field is a String.
         */
        private int id;
        private String imgpath;
        private String fullname;
        private String tel;
        /**
         * district and address are separate Strings, so a caller showing a full location has to
         * join them itself.
         */
        private String district;
        private String address;

        public int getId() {
            return id;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getFullname() {
            return fullname;
        }

        public String getTel() {
            return tel;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }
    }
}
