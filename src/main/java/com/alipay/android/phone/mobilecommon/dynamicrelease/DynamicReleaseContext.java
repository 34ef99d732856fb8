/*
 * Records the outcome of a release per business type in private prefs, keyed "bizType.rollback"
 * and "bizType.apply", and writes a behaviour log line for it. One lazily built, double-checked
 * singleton owns the prefs.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;

import java.util.List;

/**
 * Where release results end up: the last applied and rolled-back versions of each business type,
 * with the result, kept in the "DynamicReleaseResult" prefs.
 */
public class DynamicReleaseContext {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile DynamicReleaseContext instance;
    private final SharedPreferences prefs;

    private DynamicReleaseContext(Context context) {
        prefs = context.getSharedPreferences("DynamicReleaseResult", Context.MODE_PRIVATE);
    }

    public static DynamicReleaseContext getInstance(Context context) {
        if (instance == null) {
            synchronized (DynamicReleaseContext.class) {
                if (instance == null) {
                    // Uses the application context when there is one, so the singleton does not
                    // hold the context that was passed in.
                    instance = new DynamicReleaseContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public void handleResult(String bizType, List<DynamicReleaseEntity> rollbackItems, List<DynamicReleaseEntity> applyItems,
                             DynamicReleaseProcessResult result) {
        SharedPreferences.Editor editor = prefs.edit();
        if (rollbackItems != null && !rollbackItems.isEmpty()) {
            // Only the first item's version is recorded, stored as "version:result" with the
            // result's string form; a later call overwrites the value.
            editor.putString(bizType + ".rollback", rollbackItems.get(0).getDynamicReleaseVersion() + ":" + result);
        }
        if (applyItems != null && !applyItems.isEmpty()) {
            editor.putString(bizType + ".apply", applyItems.get(0).getDynamicReleaseVersion() + ":" + result);
        }
        // apply writes asynchronously, so a read right after this call sees the in-memory value.
        editor.apply();
        // apply is 1 whenever applyItems is non-null, even when the list is empty.
        DynamicReleaseBehaveLogger.writeLog(bizType, null, null, applyItems != null ? 1 : 0, "Result|" + result, null);
    }
}
