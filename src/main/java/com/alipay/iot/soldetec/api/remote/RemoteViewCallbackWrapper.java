/*
 * Sits between the engine's view callbacks and the caller's RemoteViewCallback, forwarding
 * creation, disconnect and message events and turning launch status into render success. It also
 * runs two timers on a main-thread Handler. The render timer is started by startApp and stopped by
 * a successful launch, a disconnect or destroy; when it fires, render is reported as failed. The
 * resume timer is started by sendAppShowToRocket and stopped by sendAppHideToRocket, an incoming
 * rocketResume action or destroy; when it fires, an E70000 render error is reported. After destroy
 * the inner callback is null and forwarding stops.
 */
package com.alipay.iot.soldetec.api.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.soldetec.api.utils.SoldeTecUtils;
import com.alipay.iot.iotiny.cl.ICLViewCallback;
import com.alipay.iot.iotiny.cl.remote.CLRemoteRocket;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Product = "容器", Level = "container")
public class RemoteViewCallbackWrapper implements RemoteViewCallback {

    private static final String TAG = RemoteViewCallbackWrapper.class.getSimpleName();

    private ICLViewCallback mCLViewCallback;
    private CLRemoteRocket.IRemoteRocketListener mRemoteRocketListener;
    private static final int MSG_RENDER_TIME_OUT = 1;
    private static final int MSG_RESUME_TIME_OUT = 2;
    /**
     * Delay in milliseconds shared by both timers, so each times out after 5 seconds.
     */
    private static final int RENDER_TIME_OUT = 5000;
    private Handler mHandler = null;

    private static final String KEY_JS_EVENT_NAME = "jsEvent";
    private static final String KEY_JS_NAME = "jsName";
    private static final String KEY_JS_PARAMS = "jsParams";
    private static final String JS_SEND_MESSAGE_TO_REMOTE = "sendMessageToRemote";
    private static final String JS_POST_NOTIFICATION = "postNotification";
    private static final String ACTION_ROCKET_RESUME = "rocketResume";

    /**
     * The caller's callback; every forward checks it for null because destroy clears it.
     */
    private RemoteViewCallback wrapper;
    /**
     * Set once render succeeds and never reset here; the delegate reads it to decide whether
     * AppShow and AppHide drive the resume timer.
     */
    private volatile boolean isRenderSuccess = false;

    public RemoteViewCallbackWrapper(RemoteViewCallback remoteViewCallbackWrapper) {
        wrapper = remoteViewCallbackWrapper;
        mCLViewCallback = new ICLViewCallback() {
            @Override
            public void onLaunchStatusChanged(long id, String appId, int state, int errCode, String errMsg) {
                Log.i(TAG, "CubeViewCallback identify:" + id + ",appId:" + appId + ",code:" + state + ",subCode:" + errCode + ",msg:" + errMsg);
                // Only state 0 with errCode 0 counts as success. Any other status is just logged,
                // leaving the render timer running to report failure later.
                if (state == 0 && errCode == 0) {//加载成功
                    renderSuccess();
                }
            }

            @Override
            public void onStageChanged(int stage) {
                Log.i(TAG, "onStageChanged code:" + stage);
            }
        };
        mRemoteRocketListener = new CLRemoteRocket.IRemoteRocketListener() {
            @Override
            public void onRocketCreated(String rocketId) {
                RemoteViewCallbackWrapper.this.onRemoteViewCreated(rocketId);
            }

            @Override
            public void onRocketServiceDisconnected() {
                RemoteViewCallbackWrapper.this.onRocketViewDisconnected();
            }

            @Override
            public void receiveMessage(String messageType, Bundle message) {
                RemoteViewCallbackWrapper.this.onReceiveMessage(messageType, message);
            }
        };
        // Bound to the main looper, so timeout handling and the callbacks it triggers run on the
        // UI thread whichever thread started the timer.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_RENDER_TIME_OUT:
                        Log.i(TAG, "render timeout");
                        renderFail();
                        break;
                    case MSG_RESUME_TIME_OUT:
                        Log.i(TAG, "resume timeout");
                        onRemoveViewRenderError("E70000", 0, "resume timeout");
                        break;
                }
            }
        };
    }

    @Override
    public void onRemoteViewCreated(String rocketId) {
        Log.i(TAG, "onRemoteViewCreated:" + rocketId);
        if (wrapper != null) {
            wrapper.onRemoteViewCreated(rocketId);
        }
    }

    @Override
    public void onRemoteViewRender(boolean isSuccess) {
        Log.i(TAG, "onRemoteViewRender:" + isSuccess);
        if (wrapper != null) {
            wrapper.onRemoteViewRender(isSuccess);
        }
    }

    @Override
    public void onRemoveViewRenderError(String bizCode, int errorCode, String msg) {
        Log.i(TAG, "onRemoveViewRenderError code:" + bizCode + ",subCode:" + errorCode + ",subMsg:" + msg);
        if (wrapper != null) {
            wrapper.onRemoveViewRenderError(bizCode, errorCode, msg);
        }
    }

    @Override
    public void onRocketViewDisconnected() {
        Log.i(TAG, "onRocketViewDisconnected");
        // Cancels any pending render timeout and reports onRemoteViewRender(false) before passing
        // the disconnect on, even if render had already succeeded.
        renderFail();
        if (wrapper != null) {
            wrapper.onRocketViewDisconnected();
        }
    }

    @Override
    public void onReceiveMessage(String eventName, Bundle params) {
        Log.i(TAG, "receiveMessage eventName:" + eventName + ",bundle:" + SoldeTecUtils.bundle2Map(params));
        // Interception comes first, so the resume timer is already stopped when the caller sees
        // the message.
        interceptMessage(eventName, params);
        if (wrapper != null) {
            wrapper.onReceiveMessage(eventName, params);
        }
    }

    /**
     * Only a jsEvent whose jsName is sendMessageToRemote is inspected, and its jsParams must be
     * JSON with an "action" string. For example {"action":"rocketResume"} cancels the resume
     * timer. Bad or missing JSON is logged and swallowed, so the message is still forwarded to the
     * caller.
     */
    private void interceptMessage(String eventName, Bundle params) {
        if (TextUtils.equals(KEY_JS_EVENT_NAME, eventName)) {
            if (TextUtils.equals(JS_SEND_MESSAGE_TO_REMOTE, params.getString(KEY_JS_NAME))) {
                try {
                    String jsParams = params.getString(KEY_JS_PARAMS);
                    // 收到 rocketResume 时停止 resume 超时计时
                    JSONObject jsonObject = new JSONObject(jsParams);
                    String action = jsonObject.getString("action");
                    if (TextUtils.equals(action, ACTION_ROCKET_RESUME)) {
                        sendRocketResumeToRemote();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e);
                }
            }
        }
    }

    private void renderSuccess() {
        isRenderSuccess = true;
        mHandler.removeMessages(MSG_RENDER_TIME_OUT);
        onRemoteViewRender(true);
    }

    private void renderFail() {
        // Unlike renderSuccess this leaves isRenderSuccess alone, so a failure after a success
        // keeps the flag true.
        mHandler.removeMessages(MSG_RENDER_TIME_OUT);
        onRemoteViewRender(false);
    }

    public ICLViewCallback getCLViewCallback() {
        return mCLViewCallback;
    }

    public CLRemoteRocket.IRemoteRocketListener getRemoteRocketListener() {
        return mRemoteRocketListener;
    }

    public void startApp() {
        final Handler handler = mHandler;
        // Calling this twice queues two timeout messages; removeMessages in renderSuccess,
        // renderFail or destroy cancels all of them at once.
        handler.sendEmptyMessageDelayed(MSG_RENDER_TIME_OUT, RENDER_TIME_OUT);
    }

    public void destroy() {
        Handler handler = mHandler;
        if (handler != null) {
            handler.removeMessages(MSG_RENDER_TIME_OUT);
            handler.removeMessages(MSG_RESUME_TIME_OUT);
        }
        // With the inner callback cleared, later engine events are only logged and no longer reach
        // the caller.
        wrapper = null;
    }

    /**
     * AppShow 发送成功后开始 resume 超时计时
     */
    public void sendAppShowToRocket() {
        Handler handler = mHandler;
        handler.sendEmptyMessageDelayed(MSG_RESUME_TIME_OUT, RENDER_TIME_OUT);
    }

    /**
     * AppHide 发送成功后取消 resume 超时计时
     */
    public void sendAppHideToRocket() {
        Handler handler = mHandler;
        handler.removeMessages(MSG_RESUME_TIME_OUT);
    }

    /**
     * 只移除Resume定时器
     */
    protected void sendRocketResumeToRemote() {
        mHandler.removeMessages(MSG_RESUME_TIME_OUT);
    }

    @Override
    public RenderMode getRenderMode() {
        // Falls back to texture once destroyed or when no callback was given.
        return wrapper != null ? wrapper.getRenderMode() : RenderMode.texture;
    }

    public boolean isRenderSuccess() {
        return isRenderSuccess;
    }

}
