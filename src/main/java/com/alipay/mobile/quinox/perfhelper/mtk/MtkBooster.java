/*
 * Drives a core/frequency scenario through the "mtk-perfservice" system service. newInstance
 * returns a booster only when PerfServiceProxy finds that service. initWithConfig registers one
 * big/little scenario and keeps the handle it returns. startBoost, stopBoost and destroy then
 * enable that handle with a timeout, disable it and unregister it. Each of those three acts only
 * while the inherited mInitSucceed flag is set.
 */
package com.alipay.mobile.quinox.perfhelper.mtk;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.perfhelper.BaseBooster;
import com.alipay.mobile.quinox.utils.TraceLogger;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework", ExportJarName = "unknown")
public class MtkBooster extends BaseBooster {
    private final PerfServiceProxy perfService;
    /**
     * Starts at -1, the same value the proxy returns when registration fails, so isRegistered
     * reports false until a real positive handle arrives.
     */
    private int handle = -1;

    private MtkBooster(PerfServiceProxy perfService) {
        super();
        this.perfService = perfService;
    }

    /**
     * Returns null when the system service is absent, so callers must check before use.
     */
    public static MtkBooster newInstance(Context context) {
        PerfServiceProxy perfService = PerfServiceProxy.newInstance(context);
        if (perfService != null) {
            return new MtkBooster(perfService);
        }
        return null;
    }

    @Override
    public String getId() {
        return "mtk";
    }

    @Override
    public boolean initWithConfig(JSONObject config) {
        // Each key falls back to its default when missing. For example, {"scn_core_big":4}
        // registers 4, 10000000, 10, 10000000.
        int big_core = config.optInt("scn_core_big", 10);
        int big_freq = config.optInt("scn_freq_big", 10000000);
        int little_core = config.optInt("scn_core_little", 10);
        int little_freq = config.optInt("scn_freq_little", 10000000);
        TraceLogger.d("MtkBooster", "big core: " + big_core + ":" + big_freq + ", little: " + little_core + ":" + little_freq);
        // The proxy turns any reflection or service failure into -1, which makes initWithConfig
        // return false.
        handle = perfService.userRegBigLittle(big_core, big_freq, little_core, little_freq);
        TraceLogger.d("MtkBooster", "userReg handle = " + handle);
        return isRegistered();
    }

    @Override
    public boolean startBoost(int timeoutMs) {
        if (mInitSucceed) {
            // Returns true whenever the flag is set, even if this call failed, because the proxy
            // only logs failures.
            perfService.userEnableTimeoutMs(handle, timeoutMs);
            return true;
        }
        return false;
    }

    @Override
    public void stopBoost() {
        if (mInitSucceed) {
            perfService.userDisable(handle);
        }
    }

    @Override
    public void destroy() {
        if (mInitSucceed) {
            perfService.userUnreg(handle);
            // 0 also fails the handle > 0 test in isRegistered.
            handle = 0;
        }
    }

    @Override
    public String toString() {
        return "MtkBooster.mtk, handle=" + handle + ", initSucceed:" + mInitSucceed;
    }

    private boolean isRegistered() {
        return handle > 0;
    }
}
