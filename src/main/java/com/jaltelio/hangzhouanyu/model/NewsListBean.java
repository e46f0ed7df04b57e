/*
 * Models the news list reply as a ReplyBean with a list of DataBean rows. Its fields match
 * HomePageBean's NewsBean minus puttime, but the classes are unrelated.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.newsListPath.
 */
public class NewsListBean extends ReplyBean<List<NewsListBean.DataBean>> {

    public static class DataBean {

        private int id;
        private String imgpath;
        private String title;
        private String content;

        public int getId() {
            return id;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
