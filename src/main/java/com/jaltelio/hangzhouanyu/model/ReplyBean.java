package com.jaltelio.hangzhouanyu.model;

/**
 * What every reply carries: status (1 is success almost everywhere), msg, the whole list's total
 * where the reply is a page, and data, a list of rows or one object.
 */
public class ReplyBean<T> {

    private int status;
    private String msg;
    private int total;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public T getData() {
        return data;
    }
}
