// Stand-in for xUtils 2 (com.lidroid.xutils, not served): a query for chosen columns or expressions of one table, read back as DbModel rows.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no groupBy or having, which the xUtils 2 DbModelSelector offers.
 */
public class DbModelSelector {

    private final Class<?> entityType;
    private String[] columnExpressions;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> whereArgs = new ArrayList<Object>();
    private final List<String> orderBy = new ArrayList<String>();
    private int limit;
    private int offset;

    private DbModelSelector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static DbModelSelector from(Class<?> entityType) {
        return new DbModelSelector(entityType);
    }

    public DbModelSelector where(String columnName, String op, Object value) {
        return and(WhereBuilder.b(columnName, op, value));
    }

    public DbModelSelector where(WhereBuilder whereBuilder) {
        return and(whereBuilder);
    }

    public DbModelSelector and(String columnName, String op, Object value) {
        return and(WhereBuilder.b(columnName, op, value));
    }

    public DbModelSelector and(WhereBuilder whereBuilder) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(whereBuilder.getSql()).append(')');
        whereArgs.addAll(whereBuilder.getBindArgs());
        return this;
    }

    public DbModelSelector orderBy(String columnName, boolean desc) {
        orderBy.add(columnName + (desc ? " DESC" : " ASC"));
        return this;
    }

    public DbModelSelector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public DbModelSelector offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** Column names or expressions such as "count(noticeId)"; none means "*". */
    public DbModelSelector select(String... columnExpressions) {
        this.columnExpressions = columnExpressions;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * Values go in as bound '?' arguments here, while xUtils 2 writes them into the SQL text
     * itself.
     */
    public SqlInfo toSqlInfo() {
        SqlInfo info = new SqlInfo();
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(columnExpressions == null || columnExpressions.length == 0 ? "*" : String.join(", ", columnExpressions));
        sql.append(" FROM \"").append(TableUtils.getTableName(entityType)).append('"');
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
            for (Object arg : whereArgs) {
                info.addBindArg(arg);
            }
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(", ", orderBy));
        }
        if (limit > 0 || offset > 0) {
            sql.append(" LIMIT ").append(limit > 0 ? limit : -1).append(" OFFSET ").append(offset);
        }
        info.setSql(sql.toString());
        return info;
    }
}
