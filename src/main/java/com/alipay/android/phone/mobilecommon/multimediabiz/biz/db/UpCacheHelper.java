/*
 * Caches upload responses as JSON strings in a private SharedPreferences file, keyed by the file's
 * sign. saveToLocal writes one entry and loadExistsResult parses it back into the requested
 * response class. Both do nothing, or return null, when no application context exists.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.FileUpResp;
import com.alipay.xmedia.common.biz.utils.AppUtils;

/** Answers of finished uploads, kept by the uploaded file's sign so a repeat upload is skipped. */
public class UpCacheHelper {
    private static final String PREFS = "multimedia_up_resp";

    /**
     * Returns null when there is no context or nothing is stored under fileSign.
     */
    public static <T extends FileUpResp> T loadExistsResult(Class<T> clazz, String fileSign) {
        SharedPreferences prefs = prefs();
        String json = prefs == null ? null : prefs.getString(fileSign, null);
        return json == null ? null : JSON.parseObject(json, clazz);
    }

    public static void saveToLocal(FileUpResp upResp, String fileSign) {
        SharedPreferences prefs = prefs();
        if (prefs != null && upResp != null && fileSign != null) {
            // apply() updates memory at once and writes to disk in the background. A later save
            // under the same sign replaces this entry.
            prefs.edit().putString(fileSign, JSON.toJSONString(upResp)).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = AppUtils.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
