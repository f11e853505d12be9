/*
 * Keeps one shared SqliteHelper and runs raw SQL on a given database, turning query rows into
 * StringAndBooleanBean objects filled from the id and brand columns.
 */
package com.elteren.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elteren.view.StringAndBooleanBean;

import java.util.ArrayList;

/**
 * 查询历史记录数据
 */
public class DBUtils {

    private static SqliteHelper helper;


    /**
     * Creates the helper on the first call and returns that same helper afterwards; any context
     * passed on a later call is ignored.
     */
    public static SqliteHelper getIntance(Context context){
        if(helper==null){
            helper = new SqliteHelper(context);
        }
        return helper;
    }

    /**
     * 执行sql
     */
    public static void execSql(String sql, SQLiteDatabase db){
        if(db!=null && sql!=null && !"".equals(sql)){
            db.execSQL(sql);
        }
    }

    /**
     * 基本的查询方法
     */
    public static ArrayList getStringAndBooleanBeanList(SQLiteDatabase db,String sql){
        Cursor cursor = null;
        // A null database or blank SQL leaves the cursor null, so the caller gets null rather than
        // an empty list.
        if(db!=null && sql!=null && sql.trim().length()!=0){
            cursor = db.rawQuery(sql, null);
        }
        return cursorToStringAndBooleanBeanList(cursor);
    }

    /**
     * 查询实体类集合
     */
    public static ArrayList cursorToStringAndBooleanBeanList(Cursor cursor) {
        ArrayList list = null;
        if(cursor!=null){
            try {
                list = new ArrayList();
                while(cursor.moveToNext()){
                    StringAndBooleanBean bean = new StringAndBooleanBean();
                    // If a column is absent, getColumnIndex returns -1 and the read throws. The
                    // catch then returns the rows gathered so far, and finally always closes the
                    // cursor.
                    bean.id = cursor.getInt(cursor.getColumnIndex("id"));
                    bean.mText = cursor.getString(cursor.getColumnIndex("brand"));
                    list.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                cursor.close();
            }
        }
        return list;
    }

}
