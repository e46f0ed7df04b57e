package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.versionCodePath.
 */
public class VersionCodeBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String iosVersionCode;

        public String getIosVersionCode() {
            return iosVersionCode;
        }
    }
}
