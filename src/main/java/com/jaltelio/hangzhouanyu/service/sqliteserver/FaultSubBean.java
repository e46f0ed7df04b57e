/*
 * Plain holder for one row of the collect table, with public String fields and matching getters
 * and setters, so every value, numbers included, stays text. DbManger fills it through the
 * setters. The fields are public as well, so other code can read or write them directly.
 */
package com.jaltelio.hangzhouanyu.service.sqliteserver;

/**
 * Holds one row of the collect table. The setter calls in DbManger decide which column fills which
 * field.
 */
public class FaultSubBean {


    public String photoBase;//上传的照片
    public String compostWeight;//湿垃圾重量
    /**
     * Set from the _id column by find only; findConditions leaves it null.
     */
    public String ins_id;//编号(id)
    /**
     * Filled from the userName column by both queries.
     */
    public String ins_name;//用户名称
    public String userAddress;//用户地址
    public String cleanType;//清理状态
    public String classYesNo;//分类检查
    public String facilitiesType;//设备类型


    public String getPhotoBase() {
        return photoBase;
    }

    public void setPhotoBase(String photoBase) {
        this.photoBase = photoBase;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Filled from the user_id column by both queries; findConditions also uses this column as its
     * filter.
     */
    public String user_id;

    public String getCompostWeight() {
        return compostWeight;
    }

    public void setCompostWeight(String compostWeight) {
        this.compostWeight = compostWeight;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String integral;//积分

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Holds the text of the uploadDate column; the table has no separate area column.
     */
    public String areaId;//所属地区ID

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

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getCleanType() {
        return cleanType;
    }

    public void setCleanType(String cleanType) {
        this.cleanType = cleanType;
    }

    public String getClassYesNo() {
        return classYesNo;
    }

    public void setClassYesNo(String classYesNo) {
        this.classYesNo = classYesNo;
    }

    public String getFacilitiesType() {
        return facilitiesType;
    }

    public void setFacilitiesType(String facilitiesType) {
        this.facilitiesType = facilitiesType;
    }

    public String getPutType() {
        return putType;
    }

    public void setPutType(String putType) {
        this.putType = putType;
    }

    /**
     * Filled from the putType column by both queries.
     */
    public String putType;//投放类型

}
