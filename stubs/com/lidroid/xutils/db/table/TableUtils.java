// Stand-in for xUtils 2 (com.lidroid.xutils, not served): the table name of an entity class.
package com.lidroid.xutils.db.table;

import com.lidroid.xutils.db.annotation.Table;

public class TableUtils {

    private TableUtils() {
    }

    /**
     * @Table(name), else the simple class name. (xUtils 2 used the full class name with '_'; the
     * app's own SQL names tables by the simple class name, e.g. "from ActivityNotificationBean".)
     */
    public static String getTableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        return table == null || table.name().isEmpty() ? entityType.getSimpleName() : table.name();
    }
}
