package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.SuccessAreaPath.
 */
public class SuccessCaseBean {

    private int status;
    private String msg;
    private int total;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
