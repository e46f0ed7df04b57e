package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.ErWeiMaPath; userimgpath is "" when there is no code image.
 */
public class QrCodeBean {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userimgpath;

        public String getUserimgpath() {
            return userimgpath;
        }
    }
}
