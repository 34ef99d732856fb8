/*
 * Extends the Lottie view so that any error thrown while drawing a frame is logged instead of
 * crashing the app, except in debug mode where the error is passed on.
 */
package com.alipay.iot.iotiny.cl.component.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.RocketEngineBase;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api",
        Level = "container", Product = "容器")
public class CLottieAnimationView extends LottieAnimationView {
    private static final String TAG = "CLottieAnimationView";

    public CLottieAnimationView(Context context) {
        super(context);
    }

    public CLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Catches Throwable, not just Exception, so Errors raised during drawing are also caught.
        // Release builds log the error and skip that frame. Debug builds rethrow it; this compiles
        // without a throws clause because the try body throws only unchecked types.
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            CLog.e(TAG, "[CLottieAnimationView#onDraw] failed. catch exception=" + e);
            if (RocketEngineBase.getInstance().isDebug()) {
                throw e;
            }
        }
    }
}
