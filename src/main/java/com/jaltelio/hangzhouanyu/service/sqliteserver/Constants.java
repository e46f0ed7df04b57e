/*
 * Holds the database file name, table name, schema version and column names. SQLiteOpenConnection
 * builds the collect table from these names and DbManger reads rows with them, so renaming a
 * column here changes both the schema and the reads.
 */
package com.jaltelio.hangzhouanyu.service.sqliteserver;

/**
* 本地数据库列名
*/
public class Constants {

    public static final String DATABASE_SQLNAME="malfunction.db";//建数据库的名字

    public static final String FAULT_TABLE_NAME="collect";//建表的名字

    /**
     * Passed to SQLiteOpenHelper as the schema version; raising it makes the helper call onUpgrade
     * on an existing database file.
     */
    public static final int DATABASE_VERSION=1;//数据库的版本号


    public static final String ID="_id";//主键

    public static final String USER_ID="user_id";//用户编号

    public static final String USER_NAME="userName";//用户姓名

    public static final String USER_ADRESS="userAdress";//地址

    public static final String CLASS_YES_NO="classYesNo";//是否分类

    public static final String FACILITES_TYPE="dacilitesType";//设备类型

    public static final String CLEAN_TYPE="cleanType";//清理状态

    public static final String PUT_TYPE="putType";//投放状态

    public static final String COMPOST_WEIGHT="compostWeight";//湿垃圾重量

    public static final String INTEGRAL="integral";//积分

    public static final String UPLOAD_DATE="uploadDate";//所属地区ID

    public static final String PHOTO_BASE="photoBase";//上传的照片


}
