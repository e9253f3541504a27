// Stand-in for xUtils 2 (com.lidroid.xutils, not served): stores entity beans in SQLite, one table per class, one column per plain field.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.db.table.TableUtils;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mapping, as in xUtils 2: the table is @Table(name) (else the simple class name); the columns are
 * every non-static, non-transient field of type String, a number or boolean (boxed or not), of the
 * class and its superclasses, named as the field; the field "id" (or "_id") is the primary key,
 * auto-increment when it is an int or long. Other fields (lists, beans) are not stored.
 */
public class DbUtils {

    private static final String TAG = "DbUtils";
    private static final String DEFAULT_DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<Class<?>, List<Field>>();

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** The default database "xUtils.db", version 1. */
    public static DbUtils create(Context context) {
        return create(context, DEFAULT_DB_NAME, 1, null);
    }

    /**
     * One instance per database name (an empty name means the default database). When the stored
     * version is older than dbVersion, the listener upgrades it (without a listener every table is
     * dropped, as xUtils did). An older dbVersion than the stored one is ignored: the app opens
     * the same database as version 1 (create(Context)) and as version 6 (DBHelper).
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        String name = TextUtils.isEmpty(dbName) ? DEFAULT_DB_NAME : dbName;
        DbUtils db = INSTANCES.get(name);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(context.getApplicationContext().openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
            INSTANCES.put(name, db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion < dbVersion) {
            if (oldVersion != 0) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, dbVersion);
                } else {
                    try {
                        db.dropDb();
                    } catch (DbException e) {
                        Log.e(TAG, "drop for upgrade failed", e);
                    }
                }
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    // ---- tables

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = execQuery(new SqlInfo("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                TableUtils.getTableName(entityType)));
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        List<Field> columns = columns(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(TableUtils.getTableName(entityType))).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (i == 0) {
                sql.append(isAutoId(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        execNonQuery(sql.append(')').toString());
    }

    public void dropTable(Class<?> entityType) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS " + quote(TableUtils.getTableName(entityType)));
    }

    // ---- writing

    /** Inserts the bean (creating its table if needed); an auto-increment id is set on the bean. */
    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        List<Field> columns = columns(entity.getClass());
        Field id = columns.get(0);
        boolean autoId = isAutoId(id);
        long rowId = execute(buildInsert("INSERT", entity, autoId ? columns.subList(1, columns.size()) : columns), true);
        // In xUtils 2, save() leaves the bean's id field as it was, and only saveBindingId()
        // writes the new row id back. This stub writes the row id into every bean whose key is
        // auto-increment, so code that depends on this will not behave the same against the real
        // library.
        if (autoId) {
            setId(entity, id, rowId);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** Inserts a bean whose auto-increment id is still 0, else writes the row with its id (INSERT OR REPLACE). */
    public void saveOrUpdate(Object entity) throws DbException {
        List<Field> columns = columns(entity.getClass());
        if (isAutoId(columns.get(0)) && !hasIdValue(entity, columns.get(0))) {
            save(entity);
            return;
        }
        createTableIfNotExist(entity.getClass());
        execute(buildInsert("INSERT OR REPLACE", entity, columns), false);
    }

    /** Writes the named columns (all but the id when none are named) of the bean into every row matching whereBuilder. */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        Class<?> type = entity.getClass();
        if (!tableIsExist(type)) {
            return;
        }
        List<Field> columns = columns(type);
        List<String> names = updateColumnNames == null ? new ArrayList<String>() : Arrays.asList(updateColumnNames);
        SqlInfo info = new SqlInfo();
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(TableUtils.getTableName(type))).append(" SET ");
        boolean first = true;
        for (Field field : columns.subList(1, columns.size())) {
            if (!names.isEmpty() && !names.contains(field.getName())) {
                continue;
            }
            sql.append(first ? "" : ", ").append(quote(field.getName())).append(" = ?");
            info.addBindArg(valueOf(entity, field));
            first = false;
        }
        if (first) {
            return; // no known column named
        }
        appendWhere(sql, info, whereBuilder);
        info.setSql(sql.toString());
        execute(info, false);
    }

    /** Deletes the bean's row, found by its id. */
    public void delete(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        if (!tableIsExist(type)) {
            return;
        }
        Field id = columns(type).get(0);
        execNonQuery(new SqlInfo("DELETE FROM " + quote(TableUtils.getTableName(type)) + " WHERE " + quote(id.getName()) + " = ?",
                valueOf(entity, id)));
    }

    /** Deletes the rows matching whereBuilder (all rows when it is null). */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        SqlInfo info = new SqlInfo();
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(quote(TableUtils.getTableName(entityType)));
        appendWhere(sql, info, whereBuilder);
        info.setSql(sql.toString());
        execute(info, false);
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    // ---- reading (null when the table does not exist, as in xUtils)

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public <T> List<T> findAll(Class<T> entityType, WhereBuilder whereBuilder) throws DbException {
        return findAll(Selector.from(entityType).where(whereBuilder));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        if (!tableIsExist(type)) {
            return null;
        }
        return readEntities(type, execQuery(selector.toSqlInfo()), Integer.MAX_VALUE);
    }

    public <T> T findFirst(Class<T> entityType, WhereBuilder whereBuilder) throws DbException {
        return findFirst(Selector.from(entityType).where(whereBuilder));
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        if (!tableIsExist(type)) {
            return null;
        }
        List<T> found = readEntities(type, execQuery(selector.toSqlInfo()), 1);
        return found.isEmpty() ? null : found.get(0);
    }

    public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        return findDbModelAll(selector.toSqlInfo());
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        return readDbModels(execQuery(sqlInfo), Integer.MAX_VALUE);
    }

    public DbModel findDbModelFirst(DbModelSelector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        return findDbModelFirst(selector.toSqlInfo());
    }

    public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
        List<DbModel> models = readDbModels(execQuery(sqlInfo), 1);
        return models.isEmpty() ? null : models.get(0);
    }

    // ---- raw SQL

    public void execNonQuery(String sql) throws DbException {
        execute(new SqlInfo(sql), false);
    }

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        execute(sqlInfo, false);
    }

    /** The caller closes the cursor. */
    public Cursor execQuery(String sql) throws DbException {
        return execQuery(new SqlInfo(sql));
    }

    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        debugSql(sqlInfo.getSql());
        try {
            return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrings());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    // ---- internals

    private long execute(SqlInfo sqlInfo, boolean insert) throws DbException {
        debugSql(sqlInfo.getSql());
        try {
            SQLiteStatement statement = database.compileStatement(sqlInfo.getSql());
            try {
                Object[] args = sqlInfo.getBindArgs();
                for (int i = 0; i < args.length; i++) {
                    bind(statement, i + 1, args[i]);
                }
                if (insert) {
                    return statement.executeInsert();
                }
                statement.execute();
                return -1;
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static void bind(SQLiteStatement statement, int index, Object arg) {
        if (arg == null) {
            statement.bindNull(index);
        } else if (arg instanceof Float || arg instanceof Double) {
            statement.bindDouble(index, ((Number) arg).doubleValue());
        } else if (arg instanceof Number) {
            statement.bindLong(index, ((Number) arg).longValue());
        } else if (arg instanceof Boolean) {
            statement.bindLong(index, (Boolean) arg ? 1 : 0);
        } else if (arg instanceof byte[]) {
            statement.bindBlob(index, (byte[]) arg);
        } else {
            statement.bindString(index, arg.toString());
        }
    }

    private SqlInfo buildInsert(String verb, Object entity, List<Field> columns) throws DbException {
        SqlInfo info = new SqlInfo();
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field field : columns) {
            names.append(names.length() > 0 ? ", " : "").append(quote(field.getName()));
            marks.append(marks.length() > 0 ? ", ?" : "?");
            info.addBindArg(valueOf(entity, field));
        }
        info.setSql(verb + " INTO " + quote(TableUtils.getTableName(entity.getClass())) + " (" + names + ") VALUES (" + marks + ")");
        return info;
    }

    private static void appendWhere(StringBuilder sql, SqlInfo info, WhereBuilder whereBuilder) {
        if (whereBuilder != null && whereBuilder.getSql().length() > 0) {
            sql.append(" WHERE ").append(whereBuilder.getSql());
            for (Object arg : whereBuilder.getBindArgs()) {
                info.addBindArg(arg);
            }
        }
    }

    private <T> List<T> readEntities(Class<T> type, Cursor cursor, int max) throws DbException {
        List<Field> columns = columns(type);
        ArrayList<T> result = new ArrayList<T>();
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (result.size() < max && cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0) {
                        continue;
                    }
                    if (cursor.isNull(index)) {
                        if (!field.getType().isPrimitive()) {
                            field.set(entity, null);
                        }
                        continue;
                    }
                    field.set(entity, read(cursor, index, field.getType()));
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static List<DbModel> readDbModels(Cursor cursor, int max) {
        ArrayList<DbModel> result = new ArrayList<DbModel>();
        try {
            while (result.size() < max && cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i), cursor.getString(i));
                }
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) == 1;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        return (byte) cursor.getInt(index);
    }

    /** The stored fields of a class, the id first. */
    private static List<Field> columns(Class<?> type) throws DbException {
        List<Field> cached = COLUMNS.get(type);
        if (cached != null) {
            return cached;
        }
        LinkedHashMap<String, Field> byName = new LinkedHashMap<String, Field>();
        Field id = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // A field whose type has no SQL type here is skipped, and so never stored or read
                // back. That includes java.util.Date, char and byte[] fields, which xUtils 2 does
                // store through its column converters (a Date as its millisecond value).
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null || byName.containsKey(field.getName())
                        || (id != null && id.getName().equals(field.getName()))) {
                    continue; // a subclass field hides a superclass field of the same name
                }
                field.setAccessible(true);
                if (id == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                    id = field;
                } else {
                    byName.put(field.getName(), field);
                }
            }
        }
        if (id == null) {
            throw new DbException("no id field (\"id\" or \"_id\") in " + type.getName());
        }
        List<Field> columns = new ArrayList<Field>();
        columns.add(id);
        columns.addAll(byName.values());
        COLUMNS.put(type, columns);
        return columns;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isAutoId(Field id) {
        Class<?> type = id.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static boolean hasIdValue(Object entity, Field id) throws DbException {
        Object value = valueOf(entity, id);
        return value != null && ((Number) value).longValue() != 0;
    }

    private static void setId(Object entity, Field id, long rowId) throws DbException {
        try {
            if (id.getType() == int.class || id.getType() == Integer.class) {
                id.set(entity, (int) rowId);
            } else {
                id.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static Object valueOf(Object entity, Field field) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    /** Drops every table of the database. */
    private void dropDb() throws DbException {
        List<String> tables = new ArrayList<String>();
        Cursor cursor = execQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\' AND name <> 'android_metadata'");
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            execNonQuery("DROP TABLE IF EXISTS " + quote(table));
        }
    }

    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }
}
