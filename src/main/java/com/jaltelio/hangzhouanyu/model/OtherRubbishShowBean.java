/*
 * Models the other-rubbish show reply as a ReplyBean whose data is a list of DataBean rows.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.OtherRubbishShowPath.
 */
public class OtherRubbishShowBean extends ReplyBean<List<OtherRubbishShowBean.DataBean>> {

    public static class DataBean {

        private String username;
        /**
         * weight is a String, so it must be parsed before any sum or comparison.
         */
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
