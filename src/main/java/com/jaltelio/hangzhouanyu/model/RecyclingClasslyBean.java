/*
 * Models the recycling class reply: data is one DataBean with huiclass for the classes and
 * huiclasslist for item rows. HuiclasslistBean is the base of RecyclingClasslyDataBean.DataBean,
 * so items from this reply and from the later page requests share the same getters.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.recycleClasslyPath: the recycling classes and the first class's items.
 */
public class RecyclingClasslyBean extends ReplyBean<RecyclingClasslyBean.DataBean> {

    public static class DataBean {

        private List<HuiclassBean> huiclass;
        private List<HuiclasslistBean> huiclasslist;

        public List<HuiclassBean> getHuiclass() {
            return huiclass;
        }

        public List<HuiclasslistBean> getHuiclasslist() {
            return huiclasslist;
        }

        public static class HuiclassBean {

            private int id;
            private String classname;

            public int getId() {
                return id;
            }

            public String getClassname() {
                return classname;
            }
        }

        /**
         * Subclassed by RecyclingClasslyDataBean.DataBean, so any change to these fields also
         * changes that reply's rows.
         */
        public static class HuiclasslistBean {

            private int id;
            private String title;
            /**
             * price is a String as sent, so it must be parsed before any arithmetic.
             */
            private String price;
            private String imgpath;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getImgpath() {
                return imgpath;
            }
        }
    }
}
