// Stand-in for xUtils 2 (com.lidroid.xutils, not served): builds a WHERE condition "col op ?" joined by AND, with the values kept apart for binding.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    /** @param op an SQL operator such as "=", "<" or "like"; "=" with a null value means IS NULL */
    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        if (value == null && "=".equals(op)) {
            sql.append(columnName).append(" IS NULL");
        } else {
            sql.append(columnName).append(' ').append(op).append(" ?");
            args.add(value);
        }
        return this;
    }

    /** The condition with '?' placeholders, e.g. "userId = ? AND noticeType = ?". */
    public String getSql() {
        return sql.toString();
    }

    public List<Object> getBindArgs() {
        return args;
    }
}
