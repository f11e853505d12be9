/*
 * Opens the app database named and versioned by ConstantUtils, creating the search-history table
 * on first creation; upgrades change nothing.
 */
package com.elteren.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper{

	public SqliteHelper(Context context) {
		this(context,ConstantUtils.DATABASE_NAME,null,ConstantUtils.DATABASE_VERSION);
	}
	public SqliteHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version){
		super(context,name, factory, version);
		
	}
   @Override
    public void onCreate(SQLiteDatabase db){
	   String sql="create table if not exists "+ConstantUtils.SEARCH_HISTORY+
			   "(id int primary key,brand varchar(100))";
	   db.execSQL(sql);
	   
   }
   

/**
 * Raising DATABASE_VERSION runs this empty method, keeping the existing schema.
 */
@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	
}
}
