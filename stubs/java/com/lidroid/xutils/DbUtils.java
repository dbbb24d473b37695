// Stand-in for xUtils 2's DbUtils: a small ORM over android.database SQLite, in the app's database
// folder. One table per entity class (named after the class), one column per instance field of
// type int, long, boolean, double or String (fields of other types are not stored), the @Id field
// as an auto-increment key. Tables are made on first use; values always go as bind arguments.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /** The default database; one open instance per database file. */
    public static synchronized DbUtils create(Context context) {
        String path = context.getDatabasePath(DB_NAME).getPath();
        DbUtils dbUtils = INSTANCES.get(path);
        if (dbUtils == null || !dbUtils.db.isOpen()) {
            dbUtils = new DbUtils(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, dbUtils);
        }
        return dbUtils;
    }

    public synchronized void createTableIfNotExist(Class<?> entityType) throws DbException {
        if (tables.contains(entityType)) return;
        // The table takes the class's simple name, unlike xUtils 2, which by default names it
        // after the full class name with its dots turned into underscores.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + entityType.getSimpleName() + "\" (");
        List<Field> columns = columns(entityType);
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            sql.append(i > 0 ? ", \"" : "\"").append(field.getName()).append("\" ")
                    .append(field.isAnnotationPresent(Id.class) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()));
        }
        try {
            db.execSQL(sql.append(")").toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
        tables.add(entityType);
    }

    /** Inserts all columns but the id, and sets the new row id on the entity. */
    public void save(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        createTableIfNotExist(type);
        try {
            long rowId = db.insertOrThrow(type.getSimpleName(), null, values(entity));
            Field id = idField(type);
            // The new row id is written back on the entity here; in xUtils 2 only saveBindingId
            // does that, and its save leaves the id field as it was.
            id.set(entity, id.getType() == long.class || id.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Writes all columns but the id to the rows that match. */
    public void update(Object entity, WhereBuilder where) throws DbException {
        Class<?> type = entity.getClass();
        createTableIfNotExist(type);
        try {
            db.update(type.getSimpleName(), values(entity), where.getSql(), where.getArgs());
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        createTableIfNotExist(entityType);
        try {
            db.delete(entityType.getSimpleName(), where.getSql(), where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        delete(entityType, WhereBuilder.b(idField(entityType).getName(), "==", idValue));
    }

    /** null when no row has that id. */
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        List<T> found = query(entityType, WhereBuilder.b(idField(entityType).getName(), "==", idValue));
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query((Class<T>) selector.getEntityType(), selector.getWhere());
    }

    public long count(Class<?> entityType) throws DbException {
        createTableIfNotExist(entityType);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM \"" + entityType.getSimpleName() + "\"", null);
            cursor.moveToFirst();
            return cursor.getLong(0);
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private <T> List<T> query(Class<T> type, WhereBuilder where) throws DbException {
        createTableIfNotExist(type);
        String sql = "SELECT * FROM \"" + type.getSimpleName() + "\"" + (where == null ? "" : " WHERE " + where.getSql());
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, where == null ? null : where.getArgs());
            List<T> list = new ArrayList<T>();
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : columns(type)) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (i < 0 || cursor.isNull(i)) continue;
                    Class<?> t = field.getType();
                    if (t == int.class || t == Integer.class) field.set(entity, cursor.getInt(i));
                    else if (t == long.class || t == Long.class) field.set(entity, cursor.getLong(i));
                    else if (t == boolean.class || t == Boolean.class) field.set(entity, cursor.getInt(i) != 0);
                    else if (t == double.class || t == Double.class) field.set(entity, cursor.getDouble(i));
                    else field.set(entity, cursor.getString(i));
                }
                list.add(entity);
            }
            return list;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /** The values of all columns but the id; a boolean is stored as 1 or 0. */
    private static ContentValues values(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            if (field.isAnnotationPresent(Id.class)) continue;
            Object value = field.get(entity);
            String name = field.getName();
            if (value == null) values.putNull(name);
            else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
            else if (value instanceof Integer) values.put(name, (Integer) value);
            else if (value instanceof Long) values.put(name, (Long) value);
            else if (value instanceof Double) values.put(name, (Double) value);
            else values.put(name, (String) value);
        }
        return values;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> columns = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                    || sqlType(field.getType()) == null) continue;
            field.setAccessible(true);
            columns.add(field);
        }
        return columns;
    }

    private static Field idField(Class<?> type) throws DbException {
        for (Field field : columns(type)) {
            if (field.isAnnotationPresent(Id.class)) return field;
        }
        // This throws when no field carries @Id, unlike xUtils 2, which also takes a field named
        // id or _id as the key.
        throw new DbException("no @Id field in " + type.getName());
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == Double.class) return "REAL";
        if (t == String.class) return "TEXT";
        return null;
    }
}
