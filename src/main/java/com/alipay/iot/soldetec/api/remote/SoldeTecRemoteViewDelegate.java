/*
 * Wraps one remote view and its callback wrapper as the handle callers use to show, drive and
 * release a remote page. startApp sends the start request and starts the wrapper's render timer.
 * After render has succeeded, fireEvent turns AppShow and AppHide into starting and stopping the
 * resume timer. destroy unregisters from RemoteViewManager, stops the wrapper's timers and
 * releases the view. Every operation except getView and startApp first checks that the view
 * reports itself legal.
 */
package com.alipay.iot.soldetec.api.remote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.iotiny.cl.remote.CLRemoteRocketView;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Product = "容器", Level = "container")
public class SoldeTecRemoteViewDelegate {

    private final String TAG;

    private CLRemoteRocketView mCLRemoteRocketView;
    private RemoteViewCallbackWrapper mRemoteViewCallbackWrapper;
    public static final String EVENT_APP_SHOW = "AppShow";
    public static final String EVENT_APP_HIDE = "AppHide";

    private boolean isStartSuccess = false;

    public SoldeTecRemoteViewDelegate(CLRemoteRocketView clRemoteRocketView) {
        mCLRemoteRocketView = clRemoteRocketView;
        // The tag includes the remote rocket id so log lines from several delegates can be told
        // apart; the id is read here, so the view passed in must not be null.
        TAG = getClass().getSimpleName() + "(" + mCLRemoteRocketView.getRemoteRocketId() + ")";
    }

    public void setRemoteViewCallbackWrapper(RemoteViewCallbackWrapper remoteViewCallbackWrapper) {
        mRemoteViewCallbackWrapper = remoteViewCallbackWrapper;
    }

    public View getView() {
        if (mCLRemoteRocketView != null) {
            return mCLRemoteRocketView;
        }
        return null;
    }

    /**
     * 主动触发事件给远端渲染
     */
    public boolean fireEvent(String eventName, String paramsJsonStr) {
        boolean result = false;
        Log.i(TAG, "fireEvent eventName:" + eventName + ",paramsJson:" + paramsJsonStr);
        if (mCLRemoteRocketView != null && mCLRemoteRocketView.isLegal()) {
            // Render state is read before firing, so events fired before render success never
            // touch the resume timer.
            final boolean isRenderSuccess = mRemoteViewCallbackWrapper == null ? false : mRemoteViewCallbackWrapper.isRenderSuccess();
            final int returnCode = mCLRemoteRocketView.fireEvent(eventName, paramsJsonStr);
            result = (returnCode == 0);
            // Example: AppShow fired after render success with return code 0 starts the 5-second
            // resume timer; a nonzero code instead reports E70000 with that code as errorCode.
            if (isRenderSuccess && TextUtils.equals(EVENT_APP_SHOW, eventName)) {
                if (result) {
                    if (mRemoteViewCallbackWrapper != null) {
                        mRemoteViewCallbackWrapper.sendAppShowToRocket();
                    }
                } else {
                    if (mRemoteViewCallbackWrapper != null) {
                        mRemoteViewCallbackWrapper.onRemoveViewRenderError("E70000", returnCode, "fireEvent fail");
                    }
                }
            }
            // AppHide mirrors AppShow: success cancels the resume timer, and failure reports
            // E70000 with the return code.
            if (isRenderSuccess && TextUtils.equals(EVENT_APP_HIDE, eventName)) {
                if (result) {
                    if (mRemoteViewCallbackWrapper != null) {
                        mRemoteViewCallbackWrapper.sendAppHideToRocket();
                    }
                } else {
                    if (mRemoteViewCallbackWrapper != null) {
                        mRemoteViewCallbackWrapper.onRemoveViewRenderError("E70000", returnCode, "fireEvent fail");
                    }
                }
            }
        } else {
            Log.e(TAG, "RemoteView is wrong");
        }
        return result;
    }

    /**
     * 启动远端renderView
     */
    public boolean startApp(SoldeTecRemoteViewStartAppRequest request) {
        boolean result;
        Log.i(TAG, "startApp request:" + request);
        // At least one of appId and schema is required; since getSchema builds a schema from
        // appId, an appId alone is enough.
        if (TextUtils.isEmpty(request.getAppId()) && TextUtils.isEmpty(request.getSchema())) {
            Log.i(TAG, "no appId or schema set");
            result = false;
        } else {
            if (mCLRemoteRocketView != null) {
                ICLRocket.StartAppRequest startAppRequest = new ICLRocket.StartAppRequest();
                startAppRequest.appId = request.getAppId();
                startAppRequest.scheme = request.getSchema();
                startAppRequest.startParamsJsonStr = request.getStartParams();
                startAppRequest.extParamsJsonStr = request.getExtParams();
                final int errorCode = mCLRemoteRocketView.startApp(startAppRequest);
                // The render timer starts whatever errorCode was returned. A failed start
                // therefore still ends in onRemoteViewRender(false) after 5 seconds unless the
                // timer is cancelled first.
                if (mRemoteViewCallbackWrapper != null) {
                    mRemoteViewCallbackWrapper.startApp();
                }
                // Holds only the outcome of the most recent start.
                isStartSuccess = (errorCode == 0);
            } else {
                Log.e(TAG, "RemoteView is wrong");
                isStartSuccess = false;
            }
            Log.i(TAG, "startApp end result:" + isStartSuccess);
            result = isStartSuccess;
        }
        return result;
    }

    /**
     * 释放远端View
     */
    public boolean destroy() {
        boolean result = false;
        Log.i(TAG, "destroy");
        // Unregisters first, so RemoteViewManager drops this delegate even when the view is not
        // legal and the method returns false.
        RemoteViewManager.getInstance().removeDelegate(this);
        if (mRemoteViewCallbackWrapper != null) {
            mRemoteViewCallbackWrapper.destroy();
            mRemoteViewCallbackWrapper = null;
        }
        if (mCLRemoteRocketView != null && mCLRemoteRocketView.isLegal()) {
            // Returns true only when the view was legal and its own destroy returned 0; the
            // callback wrapper is released in every case.
            int errorCode = mCLRemoteRocketView.destroy();
            result = (errorCode == 0);
        }
        return result;
    }

    /**
     * 主进程给远端渲染进程发送消息
     */
    public boolean postMessageToLocal(String eventName, Bundle bundle) {
        Log.i(TAG, "postMessageToLocal eventName:" + eventName + ",bundle:" + bundle);
        boolean result = false;
        if (mCLRemoteRocketView != null && mCLRemoteRocketView.isLegal()) {
            // A return of 0 from postMessage counts as success; a missing or illegal view returns
            // false without sending.
            result = (mCLRemoteRocketView.postMessage(eventName, bundle) == 0);
        }
        return result;
    }
}
