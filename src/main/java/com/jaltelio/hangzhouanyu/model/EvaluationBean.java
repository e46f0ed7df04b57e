/*
 * Models the evaluation reply as a ReplyBean whose data is a list of DataBean rows.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.EvaluationPath.
 */
public class EvaluationBean extends ReplyBean<List<EvaluationBean.DataBean>> {

    public static class DataBean {

        private String imgpath;
        private String title;
        private String username;
        private String tel;
        private String content;
        /**
         * The same field name and type appear in CollectorDetailsBean's PinglistBean, but the two
         * classes share no type, so code cannot pass one as the other.
         */
        private int p_xing;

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

        public String getContent() {
            return content;
        }

        public int getP_xing() {
            return p_xing;
        }
    }
}
