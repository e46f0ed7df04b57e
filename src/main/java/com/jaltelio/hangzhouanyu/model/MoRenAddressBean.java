package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.MallAddressPath: the user's points and default address (data null when none).
 */
public class MoRenAddressBean {

    private int status;
    private String msg;
    private int totaljifen;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotaljifen() {
        return totaljifen;
    }

    public DataBean getData() {
        return data;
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
