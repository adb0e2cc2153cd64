/*
 * Maps plain objects to SQLite rows by reflection: the table is the object's simple class name and
 * each column is a field name, with values converted by type on the way in and on the way out. The
 * DBHelper database is opened writable in the constructor and held until closeDB. Writes fill
 * ContentValues through PutContentValuesField, skipping fields marked AutoIncrement, SourceColumn
 * or PrimaryKey as each method needs. Reads build raw SELECT strings, create one instance per row
 * and fill matching fields through SetTFields and GetColumnIndex. Inserts, updates and list
 * queries catch and log exceptions; deleteObject, deleteAll, execSQL and the cursor queries let
 * them propagate.
 */
package com.dalvilia.friend.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalvilia.friend.attribute.AutoIncrement;
import com.dalvilia.friend.attribute.PrimaryKey;
import com.dalvilia.friend.attribute.SourceColumn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBManager 
{
	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) 
	{
		helper = new DBHelper(context);
		// getWritableDatabase is where DBHelper's onCreate or onUpgrade runs, so the schema exists
		// before any other method here is used.
		db = helper.getWritableDatabase();
	}

	/**
	 * 向表中添加一个集合对象的数据
	 * 
	 * @param objects
	 *            非空对象
	 */
	public <T> void addObjects(List<T> objects) 
	{
		Log.d("YYY", "objects:"+objects.size());
		// addObject catches its own exceptions, so a failed row is only logged and the transaction
		// is still marked successful for the other rows.
		db.beginTransaction();
		try {
			for (T object : objects) 
			{
				addObject(object);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) 
		{
			Log.d("YYY", e.getMessage());
			e.printStackTrace();
		} finally 
		{
			db.endTransaction();
		}
	}

	/**
	 * 向表中添加一个对象的数据，列名即为对象属性名 忽略：标注SourceColumn为true,或者AutoIncrement为true的字段
	 * 
	 * @param object
	 *            非空对象
	 */
	public <T> void addObject(T object) 
	{
		try 
		{
			ContentValues cv = new ContentValues();
			// getDeclaredFields covers fields of any visibility declared on this class but none
			// inherited, unlike the getFields lookups in updateObject and deleteObject.
			Field[] fs = object.getClass().getDeclaredFields();
			for (Field field : fs) 
			{
				// 获取自动增长列
				AutoIncrement autoAnn = AssemblyUtil
						.GetCustomAnnotation(field, AutoIncrement.class);
				// 获取扩展字段
				SourceColumn sourceAnn = AssemblyUtil
						.GetCustomAnnotation(field, SourceColumn.class);

				// 忽略 自动增长列，扩展字段 添加数据
				if ((autoAnn != null && autoAnn.value())
						|| (sourceAnn != null && sourceAnn.value())) 
				{
					// 忽略的字段
					continue;
				}
				// 填充字段数据
				PutContentValuesField(cv, field, object);
			}
			// SQLiteDatabase.insert returns -1 instead of throwing when the insert fails, and that
			// value is only logged.
			long rowid = db.insert(object.getClass().getSimpleName(), null, cv);
			Log.d("TT", "ID:" + rowid);
		} catch (Exception e) 
		{
			Log.d("TT", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 根据主键将对象中的“数据”更新到表中，列名即为对象属性名 忽略：标注SourceColumn为true的字段
	 * 
	 * @param object
	 *            非空对象
	 */
	public <T> void updateObject(T object) 
	{
		try 
		{
			String strWhere = "";
			String strKeyValue = "";

			ContentValues cv = new ContentValues();
			// getFields sees only public fields, inherited ones included, so private fields are
			// neither updated nor used as the key.
			Field[] fs = object.getClass().getFields();
			for (Field field : fs) 
			{
				// 获取关键字段
				PrimaryKey keyAnn = AssemblyUtil
						.GetCustomAnnotation(field, PrimaryKey.class);
				// 获取扩展字段
				SourceColumn sourceAnn = AssemblyUtil
						.GetCustomAnnotation(field, SourceColumn.class);
				// 获取KEY Value
				Object keyValue = field.get(object);

				// Every public field that is neither key nor SourceColumn is written, and
				// PutContentValuesField stores a null value as SQL NULL, so a field left null on
				// the object clears its column.
				if ((keyAnn == null || !keyAnn.value())
						&& (sourceAnn == null || !sourceAnn.value())) 
				{
					// 填充所有有值的字段
					PutContentValuesField(cv, field, object);
				}
				// 若关键字段
				if (keyAnn != null && keyAnn.value()) 
				
				{
					// 主键设置
					strWhere = field.getName() + "=?";
					// The key becomes a string bind argument: a key field named ID holding 5
					// yields the clause ID=? with the argument "5".
					strKeyValue = keyValue + "";
				}
			}

			// 更新
			db.update(object.getClass().getSimpleName(), cv, strWhere,
					new String[] { strKeyValue });

		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * 删除一个类的所有数据
	 * 
	 * @param obj
	 *            删除的对象
	 */
	public <T> void deleteAll(Class<T> obj) 
	{
		// A null where clause deletes every row of the table named after the class.
		db.delete(obj.getSimpleName(), null, null);
	}

	/**
	 * 执行SQL语句
	 * 
	 * @param sql
	 */
	public void execSQL(String sql) 
	{
		db.execSQL(sql);
	}

	/**
	 * 删除一个对象
	 * 
	 * @param object
	 *            删除的对象
	 */
	public <T> void deleteObject(T object) throws IllegalArgumentException, IllegalAccessException 
	{
		String strWhere = "";
		String strKeyValue = "";
		// 获取所有属性
		Field[] fs = object.getClass().getFields();
		for (Field field : fs) 
		{
			// 获取关键字段
			PrimaryKey keyAnn = AssemblyUtil
					.GetCustomAnnotation(field, PrimaryKey.class);
			if (keyAnn != null && keyAnn.value()) 
			{
				// 获取KEY Value
				Object keyValue = field.get(object);

				// 主键设置
				strWhere = field.getName() + "=?";
				strKeyValue = keyValue + "";
				// Only the first public field marked PrimaryKey is used for the delete clause.
				break;
			}
		}
		db.delete(object.getClass().getSimpleName(), strWhere, new String[] { strKeyValue });
	}

	/**
	 * 根据条件查询数据
	 * 
	 * @param obj
	 *            查询对象类
	 * @param where
	 *            查询条件
	 */
	public <T> ArrayList<T> queryList(String where, Class<T> obj)
	{
		ArrayList<T> cs = new ArrayList<T>();

		try 
		{
			// The where text is added verbatim after the keyword where, so callers pass ready SQL
			// such as CategoryID=3.
			Cursor c = queryTheCursor(obj, where);
			Log.d("YYY", "Cur Size:"+c.getCount());
			// Each row builds a fresh instance through Class.newInstance, which needs an
			// accessible no-argument constructor on the entity class.
			while (c.moveToNext()) 
			{
				// 初始化对象
				T m = obj.newInstance();
					
				// 赋值
				SetTFields(m, c);
				cs.add(m);
			}
			c.close();
		} catch (Exception e) 
		{
			Log.d("TT", "Cur Exe:" + e.getMessage());
			e.printStackTrace();
		}
		// On an exception the list still holds the rows converted before it and is returned
		// normally.
		return cs;
	}
	
	/**
	 * 根据条件分页查询数据
	 * 
	 * @param obj
	 *            查询对象类
	 * @param where
	 *            查询条件
	 */
	public <T> ArrayList<T> queryList(Class<T> obj,String where,Integer pageSize,Integer pageIndex)
	{
		ArrayList<T> cs = new ArrayList<T>();

		try 
		{
			Cursor c = queryTheCursor(obj, where, pageSize, pageIndex);
			Log.d("YYY", "Cur Size:"+c.getCount());
			while (c.moveToNext()) 
			{
				// 初始化对象
				T m = obj.newInstance();
					
				// 赋值
				SetTFields(m, c);
				cs.add(m);
			}
			c.close();
		} catch (Exception e) 
		{
			Log.d("TT", "Cur Exe:" + e.getMessage());
			e.printStackTrace();
		}
		return cs;
	}

	/**
	 * 查询语句
	 * 
	 * @param cls
	 *            查询类型
	 * @param where
	 *            where 语句
	 */
	public <T> Cursor queryTheCursor(Class<T> cls, String where) 
	{
		String sqlString = "SELECT * FROM " + cls.getSimpleName()
				+ (where == null || where.length() <= 0 ? "" : (" where " + where));
		Log.d("YYY", sqlString);
		return db.rawQuery(sqlString, null);
	}

	/**
	 * 分页查询tup==》(int pageSize, int pageIndex)
	 * 
	 * @param cls
	 *            查询类型
	 * @param where
	 *            where 语句
	 */
	public <T> Cursor queryTheCursor(Class<T> cls, String where, Integer pageSize,
			Integer pageIndex) 
	{
		// pageIndex starts at 1: pageSize 20 with pageIndex 3 gives limit 40,20, which is rows 41
		// to 60, and pageIndex 1 gives offset 0.
		String sqlString = "SELECT * FROM " + cls.getSimpleName()
				+ (where == null || where.length() <= 0 ? "" : (" where " + where))
				+ " limit " + ((pageIndex - 1) * pageSize) + "," + pageSize;
		Log.d("YYY", sqlString);
		return db.rawQuery(sqlString, null);
	}

	/**
	 * 填充ContentValues
	 * 
	 * @param cv
	 *            目标ContentValues
	 * @param field
	 *            字段信息
	 * @param object
	 *            当前数据对象
	 */
	private void PutContentValuesField(ContentValues cv, Field field,
			Object object) throws IllegalArgumentException,
			IllegalAccessException 
	{
		// setAccessible lets private fields be read here; it is switched off again at the end.
		field.setAccessible(true);

		// 填充所有有值的字段
		Object val = field.get(object);
		// 按字段类型填充此字段
		Class cls = field.getType();
		if (val == null) 
		{
			// A field with no value is stored as NULL, and the rest of the row is kept.
			cv.putNull(field.getName());
		} else if (cls == Integer.class) 
		{
			// Integer values go through their text and back to an Integer; primitive int and other
			// types fall to the last branch and are stored as their toString text.
			cv.put(field.getName(), Integer.valueOf(val.toString()));
		} else if (cls == String.class) 
		{
			cv.put(field.getName(), val.toString());
		} else if (cls == Boolean.class || cls == boolean.class) 
		{
			cv.put(field.getName(), Boolean.valueOf(val.toString()));
		} else 
		{
			cv.put(field.getName(), val.toString());
		}
		field.setAccessible(false);
	}

	private Integer GetColumnIndex(String fieldName, Cursor c) 
	{
		// Matching ignores case, so a field named name matches the column Name; -1 means the
		// cursor has no such column and the field is skipped.
		Integer index = -1;
		for (int i = 0; i < c.getColumnCount(); i++) 
		{
			String clmName = c.getColumnName(i).toLowerCase();
			if (fieldName.toLowerCase().equals(clmName)) 
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 给当前生成对象添加数据
	 * 
	 * @param object
	 *            添加数据的对象
	 * @param c
	 *            数据来源
	 */
	private void SetTFields(Object object, Cursor c) 
	{
		try 
		{
			// getDeclaredFields gives the same set of fields that addObject writes, so private
			// fields are filled too.
			Field[] fls = object.getClass().getDeclaredFields();
			// 为每一个字段初始化
			for (Field field : fls) 
			{
				Log.d("YYY", "Name:"+field.getName());
				// 忽略扩展字段
				SourceColumn sourceAnn = AssemblyUtil
						.GetCustomAnnotation(field, SourceColumn.class);
				if (sourceAnn != null && sourceAnn.value()) 
				{
					continue;
				}
				// 获取列标
				Integer index = GetColumnIndex(field.getName(), c);
				if (index > -1) 
				{
					String valStr = c.getString(index);
					// 生成值或初始化
					Class cls = field.getType();
					Log.d("YYY", "Type:"+cls.toString());
					// A NULL or empty column leaves the field at whatever the no-argument
					// constructor set.
					if (valStr != null && valStr.length() > 0) 
					{
						field.setAccessible(true);
						if (cls == Integer.class) 
						{
							field.set(object, Integer.valueOf(valStr));
						}
						else if (cls == String.class) 
						{
							field.set(object, valStr);
						}
						else if (cls == Boolean.class || cls == boolean.class) 
						{
							// Only the text 1 gives true; 0 or any other text gives false.
							field.set(object, valStr.equalsIgnoreCase("1"));
						} else if (cls == Date.class) 
						{
							// Dates are parsed from the stored text by CommUtil.GetJsonTime;
							// fields of any other type, such as primitive int, are not assigned.
							field.set(object, CommUtil.GetJsonTime(valStr));
						}
						Log.d("YYY", "Val:"+field.get(object).toString());
						field.setAccessible(false);
					}
				}
			}
		} catch (Exception e) 
		{
			Log.d("YYY", "SetFiled "+e.getMessage());
			e.printStackTrace();
		}
	}

	private Object GetFieldValue(Object object, Field field)
			throws IllegalArgumentException, IllegalAccessException 
	{
		Class cls = field.getType();
		Log.d("YYY", "Type:"+cls.toString());
		field.setAccessible(true);
		// A Date field is passed through CommUtil.GetJsonTime as its toString text; the field is
		// left accessible after the call.
		return cls == Date.class ? CommUtil.GetJsonTime(field.get(object).toString()) : field.get(object);
	}
	
	public void closeDB() 
	{
		// Closes the database opened in the constructor.
		db.close();
	}
}
