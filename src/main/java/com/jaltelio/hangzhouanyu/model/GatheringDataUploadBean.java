package com.jaltelio.hangzhouanyu.model;

/**
 * Reply of Interface.CollectionUploadPath and Interface.OtherRubbishPath.
 */
public class GatheringDataUploadBean {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
