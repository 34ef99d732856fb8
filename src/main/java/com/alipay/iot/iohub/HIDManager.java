/*
 * Provides a process-wide singleton that hides which HID backend is present. It resolves two
 * service intents, picks a V2, V1 or dummy V0 implementation, and forwards every call to it. A
 * package receiver watches two package names and, after a one-second debounce on WorkThread's
 * handler, runs the selection again. That run unbinds a replaced backend and binds the stored
 * callback to the current one.
 */
package com.alipay.iot.iohub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * HID device manager
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class HIDManager {
    private static final String TAG = "HIDManager";

    /* HID status define */
    public static final int HID_CONNECTED       = 0x10;
    public static final int HID_DISCONNECTED    = 0x11;
    public static final int HID_STANDBY         = 0x12;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    public interface Callback {
        void onBind(String action);
        void report(String action, Bundle bundle);
        void onUnbind(String action);
    }

    private static HIDManager sInstance = null;

    private LocalInterface mImpl = null;

    /**
     * Kept so init can hand the same callback to a newly chosen backend; it is null after unbind.
     */
    private Callback mCallback = null;
    private final Context mContext;

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    interface LocalInterface {
        void bind(Callback callback);

        void unbind();

        int execute(Bundle bundle);

        int getStatus();

        void setHidTest(boolean isTest);
    }

    /**
     * The context from the first getInstance call is kept for the life of the instance and also
     * registers the package receiver; later contexts are ignored.
     */
    private HIDManager(Context context) {
        if (context == null) {
            throw new NullPointerException("Can't initialize HIDManager with a null context");
        }
        mContext = context;
        // Register monitor intent which used to process implement version switching
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");

        //register broadcast receiver for package add, replace and remove
        BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // A missing data Uri throws here and is caught below, so a malformed broadcast
                    // only logs an error.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    switch (packageName) {
                        case "com.alipay.iot.iohub":
                        case "com.alipay.iot.iohub4pos":
                            // Removing the pending runnable before posting collapses bursts. For
                            // example, two broadcasts 300 ms apart give one init 1000 ms after the
                            // second, and that init runs on the WorkThread handler, not the
                            // broadcast thread.
                            WorkThread.getHandler().removeCallbacks(mReInitRunnable);
                            WorkThread.getHandler().postDelayed(mReInitRunnable, 1000);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    CustomLog.e(TAG, "receive package changing error", e);
                }
            }
        };
        //receive package add, replace and remove
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
        init(context);
    }

    /**
     * Creates the instance with a double check under the class lock; the context argument matters
     * only on the call that creates it.
     */
    public static HIDManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HIDManager.class) {
                if (sInstance == null) {
                    sInstance = new HIDManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The callback is stored before binding so any later init rebinds it to a replacement backend.
     */
    public void bind(Callback callback) {
        mCallback = callback;
        mImpl.bind(callback);
    }

    public void unbind() {
        mCallback = null;
        mImpl.unbind();
    }

    public int execute(Bundle bundle) {
        CustomLog.i(TAG, "execute /" + bundle);
        return mImpl.execute(bundle);
    }

    public int getStatus() {
        return mImpl.getStatus();
    }

    public String getHidMode(Context context) {
        return IoTSettings.getInstance(context.getApplicationContext()).getHidMode();
    }

    public int setHidMode(Context context, String mode) {
        return IoTSettings.getInstance(context.getApplicationContext()).setHidMode(mode);
    }

    public void setHidTest(boolean isTest) {
        mImpl.setHidTest(isTest);
    }

    /**
     * Prefers V2 when its service resolves, then V1, then V0. A backend of the right type is kept,
     * but bind is still called on every run while a callback is stored. Example: with V1 bound and
     * the V2 service newly installed, a new V2 is created, V1 is unbound, and the callback is
     * bound to V2. On the constructor's first run mCallback is null, so nothing is bound.
     */
    private void init(Context context) {
        PackageManager packageManager = context.getPackageManager();

        ResolveInfo infoV2 = packageManager.resolveService(new Intent("com.alipay.iot.iohub.HID_PROXY"), 0);
        ResolveInfo infoV1 = packageManager.resolveService(new Intent("com.alipay.iot.iohub.HID"), 0);

        LocalInterface previous = mImpl;
        boolean needSwitchImpl = mImpl == null;

        if (infoV2 != null) {
            // HID service v2 is available
            needSwitchImpl = mImpl == null || !(mImpl instanceof HIDManagerImplV2);
            if (needSwitchImpl) {
                mImpl = new HIDManagerImplV2(context);
            }
        } else if (infoV1 != null) {
            // HID service v1 is available
            needSwitchImpl = mImpl == null || !(mImpl instanceof HIDManagerImplV1);
            if (needSwitchImpl) {
                mImpl = new HIDManagerImplV1(context);
            }
        } else {
            // no HID service found, fall back to v0
            needSwitchImpl = mImpl == null || !(mImpl instanceof HIDManagerImplV0);
            if (needSwitchImpl) {
                mImpl = new HIDManagerImplV0();
            }
        }
        // The old backend is unbound only after the new one is assigned, and only when a switch
        // actually happened.
        if (needSwitchImpl && previous != null) {
            previous.unbind();
        }
        if (mCallback != null) {
            mImpl.bind(mCallback);
        }
    }

    /**
     * Field initializers run before the constructor body, so this is set before the receiver can
     * post it.
     */
    private Runnable mReInitRunnable = new Runnable() {
        @Override
        public void run() {
            init(mContext);
        }
    };
}
