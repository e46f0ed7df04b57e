/*
 * Models the home page reply. ReplyBean's data is one DataBean holding four lists: the banner list
 * of LunboBean, and the three lists lingdao, zhineng and xiaoqu, which all use the same NewsBean
 * row type. None of the lists is initialised here, so any list whose key is missing reads as null.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.homePagePath: banner images and the three news lists.
 */
public class HomePageBean extends ReplyBean<HomePageBean.DataBean> {

    public static class DataBean {

        private List<LunboBean> lunbo;
        private List<NewsBean> lingdao;
        private List<NewsBean> zhineng;
        private List<NewsBean> xiaoqu;

        public List<LunboBean> getLunbo() {
            return lunbo;
        }

        public List<NewsBean> getLingdao() {
            return lingdao;
        }

        public List<NewsBean> getZhineng() {
            return zhineng;
        }

        public List<NewsBean> getXiaoqu() {
            return xiaoqu;
        }

        /**
         * A banner entry carries only imgpath, with no id or title.
         */
        public static class LunboBean {

            private String imgpath;

            public String getImgpath() {
                return imgpath;
            }
        }

        /**
         * Shared by all three news lists, so a change to its fields affects each of them alike.
         */
        public static class NewsBean {

            private int id;
            private String title;
            private String imgpath;
            private String content;
            private String puttime;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImgpath() {
                return imgpath;
            }

            public String getContent() {
                return content;
            }

            public String getPuttime() {
                return puttime;
            }
        }
    }
}
