/*
 * Opens a second SQLite database, qpzj_my22, at version 1 with one table, shouchang. Its id is
 * assigned by AUTOINCREMENT, and its myid and myType columns sit beside the same contact and
 * description columns as the dealer and store tables.
 */
package com.dalvilia.friend.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {

	public MyDBHelper(Context context) {
		super(context, "qpzj_my22", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

    	db.execSQL("create table if not exists shouchang(id INTEGER PRIMARY KEY AUTOINCREMENT," +
    			"myid integer," +
    			"categoryId integer," +
    			"name text," +
    			"image text," +
    			"linkman text," +
    			"address text," +
    			"mobilePhone1 text," +
    			"mobilePhone2 text," +
    			"mobilePhone3 text," +
    			"FixedPhone1 text," +
    			"FixedPhone2 text," +
    			"FixedPhone3 text," +
    			"fax1 text," +
    			"fax2 text," +
    			"description text," +
    			"bankNumber text," +
    			"siteUrl text," +
    			"createTime text," +
    			"updateTime text," +
    			"sort integer," +
    			"myType text," +
    			"pageView INTEGER," +
    			"isShowPageView INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Because the create statement uses IF NOT EXISTS, an upgrade leaves an existing shouchang
		// table and its rows unchanged.
		onCreate(db);
	}

}
