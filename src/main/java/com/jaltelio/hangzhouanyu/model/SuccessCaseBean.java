/*
 * Models the success area reply as a ReplyBean whose rows each hold only a name.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Reply of Interface.SuccessAreaPath.
 */
public class SuccessCaseBean extends ReplyBean<List<SuccessCaseBean.DataBean>> {

    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
