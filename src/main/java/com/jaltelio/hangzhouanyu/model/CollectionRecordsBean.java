/*
 * Models the show-records reply as a ReplyBean with a list of DataBean rows.
 * MyCollectionRecordsBean extends this class unchanged, so both replies share this row type.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.ShowPath.
 */
public class CollectionRecordsBean extends ReplyBean<List<CollectionRecordsBean.DataBean>> {

    public static class DataBean {

        private String username;
        /**
         * ji_duinum is a String while ji_dui is an int; they are separate fields despite the
         * shared prefix.
         */
        private String ji_duinum;
        private String puttime;
        private int ji_dui;

        public String getUsername() {
            return username;
        }

        public String getJi_duinum() {
            return ji_duinum;
        }

        public String getPuttime() {
            return puttime;
        }

        public int getJi_dui() {
            return ji_dui;
        }
    }
}
