package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.MallClassGoodsPath: one page of a class's goods.
 */
public class MallGoodsBean extends ReplyBean<List<MallGoodsBean.DataBean>> {

    public static class DataBean extends MallClassBean.DataBean.ShopclasslistBean {

        private String about;

        public String getAbout() {
            return about;
        }
    }
}
