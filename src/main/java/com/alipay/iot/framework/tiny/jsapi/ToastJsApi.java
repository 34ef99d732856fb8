/*
 * Shows and hides a centered toast for a bridge caller. showToast and hideToast dispatch under
 * their own action names, and handleEvent routes by event.action; unknown actions get only the
 * base handling. Both paths share the mToast field, which is written and cancelled only on the
 * main looper, and destroy cancels the last toast shown.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class ToastJsApi extends BaseCubeJsApi {

    public ToastJsApi(JsApiEventDispatcher eventDispatcher) {
        super(eventDispatcher);
    }

    /**
     * 显示一个提示
     */
    @CLJsApiAsync
    public void showToast(String jsonParams, CLJsApiCallback callback) {
        dispatchEvent("showToast", jsonParams, callback);
    }

    /**
     * 隐藏一个提示
     */
    @CLJsApiAsync
    public void hideToast(String jsonParams, CLJsApiCallback callback) {
        dispatchEvent("hideToast", jsonParams, callback);
    }

    @Override
    protected void handleEvent(TinyEvent event, TinyBridgeContext context) {
        super.handleEvent(event, context);
        if (TextUtils.equals(event.action, "showToast")) {
            showToast(event.jsonParams, context);
        } else if (TextUtils.equals(event.action, "hideToast")) {
            hideToast();
        }
    }

    /**
     * Holds the most recent toast and is null until the first show; a new show replaces it without
     * cancelling the previous one.
     */
    private Toast mToast;

    private void hideToast() {
        // The null check runs on the calling thread; if no toast was ever shown, hide does
        // nothing.
        if (mToast != null) {
            ThreadUtils.runMainLooper(new Runnable() {
                @Override
                public void run() {
                    mToast.cancel();
                }
            });
        }
    }

    private void showToast(JSONObject jsonObject, final TinyBridgeContext context) {
        //@("content") 文本内容
        //@("duration") 显示时长，默认3000
        try {
            final String content = jsonObject.getString("content");
            if (TextUtils.isEmpty(content)) {
                // Empty or missing content answers a bare error and shows nothing.
                context.sendError();
                return;
            }

            int tmpDuration = 3000;
            if (jsonObject.containsKey("duration")) {
                // getInteger returns a boxed value; a duration that is present but null throws on
                // unboxing and ends in the catch's error.
                tmpDuration = jsonObject.getInteger("duration");
            }

            // Copied into a final local so the main-looper runnable can capture it.
            final int finalDuration = tmpDuration;
            ThreadUtils.runMainLooper(new Runnable() {
                @Override
                public void run() {
                    mToast = Toast.makeText(ServiceManager.getInstance().getApplicationContext(), content, finalDuration);
                    // 将消息提示框放在屏幕中央
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            });
        } catch (Exception e) {
            BioLog.e(TAG, e);
            // Any exception, including one from a null jsonObject, is logged and answered with a
            // bare error.
            context.sendError();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancels the last toast so it does not stay on screen after this API instance is
        // destroyed.
        hideToast();
    }
}
