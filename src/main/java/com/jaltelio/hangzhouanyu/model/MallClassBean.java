/*
 * Models the mall class reply: data is one DataBean with two lists, shopclass for the classes and
 * shopclasslist for goods rows. ShopclasslistBean is also the base of MallGoodsBean.DataBean,
 * which adds about, so goods from this reply and from later page requests share the same getters.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.MallClassPath: the mall's classes and the first class's goods.
 */
public class MallClassBean extends ReplyBean<MallClassBean.DataBean> {

    public static class DataBean {

        private List<ShopclassBean> shopclass;
        private List<ShopclasslistBean> shopclasslist;

        public List<ShopclassBean> getShopclass() {
            return shopclass;
        }

        public List<ShopclasslistBean> getShopclasslist() {
            return shopclasslist;
        }

        public static class ShopclassBean {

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
         * Extended by MallGoodsBean.DataBean, so renaming or removing a field here changes that
         * reply's rows too.
         */
        public static class ShopclasslistBean {

            private int id;
            private String imgpath;
            private int jifen;
            /**
             * prdnum and finishprdnum are separate ints; nothing here relates them, so any figure
             * built from both is the caller's job.
             */
            private int prdnum;
            private int finishprdnum;
            private String prdname;

            public int getId() {
                return id;
            }

            public String getImgpath() {
                return imgpath;
            }

            public int getJifen() {
                return jifen;
            }

            public int getPrdnum() {
                return prdnum;
            }

            public int getFinishprdnum() {
                return finishprdnum;
            }

            public String getPrdname() {
                return prdname;
            }
        }
    }
}
