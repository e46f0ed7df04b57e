package com.jaltelio.hangzhouanyu.service.sqliteserver;

/**
 * Holds one row of the collect table. The field names differ from the column names, and the setter
 * calls in DbManger decide which column fills which field.
 */
public class FaultSubBean {


    /**
     * Every value is kept as the string read from the cursor, including weight and points; nothing
     * is parsed here.
     */
    public String insTrouble;//上传的照片
    public String insDamage;//湿垃圾重量
    public String ins_id;//编号(id)
    public String ins_name;//用户名称
    public String ins_Number;//用户地址
    public String ins_admin;//清理状态
    public String ins_user;//分类检查
    public String ins_username;//设备类型


    public String getInsTrouble() {
        return insTrouble;
    }

    public void setInsTrouble(String insTrouble) {
        this.insTrouble = insTrouble;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Both queries set this, but only find also sets ins_id.
     */
    public String user_id;

    public String getInsDamage() {
        return insDamage;
    }

    public void setInsDamage(String insDamage) {
        this.insDamage = insDamage;
    }

    public String getInsDescribe() {
        return insDescribe;
    }

    public void setInsDescribe(String insDescribe) {
        this.insDescribe = insDescribe;
    }

    public String insDescribe;//积分

    public String getInsFault() {
        return insFault;
    }

    public void setInsFault(String insFault) {
        this.insFault = insFault;
    }

    public String insFault;//所属地区ID

    public String getIns_id() {
        return ins_id;
    }

    public void setIns_id(String ins_id) {
        this.ins_id = ins_id;
    }

    public String getIns_name() {
        return ins_name;
    }

    public void setIns_name(String ins_name) {
        this.ins_name = ins_name;
    }

    public String getIns_Number() {
        return ins_Number;
    }

    public void setIns_Number(String ins_Number) {
        this.ins_Number = ins_Number;
    }

    public String getIns_admin() {
        return ins_admin;
    }

    public void setIns_admin(String ins_admin) {
        this.ins_admin = ins_admin;
    }

    public String getIns_user() {
        return ins_user;
    }

    public void setIns_user(String ins_user) {
        this.ins_user = ins_user;
    }

    public String getIns_username() {
        return ins_username;
    }

    public void setIns_username(String ins_username) {
        this.ins_username = ins_username;
    }

    public String getIns_time() {
        return ins_time;
    }

    public void setIns_time(String ins_time) {
        this.ins_time = ins_time;
    }

    public String ins_time;//投放类型

}
