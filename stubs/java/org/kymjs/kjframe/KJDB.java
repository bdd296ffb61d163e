/* Replacement for KJFrame's KJDB: a small ORM over android.database.sqlite. A bean class maps to
   a table (@Table name, else the class name with '.' -> '_'), created on first use from its
   String and number/boolean fields; the primary key is the @Id field, else a field named "id" or
   "_id". An integer key left 0 is generated on save. */
package org.kymjs.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.kymjs.kjframe.database.annotate.Id;
import org.kymjs.kjframe.database.annotate.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KJDB {

    private static final String TAG = "KJDB";

    /** Called when an existing database has an older version than the one asked for. */
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    /** One instance (and so one connection) per database file. */
    private static final Map<String, KJDB> INSTANCES = new HashMap<String, KJDB>();

    private final SQLiteOpenHelper helper;
    private final boolean debug;
    private final int version;

    private KJDB(Context context, String dbName, int dbVersion, final DbUpdateListener listener, boolean debug) {
        this.debug = debug;
        this.version = dbVersion;
        this.helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created when a bean class is first used.
            }

            // With no listener, an upgrade only moves the version number on and keeps every table
            // and row. KJFrame's KJDB instead drops all tables when no update listener is given.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
    }

    public static KJDB create(Context context, String dbName, boolean isDebug, int dbVersion,
                              DbUpdateListener listener) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String key = app.getDatabasePath(dbName).getAbsolutePath();
        KJDB kjdb;
        synchronized (INSTANCES) {
            kjdb = INSTANCES.get(key);
            if (kjdb != null && kjdb.version != dbVersion) {
                // Asked for another version: open anew, so that the upgrade runs. The old
                // instance keeps its open connection for whoever still holds it.
                kjdb = null;
            }
            if (kjdb == null) {
                kjdb = new KJDB(app, dbName, dbVersion, listener, isDebug);
                INSTANCES.put(key, kjdb);
            }
        }
        // Opens the file now, so that an upgrade runs at once.
        kjdb.db();
        return kjdb;
    }

    // ---- writes ----

    public synchronized void save(Object entity) {
        SQLiteDatabase db = db();
        insert(db, entity);
    }

    public synchronized void save(List<?> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                if (entity != null) {
                    insert(db, entity);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Updates the row whose primary key equals the entity's; the key itself is not changed. */
    public synchronized void update(Object entity) {
        TableInfo info = tableInfo(entity.getClass());
        if (info.idColumn == null) {
            throw new IllegalArgumentException(entity.getClass().getName() + " has no primary key");
        }
        Object id = read(info.idField, entity);
        SQLiteDatabase db = db();
        createTable(db, info);
        String sql = q(info.idColumn) + " = ?";
        log("UPDATE " + info.name + " WHERE " + sql + " [" + id + "]");
        db.update(q(info.name), values(info, entity, false), sql, new String[]{String.valueOf(toSqlValue(id))});
    }

    /** Updates the rows that match where (the given SQL selection) to the entity's values, all but
        the primary key. */
    public synchronized void update(Object entity, String where) {
        TableInfo info = tableInfo(entity.getClass());
        SQLiteDatabase db = db();
        createTable(db, info);
        log("UPDATE " + info.name + " WHERE " + where);
        db.update(q(info.name), values(info, entity, false), where, null);
    }

    /** Deletes every row of the class's table. */
    public synchronized void delete(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    /** Deletes the rows that match where (the given SQL selection); null deletes all. */
    public synchronized void deleteByWhere(Class<?> clazz, String where) {
        TableInfo info = tableInfo(clazz);
        SQLiteDatabase db = db();
        createTable(db, info);
        log("DELETE FROM " + info.name + (where == null ? "" : " WHERE " + where));
        db.delete(q(info.name), where, null);
    }

    // ---- reads ----

    public synchronized <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    /** The rows that match where (the given SQL selection; null for all), in insertion order. */
    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        TableInfo info = tableInfo(clazz);
        SQLiteDatabase db = db();
        createTable(db, info);
        log("SELECT * FROM " + info.name + (where == null ? "" : " WHERE " + where));
        List<T> result = new ArrayList<T>();
        Cursor c = db.query(q(info.name), null, where, null, null, null, null);
        try {
            while (c.moveToNext()) {
                result.add(fromCursor(clazz, info, c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    // ---- internals ----

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    private void insert(SQLiteDatabase db, Object entity) {
        TableInfo info = tableInfo(entity.getClass());
        createTable(db, info);
        boolean generate = false;
        if (info.idColumn != null && isIntegerType(info.idField.getType())) {
            Object id = read(info.idField, entity);
            generate = id == null || ((Number) id).longValue() == 0;
        }
        log("INSERT INTO " + info.name);
        long rowId = db.insert(q(info.name), null, values(info, entity, !generate));
        // A generated integer key is written back into the bean on every save. KJFrame's KJDB does
        // that only in saveBindId; its save leaves the bean's key field as it was.
        if (generate && rowId != -1) {
            Class<?> type = info.idField.getType();
            Object value = (type == long.class || type == Long.class) ? (Object) rowId : (Object) (int) rowId;
            write(info.idField, entity, value);
        }
    }

    private ContentValues values(TableInfo info, Object entity, boolean withId) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < info.fields.size(); i++) {
            Field f = info.fields.get(i);
            String column = q(info.columns.get(i));
            if (f == info.idField && !withId) {
                continue;
            }
            Object v = toSqlValue(read(f, entity));
            if (v == null) {
                cv.putNull(column);
            } else if (v instanceof String) {
                cv.put(column, (String) v);
            } else if (v instanceof Long) {
                cv.put(column, (Long) v);
            } else {
                cv.put(column, (Double) v);
            }
        }
        return cv;
    }

    /** String stays, integers and booleans become Long, floats Double. */
    private static Object toSqlValue(Object v) {
        if (v == null || v instanceof String) {
            return v;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1L : 0L;
        }
        if (v instanceof Float || v instanceof Double) {
            return ((Number) v).doubleValue();
        }
        return ((Number) v).longValue();
    }

    private static <T> T fromCursor(Class<T> clazz, TableInfo info, Cursor c) {
        T entity;
        try {
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            entity = ctor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + clazz.getName(), e);
        }
        for (int i = 0; i < info.fields.size(); i++) {
            Field f = info.fields.get(i);
            int index = c.getColumnIndex(info.columns.get(i));
            if (index < 0) {
                continue;
            }
            Class<?> t = f.getType();
            if (c.isNull(index)) {
                if (!t.isPrimitive()) {
                    write(f, entity, null);
                }
                continue;
            }
            Object v;
            if (t == String.class) {
                v = c.getString(index);
            } else if (t == int.class || t == Integer.class) {
                v = c.getInt(index);
            } else if (t == long.class || t == Long.class) {
                v = c.getLong(index);
            } else if (t == short.class || t == Short.class) {
                v = c.getShort(index);
            } else if (t == boolean.class || t == Boolean.class) {
                v = c.getLong(index) != 0;
            } else if (t == float.class || t == Float.class) {
                v = c.getFloat(index);
            } else {
                v = c.getDouble(index);
            }
            write(f, entity, v);
        }
        return entity;
    }

    private static Object read(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void write(Field f, Object entity, Object value) {
        try {
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Quotes a table or column name, so that names such as "order" or "desc" work. */
    private static String q(String name) {
        return "\"" + name + "\"";
    }

    private static boolean isIntegerType(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (isIntegerType(t) || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return null;
    }

    private void createTable(SQLiteDatabase db, TableInfo info) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sb.append(q(info.name)).append(" (");
        for (int i = 0; i < info.fields.size(); i++) {
            Field f = info.fields.get(i);
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(q(info.columns.get(i))).append(' ').append(sqlType(f.getType()));
            if (f == info.idField) {
                sb.append(isIntegerType(f.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sb.append(")");
        db.execSQL(sb.toString());
    }

    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private static TableInfo tableInfo(Class<?> clazz) {
        synchronized (TABLES) {
            TableInfo info = TABLES.get(clazz);
            if (info == null) {
                info = new TableInfo(clazz);
                TABLES.put(clazz, info);
            }
            return info;
        }
    }

    /** How a bean class maps to its table. */
    private static class TableInfo {
        final String name;
        final List<Field> fields = new ArrayList<Field>();
        final List<String> columns = new ArrayList<String>();
        Field idField;
        String idColumn;

        TableInfo(Class<?> clazz) {
            Table table = clazz.getAnnotation(Table.class);
            name = table != null ? table.name() : clazz.getName().replace('.', '_');
            Set<String> seen = new HashSet<String>();
            Field byName = null;
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || sqlType(f.getType()) == null || !seen.add(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                    Id id = f.getAnnotation(Id.class);
                    if (id != null && idField == null) {
                        idField = f;
                        idColumn = id.column().length() > 0 ? id.column() : f.getName();
                        columns.add(idColumn);
                    } else {
                        columns.add(f.getName());
                    }
                    if (byName == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                        byName = f;
                    }
                }
            }
            if (idField == null && byName != null) {
                idField = byName;
                idColumn = byName.getName();
            }
        }
    }
}
