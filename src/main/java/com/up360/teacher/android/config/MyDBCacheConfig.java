package com.up360.teacher.android.config;

/**
 * Settings of the cache of POST answers (HttpUtils.sHttpDbCache). The answers are kept in the
 * database HttpNewUtils hands to the cache; nothing here is read by the app itself.
 */
public class MyDBCacheConfig {
}
