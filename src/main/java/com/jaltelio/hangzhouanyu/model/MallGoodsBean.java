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

    public static class DataBean extends MallClassBean.DataBean.ShopclasslistBean {

        private String about;

        public String getAbout() {
            return about;
        }
    }
}
