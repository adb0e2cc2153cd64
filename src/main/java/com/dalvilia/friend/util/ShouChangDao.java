/*
 * Stores entity objects in the "shouchang" table and reads them back by reflecting over each
 * object's declared fields. insert flattens every field into ContentValues through
 * setContentValues and adds a myType column. queryList rebuilds one object per row through
 * setFields, which uses GetColumnIndex to pair columns with fields. A field named "id" is always
 * written to and read from the "myid" column, and single rows are found or deleted by the myid
 * plus name pair. Each method opens and closes its own database from the shared helper.
 */
package com.dalvilia.friend.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

public class ShouChangDao<T> {

	private MyDBHelper helper;

	public ShouChangDao(Context context) {
		this.helper = new MyDBHelper(context);
	}

	/**
	 * Puts one field's value into cv under the field's name, or under "myid" for a field named
	 * "id" (null included). Booleans go in as Boolean, and any other non-Integer type, such as
	 * Date, goes in as its toString text.
	 */
	private ContentValues setContentValues(Field field, ContentValues cv,
			Object entity) throws IllegalArgumentException,
			IllegalAccessException {
		field.setAccessible(true); // 设置私有字段可以直接访问。
		Object value = field.get(entity);
		Class type = field.getType();// 获取属性定义时的类型。
		if (value == null) {
			cv.putNull("id".equals(field.getName()) ? "myid" : field.getName());
		} else if (type == Integer.class) {
			if ("id".equals(field.getName())) {
				cv.put("myid", Integer.valueOf(value.toString()));
			} else {
				cv.put(field.getName(), Integer.valueOf(value.toString()));
			}
		} else if (type == String.class) {
			cv.put(field.getName(), value.toString());
		} else if (type == Boolean.class || type == boolean.class) {
			cv.put(field.getName(), Boolean.valueOf(value.toString()));
		} else {
			cv.put(field.getName(), value.toString());
		}
		field.setAccessible(false);
		return cv;
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, or 0 if reflection or the database throws.
	 * "categoryId" only matters for an empty cv, which cannot occur because myType is always put.
	 */
	public long insert(T t,String myType) {
		long id = 0;
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			Field[] fields = t.getClass().getDeclaredFields();
			for (Field field : fields) {
				setContentValues(field, cv, t);
			}
			// Put after the fields, so it replaces any field that is also named myType.
			cv.put("myType", myType);
			id = db.insert("shouchang", "categoryId", cv);
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return id;

	}
	
	public void deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from shouchang");
		db.close();
	}

	@SuppressWarnings("unchecked")
	public <T> ArrayList<T> queryList(Class<T> clazz) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.query("shouchang", null, null, null, null, null,
					null);
			while (cursor.moveToNext()) {
				// 利用反射，获取类的实例
				T t = clazz.newInstance();
				// 获取属性
				
				setFields(t, cursor);
				list.add(t);
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	/**
	 * True when at least one row matches both myid and name; myid is bound as text through string
	 * concatenation.
	 */
	public boolean isExist(Integer myid,String name) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("shouchang", null, "myid=? and name=?", new String[] {
				 "" + myid,name }, null, null, null);
		if (cursor.getCount()>0) {
			cursor.close();
			db.close();
			return true;
		}
		cursor.close();
		db.close();
		return false;
	}
	
	/**
	 * Returns the myType of the first matching row, or "" when no row matches.
	 */
	public String getShouChangType(Integer myid,String name) {
		String myType="";
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("shouchang", null, "myid=? and name=?", new String[] {
				 "" + myid,name }, null, null, null);
		if (cursor.moveToNext()) {
			myType= cursor.getString(cursor.getColumnIndex("myType"));
		}
		cursor.close();
		db.close();
		return myType;
	}

	/**
	 * idAndName must hold myid then name, in the order of the two placeholders; returns the number
	 * of rows removed.
	 */
	public long deleteById(String[] idAndName) {
		SQLiteDatabase db = helper.getReadableDatabase();
		long count=db.delete("shouchang", "myid=? and name=?", idAndName);
		db.close();
		return count;
	}
	
	/**
	 * Returns -1 when no column fits. A field named "id" matches only the "myid" column, never a
	 * column literally called "id".
	 */
	private Integer GetColumnIndex(String name, Cursor cursor) {// 把cursor对的字段转换为实体的字段
		Integer index = -1;
		String cn = "";
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			cn = cursor.getColumnName(i);
			if (name.equals("id") && "myid".equals(cursor.getColumnName(i))) {// 如果对像字段名是id
				index = i;
				break;
			} else if (name.equals(cn) && !name.equals("id")) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	private void setFields(Object t,Cursor cursor) throws Exception{
		Field[] fields=t.getClass().getDeclaredFields();
		for (Field field : fields) {
			Integer index=GetColumnIndex(field.getName(),cursor);
			if(index>-1)
			{
				String val=cursor.getString(index);
				Class fieldType=field.getType();
				// Null or empty column text leaves the field with the value the constructor gave
				// it.
				if(val!=null&&val.length()>0) {
					field.setAccessible(true);
					if (fieldType == Integer.class) {
						field.set(t, Integer.valueOf(val));
					} else if (fieldType == String.class) {
						// The myType field is never filled from its column.
						if (!"myType".equals(field.getName())) {
							field.set(t, val);
						}
					} else if (fieldType == Boolean.class
							|| fieldType == boolean.class) {
						// Only the text "1" reads as true, which matches how SQLite stores the
						// Boolean written by setContentValues.
						field.set(t, val.equalsIgnoreCase("1"));
					} else if (fieldType == Date.class) {
						field.set(t, CommUtil.GetJsonTime(val));
					}
					field.setAccessible(false);
				}
				
			}
			
		}
	}
	
}
