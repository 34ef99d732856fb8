/*
 * A status icon that stacks three images: connection type and strength, a hint badge for slow
 * networks or the carrier, and an offline mark. It listens to the shared SignalManager while
 * attached or made visible and redraws from its callbacks. onSignalChanged records whether a
 * mobile signal exists and onSimSlotChanged reads that flag, so the carrier badge depends on the
 * last signal update.
 */
package com.alipay.iot.framework.tiny.api.ui.signal;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.iot.framework.tiny.api.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Description:信号图标，显示网络类型、信号强度与离线状态
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class SignalIconView extends FrameLayout implements SignalManager.SignalChangeListener {

    private static final String TAG = "IoTTiny-SignalIconView";

    private SignalManager mSignalManager;
    private ImageView mImageType;
    private ImageView mImageHint;
    private ImageView mImageOffline;
    /**
     * Cleared only when a mobile update reports level 0 or below; onSimSlotChanged uses it to hide
     * the carrier badge when there is no service.
     */
    private boolean hasMobileSignal;
    private int mTintColor;

    public SignalIconView(Context context, int color) {
        super(context);
        hasMobileSignal = true;
        mSignalManager = SignalManager.getInstance();
        // A zero color is replaced with a fixed default, so the first setColor call differs from
        // the initial mTintColor of 0 and applies the filter.
        if (color == 0) {
            color = 0xff118ee9;
        }

        // One LayoutParams instance is shared by all three children, centering each on top of the
        // previous in FrameLayout order.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        mImageType = new ImageView(context);
        mImageType.setLayoutParams(params);
        addView(mImageType);

        mImageHint = new ImageView(context);
        mImageHint.setLayoutParams(params);
        addView(mImageHint);

        mImageOffline = new ImageView(context);
        mImageOffline.setLayoutParams(params);
        // The offline mark keeps its own fixed color filter and is never retinted by setColor; it
        // stays hidden until onConnectionChanged reports offline.
        mImageOffline.setColorFilter(0xffff0000, PorterDuff.Mode.SRC_ATOP);
        mImageOffline.setImageResource(R.drawable.ic_signal_offline);
        mImageOffline.setVisibility(View.GONE);
        addView(mImageOffline);

        setColor(color);
        setClickable(false);
    }

    @Override
    public void setVisibility(int visibility) {
        // Listener bookkeeping follows visibility changes only; setting the same visibility again
        // neither adds nor removes the listener.
        if (visibility != getVisibility()) {
            if (visibility == View.VISIBLE) {
                mSignalManager.addListener(this);
            } else {
                mSignalManager.removeListener(this);
            }
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        // Attaching registers the manager and adds this listener; detaching reverses both, so
        // updates stop once the view leaves the window.
        super.onAttachedToWindow();
        mSignalManager.register();
        mSignalManager.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSignalManager.unregister();
        mSignalManager.removeListener(this);
    }

    @Override
    public void onSignalChanged(int type, int level) {
        BioLog.i(TAG, "onSignalChanged type:" + type + ",level:" + level);

        switch (type) {
        case ConnectivityManager.TYPE_WIFI:
            mImageHint.setVisibility(View.GONE);

            // Wi-Fi levels are shifted by one: level 1 shows wifi_2, 2 shows wifi_3, 3 shows
            // wifi_4, and 0 or any other level falls back to wifi_1.
            switch (level + 1) {
            case 2:
                mImageType.setImageResource(R.drawable.ic_signal_wifi_2);
                break;
            case 3:
                mImageType.setImageResource(R.drawable.ic_signal_wifi_3);
                break;
            case 4:
                mImageType.setImageResource(R.drawable.ic_signal_wifi_4);
                break;
            default:
                mImageType.setImageResource(R.drawable.ic_signal_wifi_1);
                break;
            }
            break;

        case ConnectivityManager.TYPE_ETHERNET:
            mImageHint.setVisibility(View.GONE);
            mImageType.setImageResource(R.drawable.ic_signal_ethernet);
            break;

        // Any type other than Wi-Fi or Ethernet is treated as mobile; the flag is reset here and
        // cleared again only by the no-signal branch.
        default:
            hasMobileSignal = true;

            // 移动网络信号
            mImageHint.setVisibility(level > 0 ? View.VISIBLE : View.GONE);
            // Levels above 4 are clamped, so 6 shows cellular_4; 0 or a negative level shows the
            // no-signal icon.
            level = level > 4 ? 4 : level;
            switch (level) {
            case 1:
                mImageType.setImageResource(R.drawable.ic_signal_cellular_1);
                break;

            case 2:
                mImageType.setImageResource(R.drawable.ic_signal_cellular_2);
                break;

            case 3:
                mImageType.setImageResource(R.drawable.ic_signal_cellular_3);
                break;

            case 4:
                mImageType.setImageResource(R.drawable.ic_signal_cellular_4);
                break;

            default:
                mImageType.setImageResource(R.drawable.ic_signal_no);
                hasMobileSignal = false;
                break;
            }
            break;
        }
    }

    @Override
    public void onConnectionChanged(boolean online) {
        BioLog.i(TAG, "onConnectionChanged:" + String.valueOf(online));
        mImageOffline.setVisibility(online ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSimSlotChanged(int slot, String operator) {
        BioLog.i(TAG, "onSimSlotChanged slot:" + slot + ",operator:" + operator);

        // A slow connection always shows the 3G badge; on a fast dual-SIM device only the two
        // listed operator codes get a badge, and only while a mobile signal exists; otherwise the
        // badge is hidden.
        boolean isHint = false;

        if (!mSignalManager.isConnectionFast()) {
            // 慢速网络标识
            mImageHint.setImageResource(R.drawable.ic_signal_3g);
            isHint = true;

        } else if (mSignalManager.isDualSim()) {
            // 运营商标识
            if ("46000".equals(operator)) {
                mImageHint.setImageResource(R.drawable.ic_signal_cmcc);
                isHint = true;

            } else if ("46001".equals(operator)) {
                mImageHint.setImageResource(R.drawable.ic_signal_cuc);
                isHint = true;
            }
            isHint = isHint && hasMobileSignal;
        }

        mImageHint.setVisibility(isHint ? View.VISIBLE : View.GONE);
    }

    public void setColor(int color) {
        // Skips work when the color is unchanged; only the type and hint images are tinted.
        if (mTintColor != color) {
            mTintColor = color;
            mImageType.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            mImageHint.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
