package com.alipay.iot.iohub;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Backend for the oldest command-sender service. It binds every hub-app service answering
 * KEY_ACTION, tags each one by the "category" in its manifest metadata, and keeps one binder proxy
 * per category as connections arrive. sendCommand fans a command out to every connected proxy and
 * sums the results. The request, listener and state methods do nothing and return 0. A disconnect
 * triggers an automatic rebind, and the caller's own ServiceConnection, if any, receives each
 * connect and disconnect after the internal bookkeeping.
 */
@MpaasClassInfo(ExportJarName = "api", Product = "刷脸业务", Level = "base-component", BundleName = "iot-middleware-iohub")
public class TinyCommandManagerImplV1 implements TinyCommandManager.LocalInterface {

    private static final String TAG = TinyCommandManagerImplV1.class.getSimpleName();
    static final String KEY_ACTION = "com.alipay.iot.tinycommand.action.TINY_COMMAND_SENDER";

    private Context mContext;
    /**
     * bindInner fills this before binding, so onServiceConnected can look up the category of the
     * component that connected.
     */
    private HashMap<ComponentName, String> mCategoryMap = new HashMap<>();
    /**
     * Keyed by category, so services sharing a category, or lacking one (the null key), replace
     * each other's entry. Only the last one connected per key gets commands.
     */
    private HashMap<String, TinyCommandInterface> mInterfaceMap = new HashMap<>();

    private ServiceConnection mConnection;
    /**
     * One connection object serves every binding, which lets unbind release them all with a single
     * unbindService call.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            String category = mCategoryMap.get(name);
            CustomLog.d(TAG, "onServiceConnected: " + name + "/" + service
                    + "/" + category);
            TinyCommandInterface ti = TinyCommandInterface.Stub.asInterface(service);
            mInterfaceMap.put(category, ti);
            if (mConnection != null) {
                mConnection.onServiceConnected(name, service);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName cn) {
            CustomLog.d(TAG, "onServiceDisconnected: " + cn);
            ThreadPoolHelper.getInstance().execute(new Runnable()
            {
                @Override
                public void run() {
                    bindService(cn);
                }
            });
            if (mConnection != null) {
                mConnection.onServiceDisconnected(cn);
            }
        }
    };

    TinyCommandManagerImplV1(Context context) {
        CustomLog.i(TAG, "TinyCommandManagerImplV1: ");
        // The application context keeps the bindings independent of the lifecycle of the context
        // passed in.
        mContext = context.getApplicationContext();
    }

    @Override
    public void destroy() {
        unbind();
    }

    @Override
    public void bind() {
        bind(null);
    }

    @Override
    public void bind(ServiceConnection connection) {
        CustomLog.i(TAG, "bind: ");
        mConnection = connection;
        bindInner();
    }

    @Override
    public void unbind() {
        mConnection = null;
        try {
            // Throws when nothing is bound with this connection, for example when unbind comes
            // before bind. The exception is swallowed.
            mContext.unbindService(mServiceConnection);
        } catch (Exception e) {
            // do nothing
        }
    }

    private void bindInner() {
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentServices(new Intent(KEY_ACTION), 0);
        // Binds every service of the hub apps that handles KEY_ACTION, not just one.
        for (ResolveInfo info : infos) {
            if (!TinyCommandManager.HUB_PACKAGES.contains(info.serviceInfo.packageName)) continue;
            ComponentName cn = null;
            try {
                cn = new ComponentName(info.serviceInfo.packageName,
                        info.serviceInfo.name);
                ServiceInfo serviceInfo = pm.getServiceInfo(cn,
                        PackageManager.GET_META_DATA);
                // A service without metadata throws here because metaData is null, and the catch
                // skips it without binding. A service without a category is bound but gets no map
                // entry.
                String category = serviceInfo.metaData.getString("category");
                if (category != null) {
                    mCategoryMap.put(cn, category);
                }
                bindService(cn);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    @Override
    public int sendCommand(int command, String data) {
        CustomLog.i(TAG, "sendCommand: " + TinyCommandManager.commandType2String(command) + "/" + data);
        // we will send the command to all the impls
        int ret = 0;
        for (String category : mInterfaceMap.keySet()) {
            CustomLog.i(TAG, "sendCommand: with " + category);
            TinyCommandInterface ti = mInterfaceMap.get(category);
            if (ti != null) {
                try {
                    ret += ti.sendCommand(command, data);
                } catch (Exception e) {
                    CustomLog.e(TAG, "sendCommand: " + e.getMessage());
                }
            } else {
                CustomLog.e(TAG, "sendCommand: interface is null");
            }
        }
        return ret;
    }

    @Override
    public int init(String opt, String config) {
        // Like the remaining methods, this accepts any input and reports 0 without contacting a
        // service.
        return 0;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public int setStateListener(TinyCommandManager.TinyCommandStateListener listener) {
        return 0;
    }

    @Override
    public int registerRequestListener(TinyCommandManager.TinyCommandRequestListener listener) {
        return 0;
    }

    @Override
    public int unregisterRequestListener() {
        return 0;
    }

    @Override
    public int requestCommandSync(String target, String content, int[] code, String[] response, long[] requestId, long timeout) {
        return 0;
    }

    @Override
    public int requestCommandAsync(String target, String content, TinyCommandManager.TinyCommandResponseCallback callback, long[] requestId, long timeout) {
        return 0;
    }

    @Override
    public int retryCommandSync(String target, String content, int[] code, String[] response, long retryTimes, long retryInterval) {
        return 0;
    }

    @Override
    public int retryCommandAsync(String target, String command, TinyCommandManager.TinyCommandResponseCallback callback, long retryTimes, long retryInterval) {
        return 0;
    }

    @Override
    public int respond(long requestId, String response) {
        return 0;
    }

    /**
     * Used both for the first bind and for rebinding after a disconnect. The extras carry the
     * category and action to the service, and BIND_AUTO_CREATE starts the service if it is not
     * running.
     */
    private void bindService(ComponentName cn) {
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.putExtra("category", mCategoryMap.get(cn));
        intent.putExtra("action", KEY_ACTION);
        try {
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            CustomLog.e(TAG, "startService failed", e);
        }
    }
}
