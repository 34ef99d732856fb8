/*
 * The base for JS API implementations. It captures the main-thread handler at construction and
 * holds the rocket injected through setRocket. Its helpers complete a CLJsApiCallback either with
 * a raw data string or with a JSON object built from an error code. The public constants give
 * those result codes and the JSON error key.
 */
package com.alipay.iot.iotiny.cl;

import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alipay.iot.iotiny.cl.utils.CLThreadUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
@Keep
public class CLJsApiBase {
    private static final String TAG = "CLJsApiBase";

    public static final int CL_JS_API_CODE_SUCCESS = 0;
    public static final int CL_JS_API_CODE_PARAM_ERROR = -3;
    public static final int CL_JS_API_NOT_SUPPORT = -2;
    public static final int CL_JS_API_ERR_CODE_SYS_ERR = -1;
    public static final int CL_JS_API_CODE_RETURN_ERROR = -4;
    public static final String CL_JS_API_KEY_ERR_CODE = "error";

    private Handler mMainThreadHandler = null;
    /**
     * Null until setRocket is called, so getRocket can return null before then.
     */
    private ICLRocket mRocket = null;

    public CLJsApiBase() {
        mMainThreadHandler = CLThreadUtils.getMainHandler();
    }

    /**
     * Passes data through unchanged and returns the callback's result. A null callback is logged
     * and returns -19 instead.
     */
    public int doAndReleaseCallback(@NonNull CLJsApiCallback callback, @NonNull String data) {
        if (callback == null) {
            CLog.e(TAG, "[CLJsApiBase#doAndReleaseCallback] failed. callback cannot be null");
            return -19;
        }
        int res =  callback.doAndReleaseCallback(data);

        return res;
    }

    /**
     * Success sends the empty object {}. Any other code is put under the error key; for example,
     * CL_JS_API_CODE_PARAM_ERROR gives {"error":-3}. A null callback returns -19.
     */
    public int doAndReleaseCallback(@NonNull CLJsApiCallback callback, int errCode) {
        if (callback == null) {
            CLog.e(TAG, "[CLJsApiBase#doAndReleaseCallback] failed. callback cannot be null");
            return -19;
        }
        JSONObject errObj = new JSONObject();
        if (errCode != CL_JS_API_CODE_SUCCESS) {
            try {
                errObj.put(CL_JS_API_KEY_ERR_CODE, errCode);
            } catch (JSONException e) {
                CLog.e(TAG, "[CLJsApiBase#doAndReleaseCallback] failed. jsonObject put error failed. with exception " + e.getMessage());
                e.printStackTrace();
            }
        }
        return callback.doAndReleaseCallback(errObj.toString());
    }


    /**
     * Null runnables are ignored. Others are queued on the main-thread handler and run later, not
     * inline.
     */
    public void postOnUiThread(@NonNull Runnable r) {
        if (r != null) {
            mMainThreadHandler.post(r);
        }
    }

    public void setRocket(ICLRocket rocket) {
        mRocket = rocket;
    }

    @Nullable
    public ICLRocket getRocket() {
        return mRocket;
    }
}
