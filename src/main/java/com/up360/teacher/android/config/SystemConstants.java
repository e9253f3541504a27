package com.up360.teacher.android.config;

import android.os.Environment;

/**
 * 系统常量：服务器地址、当前用户、本地目录等
 *
 * The server address is a setting that points at this machine: the system property
 * "app.server.addr" when it is set (tests set it to the port of the backend they start), otherwise
 * http://127.0.0.1:8360. Paths are appended with their leading "/", so the address has no trailing
 * one. /bm/base/info may move SERVER_ADDR along SERVER_ADDR_LIST and set the end host and the data
 * domain (RequestMode, R.id.getBaseInfo).
 */
public class SystemConstants {

    public static String SERVER_ADDR = System.getProperty("app.server.addr", "http://127.0.0.1:8360");

    /** Addresses the base-info fail-over walks through; every one points at this machine. */
    public static final String[] SERVER_ADDR_LIST = {SERVER_ADDR};

    public static int SERVER_ADDR_INDEX = 0;

    /** Host the share pages live on: the same setting as SERVER_ADDR. */
    public static String WEBSITE = System.getProperty("app.website", SERVER_ADDR);

    /** Data domain sent by /bm/base/info; empty until then. */
    public static String DATA_DOMAIN = "";

    /** Id of the signed-in user, 0 when nobody is signed in. */
    public static long USER_ID = 0;

    /** The app's folder on external storage, ending with "/". */
    public static final String APP_SDCARD_PATH = Environment.getExternalStorageDirectory().getPath() + "/teacher/";

    /** Downloaded question images, ending with "/". */
    public static final String CACHE_DIR = APP_SDCARD_PATH + "cache/";

    /** Path of the last photo handed to the camera. */
    public static String takePhotoImgPath = "";

    private static SystemConstants instance;

    /**
     * Domain of the static H5 pages ("https://static." + end host + "/"). Until /bm/base/info sends
     * one it is the setting "app.end.host", by default localhost (this machine).
     */
    private String endHost = System.getProperty("app.end.host", "localhost");

    public static synchronized SystemConstants getInstance() {
        if (instance == null) {
            instance = new SystemConstants();
        }
        return instance;
    }

    public String getEndHosts() {
        return endHost;
    }

    public void setEndHost(String endHost) {
        this.endHost = endHost;
    }
}
