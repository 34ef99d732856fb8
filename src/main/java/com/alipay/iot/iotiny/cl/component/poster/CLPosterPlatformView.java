/*
 * Supplies a placeholder poster component: the view it builds is a centered TextView saying the
 * component is not implemented. The only update it honours is a backgroundColor entry in the
 * params passed to onUpdate. An update with null params, or with no view, is logged and ignored.
 * Destroying the component only writes a log line.
 */
package com.alipay.iot.iotiny.cl.component.poster;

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

/*
    Poster 组件
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "\u5bb9\u5668")
public class CLPosterPlatformView extends CLBasePlatformView<View> {

    private static final String TAG = "PosterPlatformView";

    public CLPosterPlatformView(@NonNull CLBaseRocket rocket, int viewId, @NonNull String firstRenderName, @Nullable JSONObject params) {
        super(rocket, viewId, firstRenderName, params);
    }

    @NonNull
    @Override
    public View getView(Context context) {
        // 默认实现
        TextView resultTV = new TextView(context);
        resultTV.setText("未实现 poster 组件");
        resultTV.setGravity(Gravity.CENTER);
        return resultTV;
    }

    /**
     * Only backgroundColor is read. An absent or empty value is skipped without logging. A string
     * that Color.parseColor rejects, such as a misspelled color name, is caught below and logged,
     * and the view keeps its previous background.
     */
    @Override
    public void onUpdate(JSONObject params) {
        if (null == params) {
            CLog.e(TAG, "[CLottiePlatformView#onUpdate] failed. params cannot be null");
            return;
        }

        // mView is the inherited view field. When it is null there is nothing to colour, so the
        // update stops before any param is read.
        if (null == mView) {
            CLog.e(TAG, "[CLottiePlatformView#onUpdate] failed. mView cannot be null");
            return;
        }

        CLog.e(TAG, "[CLottiePlatformView#onUpdate]," + "param:" + params);
        // 更新背景色
        if (params.has("backgroundColor")) {
            String backgroundColorStr = params.optString("backgroundColor", "");
            if (!TextUtils.isEmpty(backgroundColorStr)) {
                try {
                    int color = Color.parseColor(backgroundColorStr);
                    mView.setBackgroundColor(color);
                } catch (Throwable e) {
                    CLog.e(TAG, "[CLottiePlatformView#onUpdate#backgroundColor] failed. illegal backgroundColor=" + backgroundColorStr);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        CLog.e(TAG, "[CLottiePlatformView#onDestroy]");
    }
}
