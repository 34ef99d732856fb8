/*
 * Tracks the device's network state and pushes changes to weakly held listeners on the main
 * thread. The state covers the active connection type, the signal level per type, the SIM slot and
 * operator, and whether the internet is actually reachable. register() installs telephony,
 * subscription and connectivity-broadcast callbacks, and each of these feeds updateStatus,
 * notifySignalChanged or postCheckInternetConnection. Those build a typed parameter map that
 * notifyChanged fans out through notifyChangedOnUI. Signal levels are cached per type in
 * mSignalArray, and mConnType, the active type, decides which signal and slot updates reach
 * listeners; reachability is checked after a delay and retried with growing delays.
 */
package com.alipay.iot.framework.tiny.api.ui.signal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 设备信号监听管理
 * <p>
 * 信号强度使用分级显示，4或5个档次，最小和无网络情况强度值是0
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class SignalManager {
    private static final    String                                    TAG                    = "IoTTiny—SignalManager";
    /**
     * Selects the reachability path in checkInternetConnection: on API 23 and up the system's
     * validated-network capability is read, and below that an HTTP probe is used for Wi-Fi.
     */
    private static final    boolean                                   HAS_NETWORK_CAPABILITIES           = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    // probe interval
    private static final    int                                       PROBE_TIMEOUT_MS       = 3000;
    /**
     * Retry step for the reachability check: the nth retry waits (n-1) times this value, so 0 ms,
     * then 10 s, then 20 s. PROBE_TIMEOUT_MS above is both the delay before a fresh check and the
     * HTTP connect and read timeout.
     */
    private static final    int                                       CHECK_TIMEOUT_MS       = 10000;
    /**
     * Lazily created by getInstance and shared by every caller.
     */
    private static          SignalManager                             sInstance              = null;
    private                 PhoneStateListener                        mPhoneStateListener;
    private                 SubscriptionManager.OnSubscriptionsChangedListener mSubscriptionsChangedListener;
    private                 TelephonyManager                          mTelephonyManager;
    private                 ConnectivityManager                       mConnectivityManager;
    private                 WifiManager                               mWifiManager;
    private                 String                                    mNetworkOperator;
    /**
     * Slot index of the default data subscription from getSlotIndex; stays 0 below API 24 or when
     * the lookup fails.
     */
    private                 int                                       mSimSlot;
    /**
     * Last result of checkInternetConnection; on API 23+ it means validated internet, below that
     * only that the active network is connected or connecting.
     */
    private                 boolean                                   mConnected;
    private                 boolean                                   mConnectionFast;
    /**
     * Null until the subscription count is read on API 24+; isDualSim treats null as false.
     */
    private                 Boolean                                   mIsDualSim;
    /**
     * Registration, delayed checks and listener callbacks all run through this main-looper
     * handler.
     */
    private                 Handler                                   mHandler               = new Handler(Looper.getMainLooper());
    /**
     * Number of retries scheduled since the last postCheckInternetConnection; multiplies the retry
     * delay.
     */
    private                 int                                       mRetryCount;
    /**
     * Kept as one instance so removeCallbacks can cancel a pending check before a new one is
     * posted, leaving at most one queued.
     */
    private                 Runnable                                  mCheckInternetConnectionRunnable     = new Runnable() {
        @Override
        public void run() {
            checkInternetConnection();
        }
    };
    /**
     * Weak references, so a listener that is never removed is not kept alive by this list; cleared
     * entries are pruned on each add, remove and notify. Guarded by its own monitor.
     */
    private final           ArrayList<WeakReference<SignalChangeListener>> mListeners       = new ArrayList<WeakReference<SignalChangeListener>>();
    /**
     * Last signal level seen per connection type, kept even while that type is not active; lookups
     * pass -1 as the default to mean not yet known.
     */
    private                 SparseIntArray                            mSignalArray           = new SparseIntArray();
    /**
     * Active connection type from the latest updateStatus; only signal and slot updates for this
     * type reach listeners. Starts as mobile.
     */
    private                 int                                       mConnType              = ConnectivityManager.TYPE_MOBILE;

    /**
     * Needs ServiceManager to already hold the application context, since the system services are
     * fetched here once.
     */
    private SignalManager() {
        mTelephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        mConnectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static SignalManager getInstance() {
        if (sInstance == null) {
            synchronized (SignalManager.class) {
                if (sInstance == null) {
                    sInstance = new SignalManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Ignores null and any listener already present (compared by identity), then replays the
     * current state straight to the new listener on the caller's thread. The replay sends the
     * signal of the active type (0 if none is cached), the connection flag, and the slot and
     * operator when the active type is mobile.
     */
    public void addListener(SignalChangeListener listener) {
        if (listener != null) {
            synchronized (mListeners) {
                Iterator<WeakReference<SignalChangeListener>> it = mListeners.iterator();
                while (it.hasNext()) {
                    WeakReference<SignalChangeListener> ref = it.next();
                    SignalChangeListener item = ref.get();
                    if (item == null) {
                        it.remove();
                        continue;
                    }

                    if (item == listener) {
                        return;
                    }
                }

                mListeners.add(new WeakReference<SignalChangeListener>(listener));
            }
            listener.onSignalChanged(mConnType, mSignalArray.get(mConnType));
            listener.onConnectionChanged(mConnected);
            if (mConnType == ConnectivityManager.TYPE_MOBILE) {
                listener.onSimSlotChanged(mSimSlot, mNetworkOperator);
            }

        }
    }

    /**
     * Removes the first entry that is the same object as the listener, pruning cleared references
     * along the way.
     */
    public void removeListener(SignalChangeListener listener) {
        if (listener != null) {
            synchronized (mListeners) {
                Iterator<WeakReference<SignalChangeListener>> it = mListeners.iterator();
                while (it.hasNext()) {
                    WeakReference<SignalChangeListener> ref = it.next();
                    SignalChangeListener item = ref.get();
                    if (item == null) {
                        it.remove();
                        continue;
                    }

                    if (item == listener) {
                        it.remove();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Posts one callback per live listener while holding the list lock; the callbacks themselves
     * run later on the main thread, outside the lock.
     */
    private void notifyChanged(Map<String, Object> params) {
        BioLog.i(TAG, "notifyChanged params:" + params);
        if (params != null) {
            synchronized (mListeners) {
                Iterator<WeakReference<SignalChangeListener>> it = mListeners.iterator();
                while (it.hasNext()) {
                    WeakReference<SignalChangeListener> ref = it.next();
                    SignalChangeListener item = ref.get();
                    if (item == null) {
                        it.remove();
                        continue;
                    }
                    notifyChangedOnUI(item, params);
                }
            }
        }
    }

    public static final String NOTIFY_TYPE = "notify_type";
    public static final String NOTIFY_TYPE_CONNECTION = "type_connection";
    public static final String NOTIFY_TYPE_SIGNAL = "type_signal";
    public static final String NOTIFY_TYPE_SLOT = "type_slot";

    /**
     * Dispatches on the notify_type entry; each notify method sets that entry and the payload keys
     * read here, and a type not listed is dropped.
     */
    private void notifyChangedOnUI(final SignalChangeListener listener, final Map<String, Object> params) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String type = (String) params.get(NOTIFY_TYPE);
                switch (type) {
                    case NOTIFY_TYPE_CONNECTION:
                        listener.onConnectionChanged((Boolean) params.get("connection"));
                        break;
                    case NOTIFY_TYPE_SIGNAL:
                        listener.onSignalChanged((Integer) params.get("signal_type"), (Integer) params.get("signal_value"));
                        break;
                    case NOTIFY_TYPE_SLOT:
                        listener.onSimSlotChanged((Integer) params.get("slot_value"), (String) params.get("slot_operator"));
                        break;
                }
            }
        });
    }

    private void notifyConnectionChanged(boolean connected) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(NOTIFY_TYPE, NOTIFY_TYPE_CONNECTION);
        params.put("connection", connected);
        notifyChanged(params);
        BioLog.d(TAG, "notifyConnectionChanged, connected:" + connected);
    }

    /**
     * Caches the level and notifies only when it changed or force is set, and only when the type
     * is the active one. Example: mobile level 3 arrives while Wi-Fi is active, so it is stored
     * under mobile silently; when updateStatus later switches to mobile it reads 3 and forces the
     * notification.
     */
    private void notifySignalChanged(int type, int signal, boolean force) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(NOTIFY_TYPE, NOTIFY_TYPE_SIGNAL);
        params.put("signal_type", type);
        params.put("signal_value", signal);
        // The -1 default means the first level for a type always counts as a change.
        if (force || mSignalArray.get(type, -1) != signal) {
            mSignalArray.put(type, signal);
            if (type == mConnType) {
                notifyChanged(params);
                BioLog.d(TAG, "notifySignalChanged, type:" + type + ", signal:" + signal);
            }
        }
    }

    /**
     * Slot and operator updates are sent only while the connection is mobile and are dropped
     * otherwise.
     */
    private void notifySimSlotChanged(int slot, String operator) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(NOTIFY_TYPE, NOTIFY_TYPE_SLOT);
        params.put("slot_value", slot);
        params.put("slot_operator", operator);
        if (mConnType == ConnectivityManager.TYPE_MOBILE) {
            notifyChanged(params);
            BioLog.d(TAG, "notifySimSlotChanged, slot:" + slot + ", operator:" + operator);
        }
    }

    private Context getContext() {
        return ServiceManager.getInstance().getApplicationContext();
    }

    /**
     * Registration is deferred to the main thread, where the telephony listener and receiver are
     * created.
     */
    public void register() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                registerInner();
            }
        });

    }

    /**
     * Sets up three sources and then seeds state with updateStatus. They are the phone state
     * listener for mobile signal and data-state changes, a subscription listener on API 24+ that
     * follows the default data subscription, and a connectivity and RSSI broadcast receiver. An
     * exception is logged and the rest of the setup is skipped.
     */
    @SuppressLint("MissingPermission")
    private void registerInner() {
        try {
            // The same listener object is reused on later registrations so unregisterInner can
            // detach it.
            if (mPhoneStateListener == null) {
                mPhoneStateListener = new PhoneStateListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                        super.onSignalStrengthsChanged(signalStrength);
                        // getLevel gives a 0 to 4 level; it is cached under the mobile type and
                        // forwarded only while mobile is active.
                        int level = signalStrength.getLevel();
                        notifySignalChanged(ConnectivityManager.TYPE_MOBILE, level, false);
                    }

                    @Override
                    public void onDataConnectionStateChanged(int state) {
                        super.onDataConnectionStateChanged(state);
                        // A data connection change can alter reachability, so a fresh delayed
                        // check is scheduled.
                        postCheckInternetConnection();
                    }
                };
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    SubscriptionManager subscriptionManager = (SubscriptionManager) getContext().getSystemService("telephony_subscription_service");
                    // More than one active subscription marks the device as dual-SIM; this is
                    // refreshed on each subscription change.
                    mIsDualSim = subscriptionManager.getActiveSubscriptionInfoCount() >= 2;
                    if (mSubscriptionsChangedListener == null) {
                    mSubscriptionsChangedListener = new SubscriptionManager.OnSubscriptionsChangedListener() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onSubscriptionsChanged() {
                            // Re-targets listening to the current default data subscription. Its
                            // slot and operator are stored and announced, and the phone state
                            // listener is attached to a TelephonyManager bound to that
                            // subscription.
                            int defaultSubId = SubscriptionManager.getDefaultDataSubscriptionId();
                            mIsDualSim = subscriptionManager.getActiveSubscriptionInfoCount() >= 2;
                            mSimSlot = getSlotIndex(defaultSubId);
                            TelephonyManager tm = mTelephonyManager.createForSubscriptionId(defaultSubId);
                            mNetworkOperator = tm.getNetworkOperator();
                            notifySimSlotChanged(mSimSlot, mNetworkOperator);
                            tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                        }
                    };
                    }
                    subscriptionManager.addOnSubscriptionsChangedListener(mSubscriptionsChangedListener);
                } catch (Exception e) {
                    // ignore
                }
            } else {
                // Below API 24 the default TelephonyManager is used for both the operator and
                // phone state.
                mNetworkOperator = mTelephonyManager.getNetworkOperator();
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }

            // Connectivity changes rebuild the status; RSSI changes update the Wi-Fi level.
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            getContext().registerReceiver(mNetworkReceiver, filter);
            // Seeds the type, signal and slot before any broadcast arrives and schedules the first
            // reachability check.
            updateStatus(getContext());
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
    }

    /**
     * Calls the static getSlotIndex(int) through reflection. Any failure, including the method
     * being absent, leaves the result at 0, so 0 cannot tell slot 0 from an error.
     */
    @SuppressLint("NewApi")
    private int getSlotIndex(int subId) {
        int slot = 0;
        try {
            Method method = SubscriptionManager.class.getMethod("getSlotIndex", int.class);
            slot = (Integer) method.invoke(null, subId);
        } catch (Throwable e) {
            // ignore
        }
        return slot;
    }

    /**
     * Like register, runs on the main thread, so it is ordered after any pending registration.
     */
    public void unregister() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                unregisterInner();
            }
        });
    }

    /**
     * Detaches the subscription listener, stops phone state callbacks on mTelephonyManager and
     * removes the receiver. unregisterReceiver throws when the receiver is not registered, which
     * is caught and logged here.
     */
    private void unregisterInner() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mSubscriptionsChangedListener != null) {
                ((SubscriptionManager) getContext().getSystemService("telephony_subscription_service")).removeOnSubscriptionsChangedListener(mSubscriptionsChangedListener);
            }
            if (mPhoneStateListener != null) {
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            getContext().unregisterReceiver(mNetworkReceiver);
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
    }

    /**
     * Runs on the main thread, as registerReceiver was given no handler.
     */
    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BioLog.i(TAG, "mNetworkReceiver action:" + action);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                updateStatus(context);
            } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {
                // RSSI is mapped to 4 levels (0 to 3); for example, a level of 2 that differs from
                // the cached Wi-Fi level is stored and sent. Changes while another type is active
                // are ignored, not cached.
                if (mConnType == ConnectivityManager.TYPE_WIFI) {
                    int newRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0);
                    int signalLevel = WifiManager.calculateSignalLevel(newRssi, 4);
                    notifySignalChanged(ConnectivityManager.TYPE_WIFI, signalLevel, false);
                }
            }
        }
    };

    /**
     * Rebuilds state from the active network. It sets mConnType and mConnectionFast, picks the
     * signal to report and refreshes the operator on mobile. It then notifies slot and signal and
     * schedules a reachability check.
     */
    private void updateStatus(Context context) {
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        // With no active network the type falls back to 0.
        int connType = networkInfo == null ? 0 : networkInfo.getType();
        mConnectionFast = isConnectionFast(networkInfo);
        // mConnType is assigned inside the lookup, before the notifications below, because those
        // methods filter on it.
        int signal = mSignalArray.get(mConnType = connType, -1);
        // With no cached level, Wi-Fi reads the current RSSI and any other type reports 0 until a
        // callback supplies a level.
        if (signal == -1) {
            switch (connType) {
                case ConnectivityManager.TYPE_WIFI:
                    signal = getWifiSignal();
                    break;
                default:
                    signal = 0;
                    break;
            }
        }

        if (connType == ConnectivityManager.TYPE_MOBILE) {
            try {
                String operator = mTelephonyManager.getNetworkOperator();
                BioLog.d(TAG, "networkOperator " + operator);
                // An empty operator string keeps the previous value.
                if (!TextUtils.isEmpty(operator)) {
                    mNetworkOperator = operator;
                }
                // Specific extra-info values override the operator code read above.
                if ("cmnet".equals(networkInfo.getExtraInfo())) {
                    mNetworkOperator = "46000";
                } else if ("unim2m".equals(networkInfo.getExtraInfo())) {
                    mNetworkOperator = "46001";
                }
            } catch (Throwable e) {
                BioLog.e(TAG, "getNetworkOperator error ", e);
            }
        }
        // notifySignalChanged is forced so listeners hear the level even when it equals the cache,
        // since the active type itself may have changed.
        notifySimSlotChanged(mSimSlot, mNetworkOperator);
        notifySignalChanged(connType, signal, true);
        postCheckInternetConnection();
    }

    /**
     * Cancels any pending check, waits PROBE_TIMEOUT_MS and restarts the retry sequence from zero.
     */
    private void postCheckInternetConnection() {
        mHandler.removeCallbacks(mCheckInternetConnectionRunnable);
        mHandler.postDelayed(mCheckInternetConnectionRunnable, PROBE_TIMEOUT_MS);
        mRetryCount = 0;
    }

    /**
     * The delay uses the count before it is incremented: the first retry runs at once, the second
     * after 10 s, the third after 20 s, and so on with no limit.
     */
    private void retryCheckInternetConnection() {
        mHandler.removeCallbacks(mCheckInternetConnectionRunnable);
        mHandler.postDelayed(mCheckInternetConnectionRunnable, mRetryCount * CHECK_TIMEOUT_MS);
        mRetryCount++;
    }

    /**
     * Decides whether the active network reaches the internet, notifies the result, and schedules
     * a retry on failure. The API 23+ path works synchronously on the calling thread and also
     * refreshes the operator on mobile. The older path probes over HTTP on a worker thread for
     * Wi-Fi and reports plain connectivity for other types.
     */
    private void checkInternetConnection() {
        boolean internetAvailable;
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        BioLog.d(TAG, "checkInternetConnection " + networkInfo);
        int connectType = networkInfo == null ? 0 : networkInfo.getType();
        mConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (HAS_NETWORK_CAPABILITIES) {
            // Only a connected network is asked for validation; mConnected is then narrowed to the
            // validated result.
            internetAvailable = mConnected;
            if (internetAvailable) {
                internetAvailable = isInternetAvailableM();
                mConnected = internetAvailable;
            }
            if (!internetAvailable) {
                retryCheckInternetConnection();
            }
            // The result is notified on every check, so repeated failures resend false on each
            // retry.
            notifyConnectionChanged(internetAvailable);
            if (internetAvailable) {
                if (connectType == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        String operator = mTelephonyManager.getNetworkOperator();
                        BioLog.d(TAG, "networkOperator " + operator);
                        if (!TextUtils.isEmpty(operator)) {
                            mNetworkOperator = operator;
                        }
                        if ("cmnet".equals(networkInfo.getExtraInfo())) {
                            mNetworkOperator = "46000";
                        } else if ("unim2m".equals(networkInfo.getExtraInfo())) {
                            mNetworkOperator = "46001";
                        }
                    } catch (Throwable e) {
                        BioLog.e(TAG, "getNetworkOperator error ", e);
                    }
                }
                notifySimSlotChanged(mSimSlot, mNetworkOperator);
            }
            return;
        }

        // Below API 23, mConnected keeps the connected-or-connecting state and the probe result is
        // only notified.
        if (mConnected && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            // The HTTP probe blocks for up to the timeouts, so it runs off the main thread. The
            // notification is still delivered on the main thread through notifyChangedOnUI.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    boolean internetAvailable;
                    internetAvailable = isInternetAvailable();
                    notifyConnectionChanged(internetAvailable);
                    if (!internetAvailable) {
                        retryCheckInternetConnection();
                    }
                }
            });
        } else {
            notifyConnectionChanged(mConnected);
        }
    }

    /**
     * True only when the active network has both the internet and the validated capability; no
     * network or no capabilities gives false.
     */
    @SuppressLint("NewApi")
    private boolean isInternetAvailableM() {
        boolean hasInternet = false;
        Network network = mConnectivityManager.getActiveNetwork();
        if (network != null) {
            NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                hasInternet = true;
            }
        }
        return hasInternet;
    }

    /**
     * Succeeds only on an HTTP 204 reply from a fixed endpoint within PROBE_TIMEOUT_MS for connect
     * and read. Any exception or other status gives false.
     */
    private boolean isInternetAvailable() {
        boolean result = false;
        try {
            URL url = new URL("http://www.qualcomm.cn/generate_204");
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            urlc.setConnectTimeout((int) PROBE_TIMEOUT_MS);
            urlc.setReadTimeout((int) PROBE_TIMEOUT_MS);
            urlc.setUseCaches(false);
            urlc.connect();
            result = (urlc.getResponseCode() == 204);
            urlc.disconnect();
        } catch (Exception ex) {
            BioLog.w(TAG, "check connection failed", ex);
        }
        return result;
    }

    /**
     * Static and stateless. A type value of 1 counts as fast, and mobile is fast for LTE or a
     * subtype numbered 18 or above. Every other type and null info count as slow.
     */
    @SuppressLint("InlinedApi")
    public static boolean isConnectionFast(NetworkInfo info) {
        boolean connectionFast = false;
        if (info != null) {
            int type = info.getType();
            int subType = info.getSubtype();
            if (type != 1) {
                switch (type) {
                    case ConnectivityManager.TYPE_MOBILE:
                        switch (subType) {
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                connectionFast = true;
                                break;
                            default:
                                connectionFast = subType >= 18;
                                break;
                        }
                        break;
                }
            } else {
                connectionFast = true;
            }
            BioLog.d(TAG, "isConnectionFast:" + connectionFast + " type=" + type + ", subType=" + subType);
        }
        return connectionFast;
    }

    /**
     * Reads the current RSSI and maps it to 4 levels, 0 to 3.
     */
    public int getWifiSignal() {
        int signal = 0;
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        signal = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
        return signal;
    }

    /**
     * Returns false until the subscription count has been read.
     */
    public boolean isDualSim() {
        return mIsDualSim == null ? false : mIsDualSim;
    }

    public boolean isConnectionFast() {
        return mConnectionFast;
    }

    public String getNetworkOperator() {
        return mNetworkOperator;
    }

    public int getSimSlot() {
        return mSimSlot;
    }

    /**
     * Returns the cached mobile level even when another type is active, and 0 when none has
     * arrived.
     */
    public int getSignalLevel() {
        return mSignalArray.get(ConnectivityManager.TYPE_MOBILE, 0);
    }

    /**
     * Callbacks arrive on the main thread, except the state replay in addListener, which runs on
     * the caller's thread.
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public interface SignalChangeListener {
        void onConnectionChanged(boolean connected);

        /**
         * signal is the level for the given connection type: 0 to 4 for mobile, 0 to 3 for Wi-Fi.
         */
        void onSignalChanged(int type, int signal);

        void onSimSlotChanged(int slot, String operator);
    }
}
