package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.MallAddressPath: the user's points and default address, a row of the address
 * list (data null when none).
 */
public class MoRenAddressBean extends ReplyBean<AdressBean.DataBean> {

    private int totaljifen;

    public int getTotaljifen() {
        return totaljifen;
    }
}
