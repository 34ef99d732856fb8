package com.alipay.iot.app.booth.module;

import android.content.Context;
import android.widget.FrameLayout;

import com.alipay.iot.soldetec.api.ipc.IpcChannel;
import com.alipay.iot.soldetec.api.ipc.IpcListener;
import com.alipay.iot.soldetec.api.service.IBPaaSApi;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.utils.SoldeTecUtils;

import java.util.Map;

/**
 * The booth area: a container that starts the booth service on the bus when it is made and tells
 * its listener when the bus connection is lost.
 */
public class SoldetecBoothView extends FrameLayout {
    private final IBPaaSApi mSoldeTecApi;
    private SoldetecBoothViewListener mListener;

    /**
     * The connected event is ignored. Loss and failure both go through notifyDisconnected.
     */
    private final IpcListener mIpcListener = new IpcListener() {
        @Override
        public void onConnected(IpcChannel ipcChannel) {
        }

        @Override
        public void onDisconnected(IpcChannel ipcChannel) {
            notifyDisconnected();
        }

        @Override
        public void onConnectionFailed(IpcChannel ipcChannel) {
            notifyDisconnected();
        }
    };

    public SoldetecBoothView(Context context, IBPaaSApi soldeTecApi, String appId, String serviceCode,
                             Map<String, Object> params, SoldeTecCallback callback) {
        super(context);
        mSoldeTecApi = soldeTecApi;
        soldeTecApi.addIpcListener(mIpcListener);
        soldeTecApi.startService(appId, serviceCode, SoldeTecUtils.map2Bundle(params), callback);
    }

    /**
     * Events that arrive before a listener is set still run notifyDisconnected, which unregisters
     * the IPC listener. A listener set after that is never told.
     */
    public void setSoldetecBoothViewListener(SoldetecBoothViewListener listener) {
        mListener = listener;
    }

    private void notifyDisconnected() {
        // Unregisters first, so only the first loss or failure after construction reaches
        // mListener. Later connection changes are not observed.
        mSoldeTecApi.removeIpcListener(mIpcListener);
        if (mListener != null) {
            mListener.onDisconnected();
        }
    }
}
