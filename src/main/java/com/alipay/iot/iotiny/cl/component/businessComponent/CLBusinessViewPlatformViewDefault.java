/*
 * Placeholder business view: getView builds a red, centered TextView with white text, and the
 * constructor labels it as an unimplemented business component followed by the requested type,
 * e.g. type "pay" gives the line "type:pay".
 */
package com.alipay.iot.iotiny.cl.component.businessComponent;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "api", Product = "容器", Level = "container", BundleName = "iot-framework-tiny")
public class CLBusinessViewPlatformViewDefault extends CLBusinessViewPlatformViewBase {

    private static final String TAG = "CLBusinessComponentPlatformView";

    public CLBusinessViewPlatformViewDefault(@NonNull CLBaseRocket rocket, int id, @NonNull String developerName, @Nullable JSONObject cAttr, String type) {
        super(rocket, id, developerName, cAttr, type);

        String s = "组件未实现：business-component\ntype:" + type;
        // mView comes from CLBasePlatformView; when it is set, the cast assumes it is the TextView
        // built by getView.
        if (mView != null) {
            ((TextView) mView).setText(s);
        }
    }

    @NonNull
    @Override
    public View getView(Context c) {
        TextView textView = new TextView(c);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.RED);
        return textView;
    }

    @Override
    public void onDestroy() {
        // Only logs; the TextView holds nothing to release.
        CLog.e(TAG, "[CLottiePlatformView#onDestroy]");
    }
}
