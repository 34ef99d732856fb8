package com.alipay.iot.common.antsp.biz.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alipay.iot.common.antsp.biz.helper.ANTSPHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Holds no data: its authority carries the change notices that the processes of the app send
 * each other ("changed", "migrate", "main" and "mode" paths, see ANTSPManager.onObserverChange).
 */
@MpaasClassInfo(BundleName = "iot-common-antsp", ExportJarName = "api", Level = "base-component", Product = "基础组件")
public class ANTSPProvider extends ContentProvider {

    public static Uri getContentUri() {
        return new Uri.Builder().scheme("content").authority(ANTSPHelper.PROVIDER_AUTHORITY).build();
    }

    public static Uri getChangedUri(String name, String process, long time) {
        return build("changed", name, process, String.valueOf(time));
    }

    public static Uri getMigrateUri(String name, String process, int state) {
        return build("migrate", name, process, String.valueOf(state));
    }

    public static Uri getMainModeUri(String name, String process, int mode) {
        return build("mode", name, process, String.valueOf(mode));
    }

    public static Uri getMainConfigUri() {
        return getContentUri().buildUpon().appendPath("main").build();
    }

    private static Uri build(String type, String name, String process, String value) {
        return getContentUri().buildUpon().appendPath(type).appendPath(name).appendPath(process)
                .appendPath(value).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
