/*
 * Stores plain entity objects in SQLite by reflection: the table name is the class's simple name,
 * and its declared fields are the columns. onCreate builds the RecordBean table this way. Inserts
 * and updates copy fields into ContentValues, and queries make instances with the no-arg
 * constructor and fill fields from matching columns. Only String, int, float, double, long and
 * boolean fields are handled, booleans as 1 or 0, and every static method goes through the one
 * helper that getInstance builds from App's context.
 */
package com.dalderen.record2.words.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalderen.record2.words.App;
import com.dalderen.record2.words.ui.home.entity.RecordBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 数据库操作类
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * 数据库名字
     */
    private static final String NAME = "RecordWordDb";
    /**
     * 数据库版本
     */
    private static final int VERSION = 1;

    /**
     * Created once by getInstance, which is synchronized so concurrent first calls share one
     * helper.
     */
    private static DbHelper helper;

    public static synchronized DbHelper getInstance() {

        if (helper == null) {
            helper = new DbHelper(App.getContext());
        }

        return helper;
    }

    /**
     * The name and version arguments are not used; every helper opens NAME at VERSION.
     */
    public DbHelper(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version) {
        super(context, NAME, factory, VERSION);
    }

    public DbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * 创建表语句
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, RecordBean.class);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 创建表的SQL
     *
     * @param db
     * @param clazz 表对应的实体类
     */
    private static void createTable(SQLiteDatabase db, Class<?> clazz) {
        // For a class Foo with fields String a and long b, this builds "CREATE TABLE if not exists
        // Foo(_id integer primary key,a text,b real)".
        String tableName = clazz.getSimpleName();// 表名
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("CREATE TABLE if not exists ");// create创建 table表
        sBuilder.append(tableName).append("(");
        sBuilder.append("_id" + " integer primary key,");
        // 从类对象中获取全部属性
        Field[] fields = clazz.getDeclaredFields();

        // getDeclaredFields also returns static fields, so a static field of a handled type
        // becomes a column too; fields of any other type get no column.
        for (Field f : fields) {
            // 获取字段类型名字
            String type = f.getType().getName();
            // 获取字段名字
            String name = f.getName();

            if (type.equals("java.lang.String")) { // 类型是String
                sBuilder.append(name + " text" + ",");
            } else if (type.equals("int")) { // 类型为int
                sBuilder.append(name + " integer" + ",");
            } else if (type.equals("float") || type.equals("double")
                    || type.equals("long")) {
                sBuilder.append(name + " real" + ",");
            } else if (type.equals("boolean")) { // 类型为boolean
                sBuilder.append(name + " integer" + ",");
            }
        }
        // 去掉最后一个逗号
        sBuilder.setLength(sBuilder.length() - 1);
        // execSQL 不返回执行结果
        db.execSQL(sBuilder.append(")").toString());// 执行上面拼接完成的sql语句
    }


    /**
     * 查询全部
     */
    public static <T> List<T> queryAll(Class<T> clazz) {
        // Null selection, arguments and order select every row in table order.
        return queryAll(clazz, null, null, null);
    }

    //获取ContentValues实例对象
    private static <T> ContentValues getContentValues(T t) {
        // Unless the entity declares a field named _id, the _id column is left out, so SQLite
        // assigns it as the rowid.
        ContentValues values = new ContentValues();
        // 获取字段
        Field[] fields = t.getClass().getDeclaredFields();
        // 循环将对象 实体里面的字段赋值给 values
        for (Field field : fields) {
            // 获取字段类型名字
            String type = field.getType().getName();
            // 获取字段名字
            String name = field.getName();
            // Each field has its own try, so a read that fails is printed and skipped while the
            // other fields are still copied.
            field.setAccessible(true); // 修改可见性,私有变量也可反射
            try {
                if (type.equals("java.lang.String")) { // 类型是String
                    values.put(name, (String) field.get(t));
                } else if (type.equals("int")) { // 类型为int
                    values.put(name, field.getInt(t));
                } else if (type.equals("float")) { // 类型为float
                    values.put(name, field.getFloat(t));
                } else if (type.equals("double")) { // 类型为double
                    values.put(name, field.getDouble(t));
                } else if (type.equals("boolean")) { // 类型为boolean
                    values.put(name, field.getBoolean(t) ? 1 : 0);
                } else if (type.equals("long")) { // 类型为long
                    values.put(name, field.getLong(t));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return values;
    }

    //插入操作
    public synchronized static <T> void insert(T t) {
        SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();

        // 把对象内容赋值给values （“字段名”，“字段值”）
        ContentValues values = getContentValues(t);
        // The table comes from the object's runtime class, so a subclass instance would target a
        // table named after the subclass.
        db.insert(t.getClass().getSimpleName(), null, values);
    }

    //批量插入
    public synchronized static <T> void insertCollection(List<T> tList) {
        SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
        //开启事务
        db.beginTransaction();
        try {
            for (T t : tList) {
                // 把对象内容赋值给values
                ContentValues values = getContentValues(t);
                db.insert(t.getClass().getSimpleName(), null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    //查询操作（查询全部）
    public static <T> List<T> queryAll(Class<T> clazz, String selection, String[] selectionArgs, String orderBy) {
        SQLiteDatabase db;
        Cursor cursor = null;
        try {
            // If opening or querying throws, cursor stays null and parseAllQuery returns null.
            db = DbHelper.getInstance().getReadableDatabase();
            //查询操作
            cursor = db.query(clazz.getSimpleName(), null, selection, selectionArgs, null, null, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseAllQuery(clazz, cursor);
    }

    //查询操作（带有查询字段的 查询全部）
    public static <T> List<T> queryAll(Class<T> clazz, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
        //查询操作
        Cursor cursor = db.query(clazz.getSimpleName(), columns, selection, selectionArgs, null, null, orderBy);
        return parseAllQuery(clazz, cursor);
    }

    //解析全部查询结果
    private static <T> List<T> parseAllQuery(Class<T> clazz, Cursor cursor) {
        // The list is only created on the first row, so no rows gives null rather than an empty
        // list.
        List<T> tList = null;
        try {
            while (cursor.moveToNext()) {
                // 实例化一个对象
                if (tList == null)
                    tList = new ArrayList<>();
                // The catch is outside the loop, so a row that fails to parse ends the loop, and
                // the rows parsed before it are returned.
                tList.add(parseOneQuery(clazz, cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed whether parsing finished, failed or never started.
            if (cursor != null)
                cursor.close();
        }
        return tList;
    }

    /**
     * Returns the first matching row only, or null when nothing matches or parsing fails.
     */
    public static <T> T query(Class<T> clazz, String selection, String[] selectionArgs) {
        SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
        //查询操作
        Cursor cursor = db.query(clazz.getSimpleName(), null, selection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            try {
                return parseOneQuery(clazz, cursor);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else {
            cursor.close();
        }
        return null;
    }

    //解析单个查询结果
    private static <T> T parseOneQuery(Class<T> clazz, Cursor cursor) throws InstantiationException, IllegalAccessException {
        //用于实例化对象
        T t = clazz.newInstance();
        // 查询到的对象数据填充到实体类中，返回这个实体类对象
        // 获取字段
        Field[] fields = clazz.getDeclaredFields();
        // 循环将当前行的列值赋值给实体里面的字段
        for (Field field : fields) {
            // 获取字段类型名字
            String type = field.getType().getName();
            // 获取字段名字
            String name = field.getName();
            field.setAccessible(true); // 修改可见性
            // A field with no matching column keeps the value its constructor gave it, as happens
            // when a column projection leaves it out.
            int index = cursor.getColumnIndex(name);
            if (index != -1) {
                if (type.equals("java.lang.String")) { // 类型是String
                    field.set(t, cursor.getString(index));
                } else if (type.equals("int")) { // 类型为int
                    field.setInt(t, cursor.getInt(index));
                } else if (type.equals("float")) { // 类型为float
                    field.setFloat(t, cursor.getFloat(index));
                } else if (type.equals("double")) { // 类型为double
                    field.setDouble(t, cursor.getDouble(index));
                } else if (type.equals("boolean")) { // 类型为boolean
                    // Any stored value other than 1 reads back as false.
                    field.setBoolean(t, cursor.getInt(index) == 1);
                } else if (type.equals("long")) { // 类型为long
                    field.setLong(t, cursor.getLong(index));
                }
            }
        }
        return t;
    }

    /**
     * 具体条件更新
     *
     * @param t           要更新的实体对象
     * @param whereClause 更新条件
     * @param whereArgs   条件参数
     */
    public synchronized static <T> void update(T t, String whereClause, String[] whereArgs) {
        // values里面的参数相当于 类对象中的参数，值相当于对象参数的值
        ContentValues values = getContentValues(t);
        SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
        // 数据库更新
        String table = t.getClass().getSimpleName();
        // Every handled field is written, not only changed ones, to each row matching whereClause;
        // a null whereClause updates all rows.
        db.update(table, values, whereClause, whereArgs);
    }

    /**
     * @param table :表名
     * @param where ：删除条件 字段名
     * @param args  ：字段内容
     */
    public synchronized static void delete(String table, String where, String[] args) {
        // Gets the data repository in write mode
        SQLiteDatabase db = DbHelper.getInstance().getWritableDatabase();
        // Issue SQL statement.
        db.delete(table, where, args);
    }

    /**
     * 删除表中全部数据
     */
    public synchronized static void delete(String table) {
        delete(table, null, null);
    }

}
