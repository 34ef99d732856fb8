/*
 * Stores local id to path pairs as strings in a private SharedPreferences file. The constructor
 * copies every string entry into the map the caller passes in. save writes a pair, and it first
 * wipes the whole file once the record count reaches the configured maximum. The lookups read the
 * prefs directly, and the reverse lookup scans all entries. The application context is fetched on
 * every call; when it is null, saves do nothing and queries return null.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.util.Map;

/**
 * Local id to path records, kept in app prefs; the cache handed in is filled with them on start.
 */
public class LocalIdDao {
    private static final String PREFS = "multimedia_local_id";
    private Config config = new Config();

    public LocalIdDao(Map<String, String> cache) {
        SharedPreferences prefs = prefs();
        if (prefs != null && cache != null) {
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                if (entry.getValue() instanceof String) {
                    cache.put(entry.getKey(), (String) entry.getValue());
                }
            }
        }
    }

    public void setConfig(Config config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void save(String localId, String path) {
        SharedPreferences prefs = prefs();
        // An unchanged pair is skipped, so rewriting an existing path can neither write nor
        // trigger the wipe below.
        if (prefs == null || localId == null || path == null || path.equals(prefs.getString(localId, null))) {
            return;
        }
        // With the default 1000, the save that finds 1000 entries clears them all, so only the new
        // pair remains. The cache map given to the constructor is not touched here.
        if (prefs.getAll().size() >= config.maxRecords) {
            prefs.edit().clear().apply();
        }
        prefs.edit().putString(localId, path).apply();
    }

    public String queryPathByLocalId(String localId) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(localId, null);
    }

    public String queryLocalIdByPath(String path) {
        SharedPreferences prefs = prefs();
        if (prefs != null && path != null) {
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                // When several ids share a path, the one returned depends on the map's iteration
                // order.
                if (path.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    private static SharedPreferences prefs() {
        Context context = AppUtils.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** How many records are kept; past it they are dropped and recording starts over. */
    public static class Config {
        public int maxRecords = 1000;
    }
}
