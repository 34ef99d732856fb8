/*
 * Holds a skin's display window and skin data parsed from the remote JSON, plus checks on them.
 * isDateValidate tests the current time against startTime and endTime, and isScreenValidate
 * compares the screen's aspect ratio with the skin's sizeInfo, within a tolerance taken from
 * PayResultConfig.
 */
package com.alipay.dragonfly.payresult.module.decals.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DateUtil;
import com.alipay.zoloz.uiflow.utils.SizeUtils;

import java.util.Date;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class DecalsConfig
{
    private final String TAG;
    public String endTime;
    public Skin resultPageSkin;
    public String startTime;

    /**
     * Defaults are empty strings and a non-null Skin, so a freshly built object has sizeInfo "".
     */
    public DecalsConfig() {
        this.TAG = DecalsConfig.class.getSimpleName();
        this.startTime = "";
        this.endTime = "";
        this.resultPageSkin = new Skin();
    }

    /**
     * Returns true only when start is strictly before now and end is strictly after it; any throw
     * from parsing or comparing is logged and gives false.
     */
    public boolean isDateValidate() {
        final Date nowDate = new Date(System.currentTimeMillis());
        boolean isBigThenStartTime = false;
        boolean isLittleThenEndTime = false;
        try {
            final Date timeStart = DateUtil.strToDate(this.startTime);
            final Date timeEnd = DateUtil.strToDate(this.endTime);
            isBigThenStartTime = timeStart.before(nowDate);
            isLittleThenEndTime = timeEnd.after(nowDate);
        }
        catch (Throwable es) {
            FLog.e("DecalsConfig", es);
        }
        return isBigThenStartTime && isLittleThenEndTime;
    }

    public boolean isScreenValidate(final Context context) {
        final Pair<Integer, Integer> screenInfo = (Pair<Integer, Integer>)SizeUtils.getScreenSize(context);
        final int width = (int)screenInfo.first;
        final int high = (int)screenInfo.second;
        String sizeInfo = "";
        if (this.resultPageSkin != null) {
            sizeInfo = this.resultPageSkin.sizeInfo;
        }
        FLog.i("DecalsConfig", "[isScreenValidate] screenWidth=" + width + ",screenHeight=" + high + ",sizeInfo=" + sizeInfo);
        if (!TextUtils.isEmpty((CharSequence)sizeInfo)) {
            // sizeInfo is read as width*height, split on a literal asterisk; fewer than two parts
            // logs an error and returns false, and a non-numeric part makes parseInt throw out of
            // the method.
            final String[] cfg = sizeInfo.split("\\*");
            if (cfg != null && cfg.length > 1) {
                final int cfgWidth = Integer.parseInt(cfg[0]);
                final int cfgHigh = Integer.parseInt(cfg[1]);
                float f = 0.0f;
                float s = 0.0f;
                // Worked example: an 800x1280 portrait screen gives f = 800/1280 = 0.625; sizeInfo
                // "1280*800" gives s = 800/1280 = 0.625, so dec = 0 passes any positive mean,
                // while "800*1280" gives s = 1.6 and dec = 0.975.
                if (width <= high) {
                    f = width / (high * 1.0f);
                    s = cfgHigh / (cfgWidth * 1.0f);
                }
                else {
                    f = high / (width * 1.0f);
                    s = cfgWidth / (cfgHigh * 1.0f);
                }
                final float mean = PayResultConfig.getInstance().getDecalsMean();
                final float dec = Math.abs(s - f);
                // The check is strictly below the tolerance, so a mean of 0 rejects every skin.
                return dec < mean;
            }
            FLog.e(this.TAG, "cfg.length is error");
        }
        else {
            FLog.e(this.TAG, "sizeInfo is empty");
        }
        return false;
    }

    public boolean isUrlValidate() {
        return false;
    }
}
