package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.MallAddressPath: the user's points and default address (data null when none).
 */
public class MoRenAddressBean extends ReplyBean<MoRenAddressBean.DataBean> {

    private int totaljifen;

    public int getTotaljifen() {
        return totaljifen;
    }

    public static class DataBean {

        private int id;
        private String shippingusername;
        private String tel;
        private String shippingaddress;
        private String shippingaddressdetail;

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
    }
}
