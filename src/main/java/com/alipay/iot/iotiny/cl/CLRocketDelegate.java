/*
 * Represents a remote rocket locally by turning platform-view calls and messages into Android
 * Messages sent over a Messenger. Each view method checks its arguments and packs them into a
 * params Bundle. It then passes them to callRemoteRocketMethod, which wraps them under a method
 * name with what 3. sendMsgToClient then adds the remote rocket id and sends the message.
 * postMessage takes the same send path with what 5. linkToDeath registers the delegate for binder
 * death, and both binderDied and destroy unlink first; destroy also notifies the optional listener
 * before the base-class teardown.
 */
package com.alipay.iot.iotiny.cl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 *
 * RocketDelegate stands in locally for a remote rocket; it sends method calls and messages to the
 * remote rocket through its {@link Messenger}.
 *
 * Messages from the remote rocket are handed to the
 * {@link IRocketDelegateListener#receiveMessage(String, Bundle)} of the listener that was set.
 *
 */
@Keep
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class CLRocketDelegate extends CLRocket implements IBinder.DeathRecipient {
    private static final String TAG = "CLRocketDelegate";

    /**
     * id of the remote rocket this delegate stands for
     */
    private String mRemoteRocketId = null;

    /**
     * messenger used to send messages to the remote rocket
     */
    private Messenger mMessengerClient = null;

    /**
     * Volatile so that a listener set on one thread is seen by destroy or
     * getRocketDelegateListener on another; at most one listener is held.
     */
    private volatile IRocketDelegateListener mRocketDelegateListener = null;

    /**
     * The constructor does not register for binder death; call linkToDeath afterwards, or
     * binderDied will never fire for this delegate.
     */
    public CLRocketDelegate(@NonNull String remoteRocketId, @NonNull Messenger client, @Nullable ICLViewCallback viewCallback) {
        super(null, viewCallback);

        mRemoteRocketId = remoteRocketId;
        mMessengerClient = client;
    }

    /**
     * Delegates are kept by remote rocket id in CLocalRocketService; these static helpers only
     * forward to it.
     */
    public static CLRocketDelegate getRocketDelegate(String remoteRocketId) {
        return CLocalRocketService.getRocketDelegate(remoteRocketId);
    }

    public static int removeAndDestroyRocketDelegate(String remoteRocketId) {
        return CLocalRocketService.removeAndDestroyRocketDelegate(remoteRocketId);
    }

    @NonNull
    public Messenger getMessengerClient() {
        return mMessengerClient;
    }

    /**
     * A viewId of 0 is rejected, and viewType is required while params may be null. For example,
     * viewId 7 with viewType "map" and null params sends method "create_platform_view" with params
     * {view_id=7, view_type="map", params=null}.
     */
    @Override
    public int createPlatformView(int viewId, String viewType, @Nullable String params) {
        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#createPlatformView] with viewId=" + viewId);

        if (viewId == 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]"
                    + "[CLRocketDelegate#createPlatformView] failed. illegal viewId="
                    + viewId);
            return -1;
        }
        if (viewType == null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]"
                    + "[CLRocketDelegate#createPlatformView] failed. viewType cannot be null");
            return -1;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("view_id", viewId);
        bundle.putString("view_type", viewType);
        bundle.putString("params", params);
        return callRemoteRocketMethod("create_platform_view", bundle);
    }

    /**
     * Only the view id is forwarded, so the remote side must already know the view from
     * create_platform_view.
     */
    @Override
    public int addPlatformView(int viewId) {
        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#addPlatformView] with viewId=" + viewId);

        if (viewId == 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#addPlatformView] failed. illegal viewId=" + viewId);
            return -1;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("view_id", viewId);
        return callRemoteRocketMethod("add_platform_view", bundle);
    }

    /**
     * Unlike createPlatformView, a null params string is rejected here with -1 before anything is
     * sent.
     */
    @Override
    public int updatePlatformView(int viewId, String paramsJsonStr) {
        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#updatePlatformView] with viewId=" + viewId);

        if (viewId == 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#updatePlatformView] failed. illegal viewId="
                    + viewId);
            return -1;
        }
        if (paramsJsonStr == null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#updatePlatformView] failed. paramsJsonStr cannot be null");
            return -1;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("view_id", viewId);
        bundle.putString("params", paramsJsonStr);
        return callRemoteRocketMethod("update_platform_view", bundle);
    }

    /**
     * Style, attribute and event updates are not forwarded; each of these three methods logs and
     * returns -29 without contacting the remote rocket.
     */
    @Override
    public int updatePlatformViewStyles(int viewId, String paramsJsonStr) {
        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#updatePlatformViewStyles] failed. is not supported");
        return -29;
    }

    @Override
    public int updatePlatformViewAttrs(int viewId, String paramsJsonStr) {
        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#updatePlatformViewAttrs] failed. is not supported");
        return -29;
    }

    @Override
    public int bindPlatformViewEvents(int viewId, String paramsJsonStr) {
        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#bindPlatformViewEvents] failed. is not supported");
        return -29;
    }

    /**
     * Only viewId and paramsJsonStr are validated; the geometry is forwarded unchecked. For
     * example, (3, 0, 0, 640, 480, "{}") sends view_id=3, x=0, y=0, width=640, height=480 and
     * params "{}".
     */
    @Override
    public int setPlatformViewFrame(int viewId, int x, int y, int width, int height, String paramsJsonStr) {
        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#setPlatformViewFrame] with viewId=" + viewId
                + ", x=" + x + ", y=" + y
                + ", width=" + width + ", height=" + height);

        if (viewId == 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#setPlatformViewFrame] failed. illegal viewId="
                    + viewId);
            return -1;
        }
        if (paramsJsonStr == null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#setPlatformViewFrame] failed. paramsJsonStr cannot be null");
            return -1;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("view_id", viewId);
        bundle.putInt("x", x);
        bundle.putInt("y", y);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putString("params", paramsJsonStr);
        return callRemoteRocketMethod("set_platform_view_frame", bundle);
    }

    /**
     *
     * @see CLRocket#requireCheckRocketView()
     */
    @Override
    protected boolean requireCheckRocketView() {
        return true;
    }

    /**
     * Unlinking first stops binderDied from being delivered for a delegate that is already being
     * torn down. The listener is told before super.destroy() runs.
     */
    @Override
    public int destroy() {
        unlinkToDeath();

        if (mRocketDelegateListener != null) {
            CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#destroy] call onRocketDelegateDestroy");

            try {
                mRocketDelegateListener.onRocketDelegateDestroy();
            } catch (Throwable e) {
                CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#destroy] failed. call onRocketDelegateDestroy catch exception=" + e);
                // In debug builds the exception propagates, so the listener is not cleared and
                // super.destroy() does not run.
                if (LocalRocketEngine.getInstance().isDebug()) {
                    throw e;
                }
            }

            // Clearing the field ensures the listener is notified once even if destroy is called
            // again.
            mRocketDelegateListener = null;
        }
        return super.destroy();
    }

    @Override
    public int destroyPlatformView(int viewId) {
        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#destroyPlatformView] with viewId=" + viewId);

        if (viewId == 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#destroyPlatformView] failed. illegal viewId="
                    + viewId);
            return -1;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("view_id", viewId);
        return callRemoteRocketMethod("destroy_platform_view", bundle);
    }

    /**
     * Called by the Binder framework when the remote process holding the Messenger dies. It
     * unlinks this delegate and then takes the same removal path as the static
     * removeAndDestroyRocketDelegate.
     */
    @Override
    public void binderDied() {
        CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#binderDied] enter");

        unlinkToDeath();

        removeAndDestroyRocketDelegate(mRemoteRocketId);
    }

    /**
     * link the death-binder of the remote-rocket-entry so to receive the death notice once the
     * remote rocket was disconnected.
     */
    public int linkToDeath() {
        // Returns 0 on success and -1 on any failure; linkToDeath throws RemoteException if the
        // remote binder is already dead.
        int ret = 0;

        try {
            mMessengerClient.getBinder().linkToDeath(this, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#linkToDeath] failed. catchRemoteException=" + e);
            ret = -1;
        } catch (Throwable t) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#linkToDeath] failed. catchThrowable=" + t);
            ret = -1;
        }

        return ret;
    }

    /**
     * Every throwable is caught and logged, and 0 is always returned, so destroy and binderDied
     * can call this whatever linkToDeath did earlier.
     */
    public int unlinkToDeath() {
        try {
            mMessengerClient.getBinder().unlinkToDeath(this, 0);
        } catch (Throwable t) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#unlinkToDeath] failed. catchThrowable=" + t);
        }
        return 0;
    }

    /**
     * post message to remote rocket
     *
     * @param messageName       the message name which is defined by caller
     * @param message           the message content
     * @return 0 on success, otherwise an error code
     */
    public int postMessage(@NonNull String messageName, @NonNull Bundle message) {
        int ret;

        // The annotations are not enforced at runtime, so nulls are still checked here and
        // rejected with -44.
        if (messageName == null || message == null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#postMessage] failed. illegal params messageName="
                    + messageName);
            return -44;
        }
        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#postMessage] enter with messageName=" + messageName);

        Message msg = new Message();
        msg.what = 5;
        // The caller's bundle is nested under "message"; only the outer bundle gets the
        // remote_rocket_id added by sendMsgToClient.
        Bundle data = new Bundle();
        data.putString("message_name", messageName);
        data.putBundle("message", message);
        msg.setData(data);

        ret = sendMsgToClient(msg);
        // A nonzero code comes from the checks in sendMsgToClient. It is reported through
        // onStatusChanged with status -2021 and that code as the detail.
        if (ret != 0) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#postMessage] failed. sendMsgToClient failed with "
                    + " messageName=" + messageName + ", res=" + ret);

            onStatusChanged(-2021, ret, "sendMsgToClient sendMsgToClient failed");
        }

        return ret;
    }

    public String getRemoteRocketId() {
        return mRemoteRocketId;
    }

    /**
     * to be notified of the delegate's destruction and of messages from the remote rocket
     */
    public void setRocketDelegateListener(IRocketDelegateListener rocketDelegateListener) {
        CLog.i(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#setRocketDelegateListener] enter");

        if (mRocketDelegateListener != null) {
            CLog.w(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#setRocketDelegateListener] failed. already set");
        }
        mRocketDelegateListener = rocketDelegateListener;
    }

    /**
     *
     * @return null if not set yet
     */
    @Nullable
    public IRocketDelegateListener getRocketDelegateListener() {
        return mRocketDelegateListener;
    }

    @Override
    long getNativeHandle() {
        return mNativeHandle;
    }

    /**
     * Builds the wrapper {method_name, params}; when bundle is null the params key is left out
     * entirely rather than stored as null.
     */
    private int callRemoteRocketMethod(String methodName, @Nullable Bundle bundle) {
        if (TextUtils.isEmpty(methodName)) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#callRemoteRocketMethod] failed. methodName cannot be null");
            return -44;
        }

        Message msg = new Message();
        msg.what = 3;
        Bundle data = new Bundle();
        data.putString("method_name", methodName);
        if (bundle != null) {
            data.putBundle("params", bundle);
        }
        msg.setData(data);

        return sendMsgToClient(msg);
    }

    /**
     * Shared by callRemoteRocketMethod and postMessage. It returns -44 for a null message and -1
     * when no Messenger is held.
     */
    private int sendMsgToClient(Message msg) {
        if (msg == null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#sendMsgToClient] failed. msg cannot be null");
            return -44;
        }
        if (mMessengerClient == null) {
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#sendMsgToClient] failed. mMessengerClient cannot be null with msg#what="
                    + msg.what);
            return -1;
        }

        Bundle bundle = msg.getData();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The bundle is set back on the message so the id added below is part of what gets sent.
        msg.setData(bundle);

        // A remote_rocket_id already present in the outer bundle is kept; otherwise this
        // delegate's id is added.
        if (!bundle.containsKey("remote_rocket_id")) {
            bundle.putString("remote_rocket_id", mRemoteRocketId);
        }

        // A RemoteException from send is logged, and the method still returns 0.
        try {
            mMessengerClient.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            CLog.e(TAG, "[remoteRocketId=" + mRemoteRocketId + "]" + "[CLRocketDelegate#sendMsgToClient] failed. catchRemoteException=" + e);
        }

        return 0;
    }

    /**
     * onRocketDelegateDestroy is invoked from destroy. A throwable from it is logged, and in debug
     * builds it is rethrown.
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public interface IRocketDelegateListener {

        void onRocketDelegateDestroy();

        void receiveMessage(String messageName, Bundle message);
    }

}
