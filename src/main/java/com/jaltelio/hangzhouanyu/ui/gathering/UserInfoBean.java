package com.jaltelio.hangzhouanyu.ui.gathering;

import com.jaltelio.hangzhouanyu.model.HomeDao;

/**
 * The resident's QR code text, a JSON object parsed with Gson: id is the resident, caiid the
 * collector in charge of him, cunid his village's id; the rest, as in HomeDao, make up his address.
 */
public class UserInfoBean extends HomeDao {

    private String id;
    private String caiid;
    private String cunid;

    public String getId() {
        return id;
    }

    public String getCaiid() {
        return caiid;
    }

    public String getCunid() {
        return cunid;
    }
}
