/*
 * Captures microphone audio through the xmedia capture service and publishes each buffer as a
 * BloxAudioFrame on the "AUDIO" output. Capture callbacks never write outputs directly. They queue
 * Runnables with addQueueTask, and those run when onExecute next drains the queue. onExecute then
 * handles the START and STOP inputs, which call the synchronized start and stop methods that share
 * the mStarted flag. A capture error is posted as a "FAILED" output map and stops capture. Options
 * supply the capture config or forward permission results to the running service.
 */
package com.alipay.android.phone.blox.source;

import com.alipay.android.phone.blox.data.BloxAudioFrame;
import com.alipay.android.phone.blox.framework.BloxBaseFunctor;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.android.phone.blox.framework.FunctorContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.audiomix.api.AudioInfo;
import com.alipay.xmedia.capture.api.APMAudioCaptureListener;
import com.alipay.xmedia.capture.api.APMAudioCaptureService;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.capture.api.AudioFrame;
import com.alipay.xmedia.capture.biz.audio.AudioCaptureService;
import com.alipay.xmedia.editor.common.MediaFrame;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxMicrophoneSource extends BloxBaseFunctor {
    private static final String TAG = "BloxMicrophoneSource";

    /**
     * Guards start and stop so that repeated START or STOP inputs only log a warning. Both methods
     * are synchronized because stop can also be reached from the capture error callback.
     */
    private boolean mStarted = false;

    /**
     * Rebuilt on each start from the config's sample rate and channel count, and attached to every
     * emitted frame.
     */
    private AudioInfo mAudioInfo;

    private APMAudioCaptureService mAudioService;
    /**
     * Set by the "config" option, or built as a default on the first start when no option was
     * given. It is kept across restarts.
     */
    private APMAudioConfig mAudioConfig;

    /**
     * The code and message reach the "FAILED" output only when the queued task runs during a later
     * onExecute. A failure while queuing is logged and not thrown.
     */
    private void notifyError(final int code, final String msg) {
        try {
            BloxLog.LogW(TAG, "notifyError code = " + code + " msg = " + msg);
            BloxMicrophoneSource.this.addQueueTask(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> object = new HashMap<String, Object>();
                    object.put("code", code);
                    object.put("msg", msg);
                    mFunctorContext.setOutputObject("FAILED", object);
                }
            });
        } catch (Exception e) {
            BloxLog.LogE(TAG, "notifyError error", e);
        }
    }

    private APMAudioCaptureListener apmAudioCaptureListener = new APMAudioCaptureListener() {
        @Override
        public void onAudioFrameAvailable(AudioFrame audioFrame) {
            byte[] audioData = audioFrame.getDataByTypeByte();
            // The capture service reuses its buffer unless it copies itself, so take a private copy
            if (mAudioConfig != null && !mAudioConfig.isNeedCopyCallbackData()) {
                byte[] newDatas = new byte[audioData.length];
                System.arraycopy(audioData, 0, newDatas, 0, audioData.length);
                audioData = newDatas;
            }
            final MediaFrame mediaFrame = MediaFrame.createAudioFrame(audioData, false, audioFrame.getPts(), 0);

            BloxMicrophoneSource.this.addQueueTask(new Runnable() {
                @Override
                public void run() {
                    // This only logs, so the frame is still emitted with a null AudioInfo.
                    if (null == mAudioInfo) {
                        BloxLog.LogE(TAG, "mAudioInfo is empty");
                    }
                    BloxAudioFrame bloxAudioFrame = new BloxAudioFrame(mediaFrame, mAudioInfo);
                    mFunctorContext.setOuputAudioFrame("AUDIO", bloxAudioFrame);
                }
            });
        }

        @Override
        public void onError(int i, int i1, String s) {
            // After stop releases the service, capture resumes only on a new START input.
            notifyError(i, s);
            stop();
        }
    };

    private synchronized void start() {
        if (mStarted) {
            BloxLog.LogW(TAG, "already started");
            return;
        }

        // The default asks the service to copy callback data, so the listener skips its own copy.
        if (mAudioConfig == null) {
            APMAudioConfig.Builder builder = APMAudioConfig.newInstance(APMAudioConfig.CaptureDataType.BYTE);
            builder.needCopyCallbackData(true);
            mAudioConfig = builder.build();
        }

        BloxLog.LogD(TAG, "start");
        stop();
        // The service is the shared INS instance and is fetched again on every start, because stop
        // releases it and clears the field.
        mAudioService = AudioCaptureService.INS;

        mAudioInfo = new AudioInfo(mAudioConfig.getSampleRateInHz(), mAudioConfig.numberOfChannels(), 1.0f);

        mAudioService.start(mAudioConfig, apmAudioCaptureListener);
        // This is set only after the service start returns, so a throwing start leaves the source
        // marked as stopped.
        mStarted = true;
    }

    private synchronized void stop() {
        if (!mStarted) {
            BloxLog.LogW(TAG, "already stoped");
            return;
        }
        BloxLog.LogD(TAG, "stop");
        try {
            if (null != mAudioService) {
                mAudioService.stop();
                mAudioService.release();
                mAudioService = null;
            }
            // If stop or release throws, this line is skipped and mStarted stays true.
            mStarted = false;
        } catch (Throwable t) {
            BloxLog.LogE(TAG, "stop exception ", t);
        }
    }

    @Override
    public boolean onExecute(FunctorContext context) {
        // Draining first emits frames and errors queued since the last pass before this pass's
        // inputs are handled. If START and STOP are both pending, start runs and then stop, so
        // capture ends stopped.
        excuteQueueTask();

        if (context.popInput("START", 0)) {
            BloxLog.LogD(TAG, "popInput START");
            start();
        }
        if (context.popInput("STOP", 0)) {
            BloxLog.LogD(TAG, "popInput STOP");
            stop();
        }

        return true;
    }

    @Override
    public void onSetOption(String key, Object value) {
        BloxLog.LogD(TAG, "onSetOption key = " + key + " value = " + value);
        if ("config".equals(key) && value instanceof APMAudioConfig) {
            // Takes effect on the next start. The copy check in the capture callback reads the new
            // value immediately.
            mAudioConfig = (APMAudioConfig) value;
        } else if ("permission".equals(key) && value instanceof Map && mAudioService != null) {
            Map<String, Object> permissionMap = (Map<String, Object>) value;

            Object requestObj = permissionMap.get("requestCode");
            Object permissionObj = permissionMap.get("permissions");
            Object resultObj = permissionMap.get("grantResults");

            // All three entries must have exactly these runtime types. For example, a List of
            // permissions fails here and is only logged.
            if (requestObj instanceof Integer && permissionObj instanceof String[]
                    && resultObj instanceof int[]) {
                int requestCode = (int) requestObj;
                String permissions[] = (String[]) permissionObj;
                int results[] = (int[]) resultObj;
                mAudioService.onRequestPermissionsResult(requestCode, permissions, results);
            } else {
                BloxLog.LogE(TAG, "permission optionSet failed, value invalid");
            }
        }
    }

    @Override
    public boolean onUninitialize(FunctorContext context) {
        // This is a no-op that only logs a warning when capture was never started.
        stop();
        return true;
    }

    @Override
    public boolean onInitialize(FunctorContext context) {
        // No setup is needed here, because capture begins only on the START input.
        return true;
    }

}
