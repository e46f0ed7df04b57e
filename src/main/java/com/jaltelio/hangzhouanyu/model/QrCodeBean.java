package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.ErWeiMaPath; userimgpath is "" when there is no code image.
 */
public class QrCodeBean extends ReplyBean<QrCodeBean.DataBean> {

    public static class DataBean {

        private String userimgpath;

        public String getUserimgpath() {
            return userimgpath;
        }
    }
}
