package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.messagePath for the personal messages; isread 0 is unread.
 */
public class MessageMeBean {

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
        private int isread;
        private String title;
        private String content;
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
