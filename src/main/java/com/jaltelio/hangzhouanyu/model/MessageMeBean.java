/*
 * Models the personal messages reply as a ReplyBean whose data is a list of DataBean rows.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.messagePath for the personal messages; isread 0 is unread.
 */
public class MessageMeBean extends ReplyBean<List<MessageMeBean.DataBean>> {

    public static class DataBean {

        private int id;
        /**
         * Kept as the raw int, not a boolean, so any value other than 0 is passed through exactly
         * as the reply sends it.
         */
        private int isread;
        private String title;
        private String content;
        /**
         * This row's time field is createtime, not puttime as in the other list rows.
         */
        private String createtime;

        public int getId() {
            return id;
        }

        public int getIsread() {
            return isread;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
