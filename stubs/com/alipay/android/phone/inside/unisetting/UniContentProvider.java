// Stand-in for the settings app's provider (server environment settings): rows config/<key> with column "value", set by insert.
package com.alipay.android.phone.inside.unisetting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UniContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.alipay.android.phone.inside.unisetting.UniContentProvider";

    private final Map<String, String> settings = new ConcurrentHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** config/<key>: one row holding the setting, none when it is not set. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        String value = settings.get(key(uri));
        if (value != null) {
            cursor.addRow(new Object[]{value});
        }
        return cursor;
    }

    /** config/<key> with "value": sets the setting. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        settings.put(key(uri), values.getAsString("value"));
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return settings.remove(key(uri)) == null ? 0 : 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        insert(uri, values);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String key(Uri uri) {
        return uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
    }
}
