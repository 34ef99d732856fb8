/*
 * Keeps the receivers registered on bind in a RemoteCallbackList, each tagged with its caller id
 * and protocol version, and delivers packets to the receiver matching an id. Every method is
 * synchronized on the instance, so register, send and kill never interleave. The list is created
 * on first register and dropped by kill, after which a new register starts a fresh list.
 */
package com.alipay.iot.framework.okipc.biz.service;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.text.TextUtils;

import com.alipay.iot.framework.okipc.api.IReceiver;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.protocol.BundleDataPacker;
import com.alipay.iot.framework.okipc.api.protocol.Packet;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-okipc",
        ExportJarName = "unknown", Product = "容器", Level = "framework")
public final class ReceiverManager {
    private static final String TAG = "ReceiverManager";

    /**
     * RemoteCallbackList removes receivers whose process dies; each entry's cookie is a
     * BinderInfo.
     */
    private RemoteCallbackList<IReceiver> mReceivers;

    public final synchronized void register(IReceiver receiver, String id, int version) {
        IpcLogger.i(TAG, "register " + id + "; version " + version);
        if (mReceivers == null) {
            mReceivers = new RemoteCallbackList<>();
        }
        BinderInfo binderInfo = new BinderInfo();
        binderInfo.id = id;
        binderInfo.version = version;
        mReceivers.register(receiver, binderInfo);
    }

    public final synchronized void send(String id, String mid, Packet packet) {
        if (mReceivers == null) {
            IpcLogger.i(TAG, "send receiver fail, not register");
        } else {
            // beginBroadcast must be paired with finishBroadcast in the finally block; otherwise
            // the next beginBroadcast throws IllegalStateException.
            int size = mReceivers.beginBroadcast();
            try {
                IpcLogger.d(TAG, "send receiver size " + size + "; id=" + id + "; mid=" + mid);
                for (int i = 0; i < size; ++i) {
                    BinderInfo binderInfo =
                            (BinderInfo) mReceivers.getBroadcastCookie(i);
                    // 匹配id
                    if (binderInfo != null && TextUtils.equals(id, binderInfo.id)) {
                        IReceiver receiver = mReceivers.getBroadcastItem(i);
                        try {
                            // 解析Bundle，进行回调
                            Bundle bundle = BundleDataPacker.getInstance().dump(packet);
                            // Receivers of version 2 or higher also get the mid; older ones get
                            // only the Bundle.
                            if (binderInfo.version >= 2) {
                                receiver.onReceiveV2(mid, bundle);
                            } else {
                                receiver.onReceive(bundle);
                            }
                            IpcLogger.i(TAG, "handle receive success " + id);
                        } catch (Throwable e) {
                            IpcLogger.w(TAG, "handle receive error " + id, e);
                        }
                        // Only the first receiver whose id matches gets the packet; later
                        // receivers with the same id are skipped.
                        break;
                    }
                }
            } finally {
                mReceivers.finishBroadcast();
            }
        }
    }

    /**
     * Unregisters every receiver and drops the list; send then logs "not register" until register
     * builds a new one.
     */
    public final synchronized void kill() {
        IpcLogger.i(TAG, "kill");
        if (mReceivers != null) {
            mReceivers.kill();
            mReceivers = null;
        }
    }

    @MpaasClassInfo(BundleName = "iot-framework-okipc",
            ExportJarName = "unknown", Product = "容器", Level = "framework")
    private static class BinderInfo {
        String id;
        int version;
    }
}
