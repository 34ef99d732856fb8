/*
 * Public entry point that wraps a MarsPlayerView and forwards pause, resume and destroy to it. The
 * constructor wraps the caller's callback in an inner callback that forwards every event unchanged
 * and tolerates a null caller callback. The inner callback also reports first-screen latency and
 * failures through MarsMonitor, keyed by the source id. The static Initialize installs a
 * BioLog-backed logger if none is set and loads the native library once per process, guarded by
 * the class lock and a static flag.
 */
package com.alipay.mobile.mars.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.mars.util.LogUtil;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class MarsPlayer {

    private MarsPlayerView mView;
    /**
     * Read and written only inside the MarsPlayer class lock in Initialize.
     */
    private static boolean sInitialized = false;

    public MarsPlayer(Context context, MarsPlayerOptions options, MarsPlayerOptions.PlayerCallback callback) {
        // A null or empty sourceId is reported to monitoring as "unknown".
        callback = new InnerPlayerCallback(callback, TextUtils.isEmpty(options.sourceId) ? "unknown" : options.sourceId);
        mView = new MarsPlayerView(context, options, callback);
    }

    public View getView() {
        return mView;
    }

    public void pause() {
        if (mView != null)
            mView.pause();
    }

    public void resume() {
        if (mView != null)
            mView.resume();
    }

    /**
     * Clearing the view turns later pause, resume and destroy calls into no-ops and makes getView
     * return null.
     */
    public void destroy() {
        if (mView != null) {
            mView.destroy();
            mView = null;
        }

    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
    private static class InnerPlayerCallback implements MarsPlayerOptions.PlayerCallback {

        private final MarsPlayerOptions.PlayerCallback mCallback;
        private final String mSourceId;
        /**
         * Taken when the wrapper is built, before the view is constructed, so first-screen latency
         * counts from player creation; a start of 1000 and a first screen at 1450 report 450.
         */
        private final long mStartTime;

        InnerPlayerCallback(MarsPlayerOptions.PlayerCallback callback, String sourceId) {
            mCallback = callback;
            mSourceId = sourceId;
            mStartTime = System.currentTimeMillis();
        }

        @Override
        public void onCreateSuccess(float aspect) {
            if (null != mCallback) {
                mCallback.onCreateSuccess(aspect);
            }
        }

        @Override
        public void onAnimationFirstScreen() {
            if (null != mCallback) {
                mCallback.onAnimationFirstScreen();
            }
            // The elapsed time is read after the caller's callback returns, so time spent in that
            // callback is included.
            MarsMonitor.monitorStartEvent(mSourceId, System.currentTimeMillis() - mStartTime);
        }

        @Override
        public void onAnimationFinish() {
            if (null != mCallback) {
                mCallback.onAnimationFinish();
            }
        }

        @Override
        public void onMessageItem(String item, String messagePhase) {
            if (null != mCallback) {
                mCallback.onMessageItem(item, messagePhase);
            }
        }

        @Override
        public void onCreateFail(String errorInfo) {
            if (null != mCallback) {
                mCallback.onCreateFail(errorInfo);
            }
            MarsMonitor.monitorErrorEvent(mSourceId, MarsMonitor.ERROR_TYPE_INIT, errorInfo);
        }

        @Override
        public void onRuntimeError(String errorInfo) {
            if (null != mCallback)
                mCallback.onRuntimeError(errorInfo);
            MarsMonitor.monitorErrorEvent(mSourceId, MarsMonitor.ERROR_TYPE_RUNTIME, errorInfo);
        }

    }

    public static void Initialize() {
        synchronized (MarsPlayer.class) {
            // Runs only once; later calls see the flag and return without loading again.
            if (!sInitialized) {
                // 初始化LOG
                if (null == LogUtil.getLogger()) {
                    // A logger the host already installed is kept.
                    LogUtil.setLogger(new IOTLogger());
                }

                System.loadLibrary("marsnative");
                // Set only after loadLibrary returns, so if loading throws the flag stays false
                // and a later call tries again.
                sInitialized = true;
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
    private static class IOTLogger implements LogUtil.ILogger {

        @Override
        public void debug(String TAG, String msg) {
            BioLog.d(TAG, msg);
        }

        @Override
        public void error(String TAG, String msg) {
            BioLog.e(TAG, msg);
        }
    }


}
