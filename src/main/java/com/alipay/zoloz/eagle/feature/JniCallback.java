/*
 * Base class for native-layer notifications. Three private entry points, for business-info errors,
 * general errors and events, each log the call and forward it to the matching abstract hook that a
 * subclass implements.
 */
package com.alipay.zoloz.eagle.feature;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.EagleLog;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class JniCallback {

    /**
     * Set per instance, so log lines carry the concrete subclass name.
     */
    public final String TAG = this.getClass().getSimpleName();

    // 以下私有方法由 native 层回调
    private void bizInfo_error(int code, String msg) {
        EagleLog.e(TAG, "bizInfo_error(code=" + code + "): " + "msg=" + msg);

        // Any Throwable from the hook is logged and swallowed, so nothing propagates back to the
        // native caller.
        try {
            onBizInfoError(code, msg);
        } catch (Throwable e) {
            EagleLog.w(TAG, e);
        }
    }

    private void error(int code, String msg) {
        EagleLog.e(TAG, "error(code=" + code + "): " + "msg=" + msg);
        try {
            onError(code, msg);
        } catch (Throwable e) {
            EagleLog.w(TAG, e);
        }
    }

    private void event(int code, Map<String, Object> params) {
        // Only the parameter keys are logged, not their values; a null map is logged as "null" and
        // still passed to onEvent.
        String paramStr = params == null ? "null" : TextUtils.join(",", params.keySet());
        EagleLog.i(TAG, "event(code=" + code + "): " + "params=[" + paramStr + "]");
        try {
            onEvent(code, params);
        } catch (Throwable e) {
            EagleLog.w(TAG, e);
        }
    }

    public abstract void onBizInfoError(int code, String msg);

    public abstract void onError(int code, String msg);

    public abstract void onEvent(int code, Map<String, Object> params);

}
