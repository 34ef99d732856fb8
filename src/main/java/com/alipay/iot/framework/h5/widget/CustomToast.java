/*
 * Shows a short text message in a system-level overlay window placed near the bottom of the screen
 * and removes it after five seconds. Each show first removes any message still visible, then
 * inflates a fresh view and adds it through the window manager. A delayed callback on the main
 * looper hides the message only if that same view is still the one on screen, so a newer message
 * is not cut short by an older timer.
 */
package com.alipay.iot.framework.h5.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alipay.iot.framework.h5.biz.R;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 自定义Toast
 */

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container",Product = "容器")
public class CustomToast {
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private int startX;
    private int startY;
    private View view;
    private Context mContext;

    public CustomToast(Context context) {
        mContext = context;
    }

    public void showToast(String content) {
        // Clears any earlier message first, so at most one view from this instance is attached at
        // a time.
        hideToast();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        view = View.inflate(mContext, R.layout.dialog_customize_toast, null);
        TextView tvToast = (TextView) view.findViewById(R.id.tv_dialog_toast_content);
        tvToast.setText(content);
        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = 2013;
        params.format = PixelFormat.TRANSLUCENT;
        // 适配 8.0
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY; older releases take
            // TYPE_SYSTEM_ALERT.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.gravity = Gravity.TOP;
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        // Measured from the top because gravity is TOP: on a 1920-pixel-tall display the offset is
        // 1728, so the message sits in the lowest tenth.
        params.y = (int) (screenHeight * 0.9);
        windowManager.addView(view, params);

        // Captures the view shown now so the timer can tell whether it has since been replaced or
        // hidden.
        final View shownView = view;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If showToast ran again within the 5000 ms, view points to the newer message and
                // this timer does nothing.
                if (view == shownView) {
                    hideToast();
                }
            }
        }, 5000);
    }

    public void hideToast() {
        if (view != null) {
            // Only removes views that are still attached, so a view that is already detached is
            // not removed twice.
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
            // Clearing both references makes a second call do nothing.
            view = null;
            windowManager = null;
        }

    }
}
