/*
 * Models the exchange details reply as a ReplyBean whose data is a list of DataBean rows, so a
 * caller takes the row it needs from the list. Each row joins the shipping fields also found in
 * AdressBean.DataBean with the goods fields of AllEvaluateBean.DataBean. These fields are copied,
 * not shared by inheritance, so a change in one class does not carry over to the others.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.exchangeDetailsPath; flag 1 to ship, 2 to receive, 3 done; sendtime null
 * until shipped.
 */
public class ExchangeDetailsBean extends ReplyBean<List<ExchangeDetailsBean.DataBean>> {

    public static class DataBean {

        private int id;
        /**
         * Unlike AllEvaluateBean's flag, this one has no setter, so it only changes when the reply
         * is read again.
         */
        private int flag;
        private String shippingusername;
        private String tel;
        private String shippingaddress;
        private String shippingaddressdetail;
        private String imgpath;
        private String prdname;
        private String puttime;
        private int prdnum;
        private int jifen;
        private String sendtime;

        public int getId() {
            return id;
        }

        public int getFlag() {
            return flag;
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

        public String getImgpath() {
            return imgpath;
        }

        public String getPrdname() {
            return prdname;
        }

        public String getPuttime() {
            return puttime;
        }

        public int getPrdnum() {
            return prdnum;
        }

        public int getJifen() {
            return jifen;
        }

        /**
         * Returned exactly as parsed, so an unshipped row yields null here; guard against null
         * before calling String methods on it.
         */
        public String getSendtime() {
            return sendtime;
        }
    }
}
