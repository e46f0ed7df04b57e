/*
 * Gives static access to the local collect table through one shared SQLiteOpenConnection, created
 * lazily from the first Context passed in. The two readers open the database, run a query and copy
 * each cursor row, column by column, into a FaultSubBean, then return the list. The write helpers
 * take a database the caller has already opened and run a raw SQL string, skipping null or empty
 * input. deleteSQL is the one writer that opens the database itself, and it closes that handle
 * when done.
 */
package com.jaltelio.hangzhouanyu.service.sqliteserver;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.hangzhouanyu.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作
 */

public class DbManger {

    /**
     * Shared helper for every call; null until getIntance first runs, after which later Context
     * arguments are ignored.
     */
    private static SQLiteOpenConnection sqLiteOpenConnection;

    //获取数据库单例对象
    public static SQLiteOpenConnection getIntance(Context context) {
        if (sqLiteOpenConnection == null) {
            sqLiteOpenConnection = new SQLiteOpenConnection(context);
        }
        return sqLiteOpenConnection;
    }

    /**
     * 数据库操作是否存在，sql是否为空
     */
    public static void execSQL(SQLiteDatabase db, String sql) {
        // Null or empty SQL is skipped without any error, so the caller gets no sign that nothing
        // ran.
        if (db != null && sql != null && !"".equals(sql)) {
            db.execSQL(sql);// 执行SQL语句
        }
    }

    /**
     * 查询所有数据
     */

    public static List<FaultSubBean> find(String tableName, Context context) {

        // Stays null only if the query gives no cursor; an empty table yields an empty list
        // instead.
        List<FaultSubBean> rows = null;


        //读取数据库
        SQLiteDatabase db = getIntance(context).getReadableDatabase();

        // All null arguments select every column and every row of tableName, with no ORDER BY, so
        // row order is whatever SQLite returns.
        Cursor cursor = db.query(tableName, null, null, null, null,
                null, null);
        if (cursor != null) {
            rows = new ArrayList<FaultSubBean>();
            // The cursor starts before the first row, so this loop visits each row once and stops
            // when moveToNext returns false.
            while (cursor.moveToNext()) {
                FaultSubBean bean = new FaultSubBean();
                // Every column is read as a String, including the integer _id, so a row with _id 7
                // gives ins_id "7".
                String id = cursor
                        .getString(cursor.getColumnIndex(Constants.ID));
                String user_id = cursor
                        .getString(cursor.getColumnIndex(Constants.USER_ID));
                String user_name = cursor
                        .getString(cursor.getColumnIndex(Constants.USER_NAME));
                String user_adress = cursor
                        .getString(cursor.getColumnIndex(Constants.USER_ADRESS));
                String class_yes_no = cursor
                        .getString(cursor.getColumnIndex(Constants.CLASS_YES_NO));
                String facilites_type = cursor
                        .getString(cursor.getColumnIndex(Constants.FACILITES_TYPE));
                String clean_type = cursor
                        .getString(cursor.getColumnIndex(Constants.CLEAN_TYPE));
                String put_type = cursor
                        .getString(cursor.getColumnIndex(Constants.PUT_TYPE));
                String compost_weight = cursor
                        .getString(cursor.getColumnIndex(Constants.COMPOST_WEIGHT));
                String integral = cursor
                        .getString(cursor.getColumnIndex(Constants.INTEGRAL));
                String area_id = cursor
                        .getString(cursor.getColumnIndex(Constants.UPLOAD_DATE));
                String photo_base = cursor
                        .getString(cursor.getColumnIndex(Constants.PHOTO_BASE));

                // The uploadDate column holds the area id, which lands in areaId.
                bean.setIns_id(id);
                bean.setUser_id(user_id);
                bean.setIns_name(user_name);
                bean.setUserAddress(user_adress);
                bean.setClassYesNo(class_yes_no);
                bean.setFacilitiesType(facilites_type);
                bean.setCleanType(clean_type);
                bean.setPutType(put_type);
                bean.setAreaId(area_id);
                bean.setPhotoBase(photo_base);
                bean.setCompostWeight(compost_weight);
                bean.setIntegral(integral);

                rows.add(bean);
            }
            cursor.close();
        }
        return rows;
    }

    /**
     * 按用户编号条件查询
     */
    public static List<FaultSubBean> findConditions(String tableName, Context context, String conditions) {

        // Same null-versus-empty rule as find: null only when no cursor comes back.
        List<FaultSubBean> rows = null;

        //读取数据库
        SQLiteDatabase db = getIntance(context).getReadableDatabase();
        // 用户编号作为参数绑定；为空时参数保持未绑定（NULL），不匹配任何行
        Cursor cursor = db.query(tableName, null, Constants.USER_ID + "=?",
                conditions == null ? null : new String[]{conditions}, null, null, null);
        if (cursor != null) {
            rows = new ArrayList<FaultSubBean>();
            while (cursor.moveToNext()) {
                // Same copy as in find, except that _id is never read, so ins_id stays null in
                // every bean this method returns.
                FaultSubBean bean = new FaultSubBean();
                String user_id = cursor
                        .getString(cursor.getColumnIndex(Constants.USER_ID));
                String user_name = cursor
                        .getString(cursor.getColumnIndex(Constants.USER_NAME));
                String user_adress = cursor
                        .getString(cursor.getColumnIndex(Constants.USER_ADRESS));
                String class_yes_no = cursor
                        .getString(cursor.getColumnIndex(Constants.CLASS_YES_NO));
                String facilites_type = cursor
                        .getString(cursor.getColumnIndex(Constants.FACILITES_TYPE));
                String clean_type = cursor
                        .getString(cursor.getColumnIndex(Constants.CLEAN_TYPE));
                String put_type = cursor
                        .getString(cursor.getColumnIndex(Constants.PUT_TYPE));
                String compost_weight = cursor
                        .getString(cursor.getColumnIndex(Constants.COMPOST_WEIGHT));
                String integral = cursor
                        .getString(cursor.getColumnIndex(Constants.INTEGRAL));
                String area_id = cursor
                        .getString(cursor.getColumnIndex(Constants.UPLOAD_DATE));
                String photo_base = cursor
                        .getString(cursor.getColumnIndex(Constants.PHOTO_BASE));

                bean.setUser_id(user_id);
                bean.setIns_name(user_name);
                bean.setUserAddress(user_adress);
                bean.setClassYesNo(class_yes_no);
                bean.setFacilitiesType(facilites_type);
                bean.setCleanType(clean_type);
                bean.setPutType(put_type);
                bean.setAreaId(area_id);
                bean.setPhotoBase(photo_base);
                bean.setCompostWeight(compost_weight);
                bean.setIntegral(integral);
                rows.add(bean);
            }
            cursor.close();
            // Logs the count of matching rows, e.g. "3" when three rows carry the given user id.
            LogUtils.e("数据大小：：",String.valueOf(rows.size()));
        }
        return rows;
    }



    /**
     * 添加数据
     */
    public static void addSQL(SQLiteDatabase db, String sql) {
        // Same guard as execSQL; the caller builds the whole statement and owns the opened
        // database passed in.
        if (db != null && sql != null && !"".equals(sql)) {
            db.execSQL(sql);// 执行SQL语句
        }
    }


    /**
     * 删除数据
     */
    public static void deleteSQL(Context context, String id) {

        // Always deletes from the collect table by _id, whatever table name the readers were
        // given.
        SQLiteDatabase db = getIntance(context).getReadableDatabase();

        // 编号作为参数绑定；为空时参数保持未绑定（NULL），不删除任何行
        db.delete(Constants.FAULT_TABLE_NAME, Constants.ID + "=?",
                id == null ? null : new String[]{id});

        // Closes the handle held by the shared helper; the next getReadableDatabase call on that
        // helper opens the database again.
        db.close();//关闭数据库连接，释放所占用的资源
    }

    /**
     * 更新数据
     */
    public static void addUadate(SQLiteDatabase db, String sql) {
        // Same guard as execSQL; nothing checks what kind of statement the string holds.
        if (db != null && sql != null && !"".equals(sql)) {
            db.execSQL(sql);// 执行SQL语句
        }
    }

}
