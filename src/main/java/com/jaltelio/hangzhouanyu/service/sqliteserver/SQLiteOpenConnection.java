/*
 * Opens the database file named by Constants.DATABASE_SQLNAME through SQLiteOpenHelper. On first
 * use it creates the collect table, with an integer primary key and one varchar column per name in
 * Constants. The two constructors differ only in where the file name and version come from;
 * DbManger uses the Context-only one.
 */
package com.jaltelio.hangzhouanyu.service.sqliteserver;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库管理操作
 */

public class SQLiteOpenConnection extends SQLiteOpenHelper {

    private SQLiteOpenConnection sqLiteOpenConnection;

    private SQLiteDatabase db;

    public SQLiteOpenConnection(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    public SQLiteOpenConnection(Context context) {
        super(context, Constants.DATABASE_SQLNAME, null,
                Constants.DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // onCreate runs only when the database file does not yet exist, so changes to this
        // statement never reach a database that is already installed. Declaring _id as Integer
        // primary key makes it an alias of the rowid, so an insert that leaves it out gets the
        // next number.
        Log.i("tag", "----------onCreate------------");
        // 执行创建表语句
        db.execSQL("create table " + Constants.FAULT_TABLE_NAME + "(" +
                Constants.ID + " Integer primary key," +
                Constants.USER_ID + " varchar(255)," +
                Constants.USER_NAME + " varchar(255)," +
                Constants.USER_ADRESS + " varchar(255)," +
                Constants.CLASS_YES_NO + " varchar(255)," +
                Constants.FACILITES_TYPE + " varchar(255)," +
                Constants.CLEAN_TYPE + " varchar(255)," +
                Constants.PUT_TYPE + " varchar(255)," +
                Constants.COMPOST_WEIGHT + " varchar(255)," +
                Constants.INTEGRAL + " varchar(255)," +
                Constants.UPLOAD_DATE + " varchar(255)," +
        Constants.PHOTO_BASE + " varchar(255))");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("tag", "----------onUpgrade------------");

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Calls the base first, then logs each time a database handle is opened.
        super.onOpen(db);
        Log.i("tag", "----------onOpen------------");

    }

}
