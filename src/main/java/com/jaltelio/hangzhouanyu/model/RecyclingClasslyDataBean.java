package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.recycleClasslyDataPath: one page of a class's items.
 */
public class RecyclingClasslyDataBean {

    private int status;
    private int total;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends RecyclingClasslyBean.DataBean.HuiclasslistBean {
    }
}
