/*
 * Models the version reply as a ReplyBean whose data holds only iosVersionCode, kept as a String.
 */
package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.versionCodePath.
 */
public class VersionCodeBean extends ReplyBean<VersionCodeBean.DataBean> {

    public static class DataBean {

        private String iosVersionCode;

        public String getIosVersionCode() {
            return iosVersionCode;
        }
    }
}
