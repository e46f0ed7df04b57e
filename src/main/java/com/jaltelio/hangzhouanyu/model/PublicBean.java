package com.jaltelio.hangzhouanyu.model;

/**
 * Plain reply of the form posts: status 1 is success, msg the server's text; img is the new
 * avatar path answered by Interface.updateHeadImgPath.
 */
public class PublicBean {

    private int status;
    private String msg;
    private String img;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getImg() {
        return img;
    }
}
