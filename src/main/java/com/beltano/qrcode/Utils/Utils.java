/*
 * Holds a ContentProvider that does its only work in onCreate, where it hands the Application to
 * PelsafenEnv; its query, insert, update, delete and getType methods change nothing and return
 * null or zero.
 */
package com.beltano.qrcode.Utils;

import iot.alg.pelsafen.util.PelsafenEnv;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.mobile.framework.MpaasClassInfo;

public final class Utils {
    /**
     * This provider has no data of its own, so every data operation returns 0 or null.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class ContentProvider4SubUtil extends ContentProvider {
        @Override
        public int delete(@NonNull Uri uri, @Nullable String selection,
                          @Nullable String[] selectionArgs) {
            return 0;
        }

        @Nullable
        @Override
        public String getType(@NonNull Uri uri) {
            return null;
        }

        @Nullable
        @Override
        public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
            return null;
        }

        @Override
        public boolean onCreate() {
            // When getContext returns null, PelsafenEnv.fetchApplication supplies the Application
            // instead.
            Context context = getContext();
            if (context == null) {
                PelsafenEnv.setApplication(PelsafenEnv.fetchApplication());
            } else {
                // The application context is stored rather than the provider's own context, so
                // PelsafenEnv gets the process-wide object.
                PelsafenEnv.setApplication((Application) context.getApplicationContext());
            }
            // Returning true tells Android that the provider loaded.
            return true;
        }

        @Nullable
        @Override
        public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                            @Nullable String selection, @Nullable String[] selectionArgs,
                            @Nullable String sortOrder) {
            return null;
        }

        @Override
        public int update(@NonNull Uri uri, @Nullable ContentValues values,
                          @Nullable String selection, @Nullable String[] selectionArgs) {
            return 0;
        }
    }
}
