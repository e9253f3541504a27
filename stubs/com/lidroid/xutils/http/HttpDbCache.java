// Stand-in for the xUtils 2 fork (com.lidroid.xutils, not served): holder of the app's db-cache settings (HttpUtils.sHttpDbCache).
package com.lidroid.xutils.http;

import com.lidroid.xutils.DbUtils;

/**
 * Keeps what the app gives it. The app never turns cached answers on (HttpUtils.setCache is only
 * ever given false), so nothing is read from or written to this db.
 */
public class HttpDbCache {

    private Object dbCacheConfig;
    private DbUtils db;

    public synchronized Object getDbCacheConfig() {
        return dbCacheConfig;
    }

    /** Takes the app's MyDBCacheConfig; typed Object so the stand-in does not depend on the app. */
    public synchronized void setDbCacheConfig(Object dbCacheConfig) {
        this.dbCacheConfig = dbCacheConfig;
    }

    public synchronized void setDb(DbUtils db) {
        this.db = db;
    }
}
