package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.recycleClasslyDataPath: one page of a class's items.
 */
public class RecyclingClasslyDataBean extends ReplyBean<List<RecyclingClasslyDataBean.DataBean>> {

    public static class DataBean extends RecyclingClasslyBean.DataBean.HuiclasslistBean {
    }
}
