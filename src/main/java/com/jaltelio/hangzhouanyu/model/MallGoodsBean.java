package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.MallClassGoodsPath: one page of a class's goods.
 */
public class MallGoodsBean {

    private int status;
    private int total;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String imgpath;
        private int jifen;
        private int prdnum;
        private int finishprdnum;
        private String prdname;
        private String about;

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

        public String getAbout() {
            return about;
        }
    }
}
