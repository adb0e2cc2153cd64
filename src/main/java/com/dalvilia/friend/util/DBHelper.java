/*
 * Creates and opens the SQLite file cache22.db at schema version 2 through SQLiteOpenHelper.
 * SQLiteOpenHelper calls onCreate the first time the file is opened and onUpgrade when the file
 * carries a lower version. onCreate defines CarCategory, CarDealer, StoreCategory and CarStore.
 * DBManager reaches a class only through a table of its simple name, with columns named after its
 * fields, so these names are what its entities must match.
 */
package com.dalvilia.friend.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * 数据库名称:
	 */
	private static final String DATABASE_NAME = "cache22.db";
	/**
	 * 数据库的版本:
	 */
	private static final int DATABASE_VERSION = 2;

	public DBHelper(Context context) {
		//CursorFactory设置为null,使用默认值
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Every statement uses IF NOT EXISTS, so running it against a file that already has these
	 * tables leaves them and their rows untouched.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//数据库实际被创建是在获得SQLiteDatabase类的实例时，如：getWritableDatabase()
		//这里可使用创建时的初始化工作，如表的初始化工作
		db.execSQL("CREATE TABLE IF NOT EXISTS CarCategory(ID INTEGER PRIMARY KEY, FirstChar VARCHAR, Name VARCHAR, Image VARCHAR);");

		//有关数据类型详情可参照android 数据库:SQLite 开发文档中有关“Datatypes and Sqlite3”的具体描述
		db.execSQL("CREATE TABLE IF NOT EXISTS CarDealer(ID INTEGER PRIMARY KEY, CategoryID INTEGER, Name VARCHAR, Image VARCHAR," +
				"LinkMan VARCHAR,Address VARCHAR, MobilePhone1 VARCHAR, MobilePhone2 VARCHAR, MobilePhone3 VARCHAR," +
				"FixedPhone1 VARCHAR, FixedPhone2 VARCHAR, FixedPhone3 VARCHAR, Fax1 VARCHAR," +
				"Fax2 VARCHAR,Description Text, BankNumber VARCHAR, SiteUrl VARCHAR," +
				"CreateTime VARCHAR,UpdateTime VARCHAR, Sort INTEGER,pageView INTEGER,isShowPageView INTEGER);");
		
		// CarDealer above and CarStore below have identical columns; ID is an INTEGER PRIMARY KEY,
		// so SQLite fills it when an insert leaves it out.
		db.execSQL("CREATE TABLE IF NOT EXISTS StoreCategory(ID INTEGER PRIMARY KEY, Name VARCHAR, Sort INTEGER, Image VARCHAR);");
		
		//有关数据类型详情可参照android 数据库:SQLite 开发文档中有关“Datatypes and Sqlite3”的具体描述
		db.execSQL("CREATE TABLE IF NOT EXISTS CarStore(ID INTEGER PRIMARY KEY, CategoryID INTEGER, Name VARCHAR, Image VARCHAR," +
				"LinkMan VARCHAR,Address VARCHAR, MobilePhone1 VARCHAR, MobilePhone2 VARCHAR, MobilePhone3 VARCHAR," +
				"FixedPhone1 VARCHAR, FixedPhone2 VARCHAR, FixedPhone3 VARCHAR, Fax1 VARCHAR," +
				"Fax2 VARCHAR,Description Text, BankNumber VARCHAR, SiteUrl VARCHAR," +
				"CreateTime VARCHAR,UpdateTime VARCHAR, Sort INTEGER,pageView INTEGER,isShowPageView INTEGER);");
	}

	/**
	 * An existing file with a version below 2 reaches this method instead of onCreate, and its
	 * tables are kept as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db,//数据库
			int oldVersion,//旧版本号
			int newVersion//新版本号
	) {
	}
}
