/*
 * Keeps the result-page skin config in step with the remote config service through one lazily
 * created instance. Each getDecalsConfig call runs freshConfig, which compares the remote
 * "resultPageSkin" value with the in-memory copy, seeded from SpUtils. A changed value is saved,
 * the Glide disk cache is cleared, and the JSON is parsed into a DecalsConfig. isEmpty reflects
 * the state left by the last refresh.
 */
package com.alipay.dragonfly.payresult.module.decals;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.framework.utils.SpUtils;
import com.alipay.dragonfly.payresult.module.decals.module.DecalsConfig;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.bumptech.glide.Glide;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class DecalsManager
{
    private static final String KEY_CONFIG = "resultPageSkin";
    private static DecalsManager instance;
    private final String TAG;
    private DecalsConfig mDecalsConfig;
    /**
     * Last known raw skin JSON: "" before the first refresh, and null after a refresh finds no
     * remote value.
     */
    private String payresultConfigStr;

    static {
        DecalsManager.instance = null;
    }

    private DecalsManager() {
        this.TAG = DecalsManager.class.getSimpleName();
        this.payresultConfigStr = "";
    }

    /**
     * Glide's clearDiskCache must run off the main thread, so a main-thread call hands it to
     * ThreadUtils.execute and other threads clear inline; exceptions thrown here are only logged.
     */
    private void clearImageDiskCache(final Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        FLog.i(DecalsManager.this.TAG, "[clearImageDiskCache]");
                        Glide.get(context).clearDiskCache();
                    }
                });
            }
            else {
                Glide.get(context).clearDiskCache();
            }
        }
        catch (Exception ex) {
            FLog.e(this.TAG, ex);
        }
    }

    private void freshConfig() {
        final ConfigManager cm = ServiceManager.getInstance().getService(ConfigManager.class);
        // The saved copy is read only when memory holds none, for example on the first call or
        // after a refresh that found no remote value.
        if (TextUtils.isEmpty(this.payresultConfigStr)) {
            this.payresultConfigStr = SpUtils.get(ServiceManager.getInstance().getApplicationContext(), "resultPageSkin", "");
        }
        final String skinConfig = cm.getConfig("resultPageSkin");
        try {
            if (!TextUtils.isEmpty(skinConfig)) {
                // A changed remote value replaces the memory copy, is saved, clears the image
                // cache and is parsed; if parsing throws, the new string stays saved while
                // mDecalsConfig keeps its old object.
                if (!skinConfig.equals(this.payresultConfigStr)) {
                    this.payresultConfigStr = skinConfig;
                    SpUtils.put(ServiceManager.getInstance().getApplicationContext(), "resultPageSkin", this.payresultConfigStr);
                    this.clearImageDiskCache(ServiceManager.getInstance().getApplicationContext());
                    this.mDecalsConfig = JSON.parseObject(this.payresultConfigStr, DecalsConfig.class);
                }
                else if (this.mDecalsConfig == null) {
                    this.mDecalsConfig = JSON.parseObject(this.payresultConfigStr, DecalsConfig.class);
                }
                // Whenever a config object exists, it is parsed again from the string, so each
                // successful call leaves a fresh DecalsConfig instance.
                if (this.mDecalsConfig != null) {
                    this.mDecalsConfig = JSON.parseObject(this.payresultConfigStr, DecalsConfig.class);
                }
            }
            else {
                // An empty remote value drops both in-memory copies but leaves the saved string,
                // which the next call reloads before comparing.
                this.payresultConfigStr = null;
                this.mDecalsConfig = null;
            }
        }
        catch (Throwable es) {
            FLog.e(this.TAG, es);
        }
    }

    public static DecalsManager getInstance() {
        if (DecalsManager.instance == null) {
            synchronized (DecalsManager.class) {
                if (DecalsManager.instance == null) {
                    DecalsManager.instance = new DecalsManager();
                }
            }
        }
        return DecalsManager.instance;
    }

    /**
     * Refreshes on every call; returns null when there is no remote value or parsing has never
     * succeeded.
     */
    public DecalsConfig getDecalsConfig() {
        this.freshConfig();
        return this.mDecalsConfig;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty((CharSequence)this.payresultConfigStr);
    }
}
