/*
 * Runs a rocket inside a host rocket. The constructor reads the host rocket id and the container's
 * x, y, width and height from the start params JSON. Those values later feed
 * generateStartRocketAppParams and generateContainerLayoutParams. getHostRocket resolves the host
 * id through CLRocket.getStartedRocket on every call, so the host view and the plugin callback are
 * looked up live rather than held. stopRocketPluginFromNative finds a started rocket by id, tells
 * the host's plugin callback, then destroys it.
 */
package com.alipay.iot.iotiny.cl;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.AbsoluteLayout;

import com.alipay.iot.iotiny.cl.utils.CLThreadUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

/**
 * A RocketPlugin is a rocket that runs and is displayed within a host rocket.
 *
 * Its host rocket is found by the host rocket id in the start params, see {@link #getHostRocket()}.
 * When a plugin is stopped, the host rocket's {@link IRocketPluginCallback} is told of it.
 */
@Keep
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class CLRocketPlugin extends CLRocket {
    private final static String TAG = "CLRocketPlugin";

    /**
     * 0 means no host; getHostRocket returns null for it.
     */
    private volatile int mHostRocketId = 0;

    private volatile JSONObject mStartRocketAppParams;

    /**
     * These fields are filled once in the constructor and used only for the container layout; they
     * stay 0 when the params are null or lack the keys.
     */
    private int mX = 0;
    private int mY = 0;
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Missing keys default to 0. For example,
     * {"host_rocket_id":12,"x":10,"y":20,"width":300,"height":200} gives host 12 and a 300x200
     * container at (10,20). A width or height that is not positive is only logged.
     */
    public CLRocketPlugin(@NonNull JSONObject startRocketAppParams, @Nullable ICLViewCallback viewCallback) {
        super(null, viewCallback);

        CLog.i(TAG, "[CLRocketPlugin#ctor] with startRocketAppParams=" + startRocketAppParams);
        mStartRocketAppParams = startRocketAppParams;
        if (mStartRocketAppParams != null) {
            mHostRocketId = mStartRocketAppParams.optInt("host_rocket_id", 0);
            if (-37 == mHostRocketId) {
                CLog.e(TAG, "[CLRocketPlugin#ctor] failed. illegal mHostRocketId with startRocketAppParams=" + startRocketAppParams);
            }

            mX = mStartRocketAppParams.optInt("x", 0);
            mY = mStartRocketAppParams.optInt("y", 0);
            mWidth = mStartRocketAppParams.optInt("width", 0);
            mHeight = mStartRocketAppParams.optInt("height", 0);
            if (mWidth <= 0 || mHeight <= 0) {
                CLog.e(TAG, "[CLRocketPlugin#ctro] failed. illegal mWidth=" + mWidth
                        + ", mHeight=" + mHeight);
            }
        } else {
            CLog.e(TAG, "[CLRocketPlugin#ctor] failed. startRocketAppParams cannot be null");
        }
    }

    /**
     * Returns -19 for id 0 and -37 when no started rocket has that id. Otherwise it returns 0
     * after destroy, whatever destroy reports.
     */
    public static int stopRocketPluginFromNative(int pluginRocketId) {
        CLog.i(TAG, "[CLRocketPlugin#stopRocketPluginFromNative] start with rocketId=" + pluginRocketId);

        if (pluginRocketId == 0) {
            CLog.e(TAG, "[CLRocketPlugin#stopRocketPluginFromNative] failed. illegal rocketId");
            return -19;
        }
        CLRocket targetRocket = CLRocket.getStartedRocket(pluginRocketId);
        if (targetRocket == null) {
            CLog.e(TAG, "[CLRocketPlugin#stopRocketPluginFromNative] failed. cannot find rocketId=" + pluginRocketId + " Is it stopped?");
            return -37;
        }

        // A rocket that is not a plugin is logged but still destroyed below; only the host
        // callback step is skipped.
        if (!(targetRocket instanceof CLRocketPlugin)) {
            CLog.e(TAG, "[CLRocketPlugin#stopRocketPluginFromNative] failed. rocket should be CLRocketPlugin");
        }
        if (targetRocket instanceof CLRocketPlugin) {
            CLRocketPlugin rocketPlugin = (CLRocketPlugin) targetRocket;
            CLRocket hostRocket = rocketPlugin.getHostRocket();
            if (hostRocket != null) {
                IRocketPluginCallback pluginCallback = hostRocket.getRocketPluginListener();
                if (pluginCallback != null) {
                    // The callback runs before destroy, so the host sees the plugin while it is
                    // still alive.
                    pluginCallback.onPluginDestroyed(rocketPlugin);
                }
            }
        }

        targetRocket.destroy();
        return 0;
    }

    public int getHostRocketId() {
        return mHostRocketId;
    }

    /**
     *
     * @return the started host rocket, or null if it cannot be found
     */
    @Nullable
    public CLRocket getHostRocket() {
        // Read once into a local, so the check and the lookup use the same value of the volatile
        // field.
        final int hostRocketId = getHostRocketId();
        if (hostRocketId == 0) {
            CLog.e(TAG, "[CLRocketPlugin#getHostRocket] failed. illegal mHostRocketId");
            return null;
        }
        CLRocket hostRocket = CLRocket.getStartedRocket(hostRocketId);
        if (hostRocket == null) {
            CLog.e(TAG, "[CLRocketPlugin#getHostRocket] failed. cannot find hostRocketId=" + hostRocketId + " Is it stopped ?");
            return null;
        }

        return hostRocket;
    }

    @Override
    public int setOnExposureListener(ICLRocket.OnExposureListener listener) {
        CLog.e(TAG, "[CLRocketPlugin#setOnExposureListener] failed. plugin does not support setOnExposureListener !");
        if (LocalRocketEngine.getInstance().isDebug()) {
            CLThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    throw new RuntimeException("plugin does not support setOnExposureListener !");
                }
            });
        }

        return -29;
    }

    @Override
    public int setOnFrameListener(ICLRocket.OnFrameListener listener) {
        CLog.e(TAG, "[CLRocketPlugin#setOnExposureListener] failed. plugin does not support setOnFrameListener !");
        if (LocalRocketEngine.getInstance().isDebug()) {
            CLThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    throw new RuntimeException("plugin does not support setOnFrameListener !");
                }
            });
        }

        return -29;
    }

    /**
     *
     * @return rocket view. Possible to be null; so need to check before using it
     */
    @Override
    @Nullable
    protected CLRocketView<? extends CLBaseRocket> getHostRocketView() {
        CLBaseRocket hostRocket = getHostRocket();
        if (hostRocket == null) {
            CLog.e(TAG, "[CLRocketPlugin#getHostRocketView] failed. Failed to getHostRocketView, host rocket cannot be null");
            return null;
        }
        return hostRocket.getRocketView();
    }

    /**
     * Plugins skip the package buffer pre-check
     */
    @Override
    protected boolean requirePreCheckPackageBuffer() {
        return false;
    }

    @NonNull
    @Override
    protected JSONObject generateStartRocketAppParams() {
        JSONObject params = null;
        if (mStartRocketAppParams == null) {
            CLog.e(TAG, "[CLRocketPlugin#generateStartRocketAppParams] failed. mStartRocketAppParams cannot be null");
            params = new JSONObject();
        } else {
            params = mStartRocketAppParams;
        }

        return params;
    }

    /**
     *
     * The container layout uses the x, y, width and height given in the start params.
     *
     */
    @NonNull
    @Override
    protected AbsoluteLayout.LayoutParams generateContainerLayoutParams() {
        if (mWidth <= 0 || mHeight <= 0) {
            CLog.e(TAG, "[CLRocketPlugin#generateContainerLayoutParams] failed. illegal mWidth=" + mWidth
                    + ", mHeight=" + mHeight);
        }

        return new AbsoluteLayout.LayoutParams(mWidth, mHeight, mX, mY);
    }

}
