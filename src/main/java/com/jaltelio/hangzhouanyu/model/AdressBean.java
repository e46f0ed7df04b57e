/*
 * Models the shipping address list reply as a ReplyBean whose data is a list of DataBean rows, one
 * row per address.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.ShippingAddressPath.
 */
public class AdressBean extends ReplyBean<List<AdressBean.DataBean>> {

    /**
     * The same row type is the single data object of MoRenAddressBean, so a change to these fields
     * changes both replies.
     */
    public static class DataBean {

        private int id;
        private String shippingusername;
        private String tel;
        private String shippingaddress;
        private String shippingaddressdetail;
        private int isdefault;

        public int getId() {
            return id;
        }

        public String getShippingusername() {
            return shippingusername;
        }

        public String getTel() {
            return tel;
        }

        public String getShippingaddress() {
            return shippingaddress;
        }

        public String getShippingaddressdetail() {
            return shippingaddressdetail;
        }

        public int getIsdefault() {
            return isdefault;
        }
    }
}
