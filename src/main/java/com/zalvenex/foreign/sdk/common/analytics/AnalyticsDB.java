package com.zalvenex.foreign.sdk.common.analytics;

import android.content.Context;

import com.zalvenex.foreign.sdk.tools.kiss.data.KVDataBase;

import java.util.List;

/**
 * 本地缓存数据库
 */

public class AnalyticsDB {
    /**
     * All state is static, so init must run before add, getDBData or clearDB. Otherwise cacheDb is
     * null.
     */
    private AnalyticsDB() {

    }

    private final static String ANALYTICS_DB_NAME = "analytics_db_name";

    private static KVDataBase cacheDb;
    private static int addCount;

    /**
     * 初始化cacheDb
     */
    public static void init(Context context) {
        if (cacheDb == null) {
            // The application context is kept, so the static field holds no reference to an
            // Activity.
            cacheDb = new KVDataBase(context.getApplicationContext(), ANALYTICS_DB_NAME);
        }
    }

    private static AnalyticsDB instance;

    public static AnalyticsDB getInstance() {
        if (instance == null) {
            instance = new AnalyticsDB();
        }
        return instance;
    }

    //添加数据到db
    public void add(String jsonData) {
        // Keys come from the millisecond clock and a running count, so adds in the same
        // millisecond keep their own rows.
        String key = "local_" + System.currentTimeMillis() + "_" + addCount++;
        cacheDb.set(key, jsonData);
    }

    //取出数据
    public List<String> getDBData() {
        return cacheDb.list();
    }

    //清理数据
    public void clearDB() {
        cacheDb.clear();
    }
}
