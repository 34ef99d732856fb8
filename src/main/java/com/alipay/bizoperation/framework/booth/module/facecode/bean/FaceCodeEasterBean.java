/*
 * Holds where and how a face-code easter view is placed and shown, read from an optional JSON
 * string. The one-argument constructor parses gravity, scale, x, y and uiMode from that string,
 * keeping the field defaults for absent keys. It then builds a DisplayData from the same string. A
 * parse failure is only logged, so fields set before the failure keep their parsed values and the
 * rest keep defaults. getEasterDisplayData wraps the parsed DisplayData in a new EasterDisplayData
 * on every call.
 */
package com.alipay.bizoperation.framework.booth.module.facecode.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.view.module.EasterDisplayData;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FaceCodeEasterBean {
    private static final String TAG = "FaceCodeEasterBean";
    private static final String KEY_GRAVITY = "gravity";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";
    private static final String KEY_UI_MODE = "uiMode";
    public String gravity = "1";
    public float scale = 1f;
    /**
     * -1 stays when the JSON has no x key; y works the same way.
     */
    public int x = -1;
    public int y = -1;
    public DisplayData displayData = null;
    public String uiMode = "small";

    public String extInfo;

    /**
     * No parsing happens here, so every field keeps its default and displayData stays null.
     */
    public FaceCodeEasterBean() {
    }

    public FaceCodeEasterBean(String extInfo) {
        this.extInfo = extInfo;
        getCoordinate();
    }

    public boolean isBigMode() {
        // Any other value, including null from a JSON null, counts as not big.
        return "big".equals(uiMode);
    }

    private void getCoordinate() {
        try {
            if (!TextUtils.isEmpty(extInfo)) {
                JSONObject  jsonObject = JSONObject.parseObject(extInfo);
                if (jsonObject.containsKey(KEY_GRAVITY)) {
                    gravity = jsonObject.getString(KEY_GRAVITY);
                }
                if (jsonObject.containsKey(KEY_SCALE)) {
                    // getFloat returns a boxed Float, so a JSON null here fails on unboxing; the
                    // catch logs it and the keys after this one are skipped.
                    scale = jsonObject.getFloat(KEY_SCALE);
                }
                if (jsonObject.containsKey(KEY_X)) {
                    x = jsonObject.getIntValue(KEY_X);
                }
                if (jsonObject.containsKey(KEY_Y)) {
                    y = jsonObject.getIntValue(KEY_Y);
                }
                if (jsonObject.containsKey(KEY_UI_MODE)) {
                    uiMode = jsonObject.getString(KEY_UI_MODE);
                }
                // Runs last, so any earlier exception leaves displayData null.
                displayData = DisplayData.getDisplayData(extInfo);
            }
        } catch (Exception e) {
            BioLog.e(TAG,e);
        }
    }

    public EasterDisplayData getEasterDisplayData() {
        EasterDisplayData ret = new EasterDisplayData();
        ret.setDisplayData(displayData);
        return ret;
    }
}
