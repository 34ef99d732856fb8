// Stand-in for the terminal OS settings' extend provider (content://com.android.settings.extend.extendprovider): EEPROM cells and ir/rgb match flags, as a run inserts them.
package com.android.settings.extend;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tables "eeprom" (key: address as "0x0703") and "match" (keys "ir", "rgb"). query(uri, null,
 * key, ...) gives one row with column "_value", or none; insert(uri, {_key, _value}) writes a cell.
 */
public class ExtendProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.settings.extend.extendprovider";

    private final Map<String, String> cells = new ConcurrentHashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_value"});
        String value = cells.get(uri.getLastPathSegment() + "/" + selection);
        if (value != null) {
            cursor.addRow(new Object[]{value});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        cells.put(uri.getLastPathSegment() + "/" + values.getAsString("_key"), values.getAsString("_value"));
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
