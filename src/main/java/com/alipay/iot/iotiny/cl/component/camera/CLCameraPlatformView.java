/*
 * Camera view used when no camera factory is registered: it shows a centered text label saying the
 * camera component is not implemented, and onUpdate honours only a backgroundColor key.
 */
package com.alipay.iot.iotiny.cl.component.camera;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.component.CLBasePlatformView;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "api", Product = "容器", Level = "container", BundleName = "iot-framework-tiny")
public class CLCameraPlatformView extends CLBasePlatformView<View> {

    private static final String TAG = "CameraPlatformView";

    public CLCameraPlatformView(@NonNull CLBaseRocket rocket, int i, @NonNull String s, @Nullable JSONObject cAttr) {
        // Passes all arguments straight to CLBasePlatformView.
        super(rocket, i, s, cAttr);
    }

    @NonNull
    @Override
    public View getView(Context c) {
        TextView textView = new TextView(c);
        textView.setText("未实现 camera 组件");
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void onUpdate(JSONObject params) {
        // A null params object or a view not yet created is logged and ignored.
        if (params == null) {
            CLog.e(TAG, "[CLottiePlatformView#onUpdate] failed. params cannot be null");
            return;
        }
        if (mView == null) {
            CLog.e(TAG, "[CLottiePlatformView#onUpdate] failed. mView cannot be null");
            return;
        }

        if (params.has("backgroundColor")) {
            // An empty value is skipped; any other string goes to Color.parseColor, e.g. "#00FF00"
            // gives green.
            String backgroundColor = params.optString("backgroundColor", "");
            if (!TextUtils.isEmpty(backgroundColor)) {
                try {
                    int bColor = Color.parseColor(backgroundColor);
                    mView.setBackgroundColor(bColor);
                } catch (Throwable e) {
                    CLog.e(TAG, "[CLottiePlatformView#onUpdate#backgroundColor] failed. illegal backgroundColor=" + backgroundColor);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Holds no resources of its own; a missing view is only logged.
        if (mView == null) {
            CLog.e(TAG, "[CLottiePlatformView#onDestroy] failed. mView cannot be null");
            return;
        }

    }
}
