package com.jaltelio.hangzhouanyu.ui.gathering;

/**
 * The resident's QR code text, a JSON object parsed with Gson: id is the resident, caiid the
 * collector in charge of him, cunid his village's id; the rest make up his address.
 */
public class UserInfoBean {

    private String id;
    private String caiid;
    private String username;
    private String cunid;
    private String sheng;
    private String shi;
    private String xiang;
    private String cun;
    private String address;

    public String getId() {
        return id;
    }

    public String getCaiid() {
        return caiid;
    }

    public String getUsername() {
        return username;
    }

    public String getCunid() {
        return cunid;
    }

    public String getSheng() {
        return sheng;
    }

    public String getShi() {
        return shi;
    }

    public String getXiang() {
        return xiang;
    }

    public String getCun() {
        return cun;
    }

    public String getAddress() {
        return address;
    }
}
