/*
 * Exposes device security queries by forwarding them to a remote security service interface that
 * is obtained through a worker binder. reconnect must run first: it repeatedly asks the worker for
 * the binder and stores the wrapped interface in the one field that every query reads. Until that
 * field is set, and whenever a remote call throws, the status queries answer STATUS_UNKNOWN and
 * getCurrentTSInfo answers null. The initialize and finallize hooks do no work.
 */
package com.alipay.iot.sdk.security;

import android.content.Context;

import com.alipay.iot.api.pojo.TSInfo;
import com.alipay.iot.api.securitylevel.ISecurityCallback;
import com.alipay.iot.api.securitylevel.SecurityAPIInterface;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.utils.AlipayIoTLogger;
import com.alipay.iot.service.IWorker2ServiceInterface;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class SecurityLevelAPIImpl implements SecurityLevelAPI {
    private static final String TAG = SecurityLevelAPIImpl.class.getSimpleName();
    /**
     * reconnect tries at most this many times and sleeps 500 ms after each failure, so a worker
     * that never yields the interface blocks the caller for about 5 seconds.
     */
    private static final int MAX_RECONNECT_COUNT = 10;

    /**
     * Stays null until connectSecurityManager obtains the interface; each attempt overwrites it,
     * so an attempt whose wrapped binder is null sets it back to null.
     */
    private SecurityAPIInterface mSecurityAPIInterface = null;

    @Override
    public void initialize(Context context, String appKey) {

    }

    @Override
    public void initialize(Context context, String appKey, InitFinishCallback callback) {
        // initFinished(true) is reported every time, since the two-argument initialize does
        // nothing that can fail.
        initialize(context, appKey);
        if (callback != null) {
            callback.initFinished(true);
        }
    }

    @Override
    public void finallize() {

    }

    @Override
    public SECURITY_STATUS isPhysicalSecurity() {
        SECURITY_STATUS status;
        if (mSecurityAPIInterface == null) {
            status = SECURITY_STATUS.STATUS_UNKNOWN;
        } else {
            try {
                // The service's integer is used as an ordinal into SECURITY_STATUS, so 1 yields
                // values()[1]; a negative or too-large value throws
                // ArrayIndexOutOfBoundsException, which the catch below turns into STATUS_UNKNOWN.
                status = SECURITY_STATUS.values()[mSecurityAPIInterface.isPhysicalSecurity()];
            } catch (Exception e) {
                e.printStackTrace();
                status = SECURITY_STATUS.STATUS_UNKNOWN;
            }
        }
        return status;
    }

    @Override
    public SECURITY_STATUS isSoftwareSecurity() {
        SECURITY_STATUS status;
        if (mSecurityAPIInterface == null) {
            status = SECURITY_STATUS.STATUS_UNKNOWN;
        } else {
            try {
                status = SECURITY_STATUS.values()[mSecurityAPIInterface.isSoftwareSecurity()];
            } catch (Exception e) {
                e.printStackTrace();
                status = SECURITY_STATUS.STATUS_UNKNOWN;
            }
        }
        return status;
    }

    @Override
    public SECURITY_STATUS isRuntimeSecurity() {
        SECURITY_STATUS status;
        if (mSecurityAPIInterface == null) {
            status = SECURITY_STATUS.STATUS_UNKNOWN;
        } else {
            try {
                status = SECURITY_STATUS.values()[mSecurityAPIInterface.isRuntimeSecurity()];
            } catch (Exception e) {
                e.printStackTrace();
                status = SECURITY_STATUS.STATUS_UNKNOWN;
            }
        }
        return status;
    }

    @Override
    public TSInfo getCurrentTSInfo() {
        TSInfo info;
        if (mSecurityAPIInterface == null) {
            info = null;
        } else {
            try {
                info = mSecurityAPIInterface.getCurrentTSInfo();
            } catch (Exception e) {
                e.printStackTrace();
                info = null;
            }
        }
        return info;
    }

    @Override
    public void registerSecurityLevelChangedNotify(final SecurityLevelChangedNotify callback) {
        // When not yet connected, the listener is dropped without error and is not kept for a
        // later connection, so register only after reconnect has succeeded.
        if (mSecurityAPIInterface != null) {
            ISecurityCallback.Stub securityCallback = new ISecurityCallback.Stub() {
                @Override
                public void onEnvChange() {
                    callback.onChange();
                }
            };
            try {
                mSecurityAPIInterface.registerSecurityChangedNotify(securityCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 连接 Security Service
     */
    private boolean connectSecurityManager(IWorker2ServiceInterface worker) {
        // 尝试获取所需的 service
        boolean bError = false;
        try {
            AlipayIoTLogger.i(TAG, "connectSecurityManager");
            // SecurityAPI 接口
            mSecurityAPIInterface = SecurityAPIInterface.Stub.asInterface(worker.queryBinder(1030));
            AlipayIoTLogger.i(TAG, "mSecurityAPIInterface is " + mSecurityAPIInterface);
            if (mSecurityAPIInterface != null) {
                // The returned flag is true only when a non-null interface was obtained, and that
                // ends the retry loop in reconnect.
                bError = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bError;
    }

    // 重连 Service
    public void reconnect(IWorker2ServiceInterface worker) {
        try {
            for (int i = 0; i < MAX_RECONNECT_COUNT; i++) {
                if (connectSecurityManager(worker)) {
                    AlipayIoTLogger.i(TAG, "reconnect success. SecurityAPIInterface");
                    break;
                }
                // The sleep also follows the last failed attempt; an InterruptedException from it
                // is caught below and ends the retries early.
                Thread.sleep(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
