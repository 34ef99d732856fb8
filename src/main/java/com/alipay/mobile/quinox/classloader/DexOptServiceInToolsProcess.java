/*
 * Runs DexFile.loadDex for the source and optimized paths carried in the intent, which
 * BundleClassLoader sends 5000 ms after a load made with dex2oat paused. Back-to-back loads in
 * this process are spaced using a static timestamp. An optional "fullCompile" extra also runs
 * NougatPolicy.fullCompile.
 */
package com.alipay.mobile.quinox.classloader;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.perfhelper.NougatPolicy;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimitedIntentService;

import dalvik.system.DexFile;

@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="quinox", BundleName="android-phone-mobilesdk-quinox")
public class DexOptServiceInToolsProcess extends OreoServiceUnlimitedIntentService {

    /**
     * Elapsed-realtime millis at the end of the last load in this process; it is 0 until the first
     * load.
     */
    private static long lastDexLoadTime;

    public DexOptServiceInToolsProcess() {
        super("DexOptServiceInToolsProcess");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String srcPath = intent.getStringExtra("src_path");
            String optPath = intent.getStringExtra("opt_path");
            Log.i("mytest", "srcPath: " + srcPath + " optPath: " + optPath);

            // Both extras must be non-empty, or the load is skipped and only the fullCompile check
            // runs.
            if (!TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(optPath)) {
                try {
                    long ms = SystemClock.elapsedRealtime() - lastDexLoadTime;

                    // If the previous load ended under 3000 ms ago, it sleeps for the time already
                    // elapsed; for example, 1200 ms after the last load it sleeps 1200 ms. An
                    // interval of 0 sleeps not at all.
                    if (0 < ms && ms < 3 * 1000) {
                        TraceLogger.i("DexOptServiceInToolsProcess", "opt interval is in 5s, wait:" + ms);
                        Log.i("mytest", "dexopt wait:" + ms);
                        SystemClock.sleep(ms);
                    }

                    long startMs = SystemClock.elapsedRealtime();

                    // The returned DexFile is discarded; the call is made so the optimized output
                    // is written at optPath.
                    DexFile.loadDex(srcPath, optPath, 0);

                    lastDexLoadTime = SystemClock.elapsedRealtime();

                    TraceLogger.i("DexOptServiceInToolsProcess",
                            String.format("load dex: %s cost: %s", srcPath, lastDexLoadTime - startMs));
                    Log.i("mytest", "dexopt finish");
                } catch (Exception exception) {

                }
            }

            // Read independently of the path extras, so an intent can request only a full compile.
            boolean isFullCompile = intent.getBooleanExtra("fullCompile", false);
            if (isFullCompile) {
                try {
                    NougatPolicy.fullCompile(this);
                } catch (Throwable e) {
                    TraceLogger.e("DexOptServiceInToolsProcess", "full compile error. ", e);
                }
            }
        }
    }
}
