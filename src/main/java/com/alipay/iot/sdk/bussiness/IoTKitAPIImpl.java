/*
 * Connects the app to an external kit service through Android service binding and passes the
 * service's callbacks on to one listener as typed events. `initialize` stores the Context that
 * every later step uses. `startIoTKit` looks up a service for the kit action, binds to it and
 * keeps the listener. When the connection arrives, the binder interface is stored and this object
 * registers itself with it as the callback stub. `stopIoTKit` removes the listener, deregisters
 * and unbinds, and a lost connection is unbound and bound again. Trade events become a string map,
 * and their trade id is also reported to the data driver.
 */
package com.alipay.iot.sdk.bussiness;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.iot.iotkit.IIoTKitCallback;
import com.alipay.iot.iotkit.IIoTKitInterface;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class IoTKitAPIImpl extends IIoTKitCallback.Stub implements IoTKitAPI {

    private static final String TAG = IoTKitAPIImpl.class.getSimpleName();

    // kit service 对应的binder接口
    private IIoTKitInterface mIIoTKitInterface = null;

    // 相关事件监听者
    private IoTKitEventListener mEventListener = null;

    // 当前上下文
    private Context mContext = null;

    // Whether bindService has been called and not yet matched by unbindService
    private boolean mServiceBound = false;

    /**
     * Only stores the context, and it must be called before `startIoTKit`. With a null context,
     * `checkServiceExist` catches the exception and returns false, so `startIoTKit` returns false.
     */
    @Override
    public void initialize(Context context, String key) {
        mContext = context;
    }

    /**
     * The callback is told success at once and synchronously, because nothing in this setup can
     * fail.
     */
    @Override
    public void initialize(Context context, String key, InitFinishCallback callback) {
        initialize(context, key);

        if (callback != null) {
            callback.initFinished(true);
        }
    }

    @Override
    public void finallize() {
    }

    /**
     * The listener is replaced only when a bind was requested. While a connection is already held,
     * `bindNetworkService` returns false, so a second start returns false and keeps the earlier
     * listener.
     */
    @Override
    public boolean startIoTKit(IoTKitEventListener eventListener) {
        boolean ret = false;

        if (bindNetworkService()) {
            mEventListener = eventListener;
            ret = true;
        }

        return ret;
    }

    @Override
    public void stopIoTKit() {

        // The listener is cleared first, so events that arrive during teardown reach no one.
        mEventListener = null;

        // The callback is deregistered while the binder is still valid, before the service is
        // unbound.
        if (mIIoTKitInterface != null) {
            try {
                mIIoTKitInterface.unbindXPConnection();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        unbindNetworkService();
        // Clearing the interface lets a later `startIoTKit` pass the null check in
        // `bindNetworkService` and bind again.
        mIIoTKitInterface = null;
    }

    private void unbindNetworkService() {
        // Unbinding happens whenever a bind was issued, even if not yet connected.
        if (mServiceBound) {
            if (checkServiceExist()) {
                mContext.unbindService(mServiceConnection);
            }
            mServiceBound = false;
        }
    }

    private boolean bindNetworkService() {
        boolean ret = false;

        // A non-null interface means a live connection already exists, so no second bind is
        // issued.
        if (mIIoTKitInterface == null) {
            if (checkServiceExist()) {
                Intent intent = new Intent();
                intent.setAction("com.alipay.iot.service.kitservice");
                intent.setPackage("com.alipay.iot.kit");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.bindService(intent, mServiceConnection,
                            Context.BIND_AUTO_CREATE);
                    // Set only when `bindService` returns without throwing, so
                    // `unbindNetworkService` unbinds only a connection that was actually
                    // requested.
                    mServiceBound = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ret = true;
            }
        }

        return ret;
    }

    /**
     * Caches a positive lookup only. Once true it stays true and later checks skip the package
     * query, while a negative result is queried again on every call.
     */
    boolean serviceExist = false;

    private boolean checkServiceExist() {
        boolean ret = false;

        try {
            PackageManager packageManager = mContext.getPackageManager();
            if (packageManager != null) {
                if (serviceExist) {
                    ret = true;
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.alipay.iot.service.kitservice");
                    intent.setPackage("com.alipay.iot.kit");
                    // `MATCH_ALL` asks the package manager for results without its usual
                    // filtering.
                    List<ResolveInfo> services = packageManager.queryIntentServices(intent, PackageManager.MATCH_ALL);
                    serviceExist = (!(services == null || services.isEmpty()));
                    ret = serviceExist;
                }
            }
        } catch (Throwable e) {
            // any failure is treated as the service being absent
        }

        return ret;
    }

    // service connetion 对象，用来接收service的onServiceConnected/onServiceDisconnected事件
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Converts the raw binder into the kit interface, which may be a local object or a
            // remote proxy.
            mIIoTKitInterface = IIoTKitInterface.Stub.asInterface(binder);

            if (mIIoTKitInterface != null) {
                try {
                    // Passes this object, an AIDL callback stub, so the service can call
                    // `onIoTKitEvent`.
                    mIIoTKitInterface.bindXPConnection(IoTKitAPIImpl.this);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Unbinding resets `mServiceBound`, and clearing the interface makes the following
            // `bindNetworkService` pass its null check and bind again.
            unbindNetworkService();
            mIIoTKitInterface = null;
            bindNetworkService();
        }

        @Override
        public void onBindingDied(ComponentName name) {
            // nothing to do
        }
    };

    /**
     * Called by the service, usually on a binder thread. Events with other names are ignored, and
     * bind or unbind events deliver an empty map.
     */
    @Override
    public void onIoTKitEvent(String event, Bundle bundle) {

        // Read once, as stopIoTKit may clear it meanwhile. With none, the trade id is still reported.
        IoTKitEventListener listener = mEventListener;

        Map<String, String> params = new HashMap<String, String>();

        if (event.equals("com.alipay.iot.bind")) {
            if (listener != null) {
                listener.onKitEvent(IoTKitEvent.IOT_KIT_EVENT_BIND, params);
            }
        } else if (event.equals("com.alipay.iot.unbind")) {
            if (listener != null) {
                listener.onKitEvent(IoTKitEvent.IOT_KIT_EVENT_UNBIND, params);
            }
        } else if (event.equals("com.alipay.iot.trade")) {
            String amount = bundle.getString("amount");
            String tradeId = bundle.getString("trade_id");
            String suffix = bundle.getString("suffix");
            String voiceCategory = bundle.getString("voice_category");
            String timestamp = bundle.getString("timestamp");
            String timeout = bundle.getString("timeout");

            Integer moneySwitch = (Integer)bundle.get("money_switch");
            Integer mergeSwitch = (Integer)bundle.get("merge_switch");
            Integer discountTag = (Integer)bundle.get("discount_tag");

            Integer speed = (Integer)bundle.get("speed");

            // The six string keys are always present, with "" in place of a missing value. The
            // four integer keys are added only when the bundle holds them.
            params.put("amount", amount != null ? amount : "");
            params.put("trade_id", tradeId != null ? tradeId : "");
            params.put("suffix", suffix != null ? suffix : "");
            params.put("voice_category", voiceCategory != null ? voiceCategory : "");
            params.put("timestamp", timestamp != null ? timestamp : "");
            params.put("timeout", timeout != null ? timeout : "");

            if (moneySwitch != null) {
                params.put("money_switch", moneySwitch.toString());
            }

            if (mergeSwitch != null) {
                params.put("merge_switch", mergeSwitch.toString());
            }

            if (discountTag != null) {
                params.put("discount_tag", discountTag.toString());
            }

            if (speed != null) {
                params.put("speed", speed.toString());
            }

            // The trade id is reported even when no listener is set, but only when it is
            // non-empty.
            if (!TextUtils.isEmpty(tradeId)) {
                APIManager.getInstance().getDataDriverAPI().dataDriverReportTransaction(DataDriverAPI.TransactionDataType.TransactionDataTypeTradeId, tradeId);
            }

            if (listener != null) {
                listener.onKitEvent(IoTKitEvent.IOT_KIT_EVENT_TRACE, params);
            }
        }
    }
}
