/*
 * Resolves and caches three device identifiers (an item id, an adid and a business item id),
 * reading them from the IoT SDK device API and from one default SharedPreferences entry. getItemId
 * and getAdid both start from the profile item id. Only ids with the A6088 prefix make getItemId
 * switch to the business id. That id is read from preferences and, when none is stored, fetched on
 * a serial background thread that writes it back. asyncInitBizItemId fills the same preference
 * entry ahead of time with delayed retries. Each background path is capped at five attempts by its
 * own counter, and the fifth failure emits a behavior log carrying the last captured stack trace.
 */
package com.alipay.iot.middleware.device.biz.iotsdk;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.APIManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A single process-wide instance comes from getInstance. The id fields are atomics so caller
 * threads and the serial worker can read and write them without locks. getBizItemId is
 * synchronized, so its device API query never runs twice at once.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api,biz", Level = "framework", Product = "基础组件")
public class ItemIdUtil {

    /**
     * Each method except the constructor first offers its call to this redirect. If the redirect
     * reports the call supported, its result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ItemIdUtil";
    private static final String ADID_PREFIX = "A6088";
    private static final String KEY_BIZ_ITEMID = "key_biz_itemId";
    private static final int ITEMID_GET_MAX_TIMES = 5;
    private static final String KEY_THROWABLE = "throwable";
    private static final String KEY_ERROR_MESSAGE = "errorMessage";
    private static final String KEY_BIZTID = "param1";
    private static final String SEEDID_BIZ_ITEMID_FAILED_INFO = "biz_itemId_failed_info";
    private Context mContext;
    /**
     * Stack trace text of the latest device API failure in getBizItemId. It stays null until a
     * call throws and is attached to the failure behavior log.
     */
    private String mThrowable = null;
    /**
     * An empty string here means the business id is still pending, so every later getItemId call
     * resolves again.
     */
    private AtomicReference<String> mItemId = new AtomicReference<>(null);
    /**
     * Set from the device API and asked again on each getBizItemId call until it holds a non-empty
     * value.
     */
    private AtomicReference<String> mBizItemId = new AtomicReference<>(null);
    /**
     * Null until the profile yields a non-empty item id. After that it is fixed for the instance's
     * lifetime, holding that id or an empty string.
     */
    private AtomicReference<String> mAdid = null;
    /**
     * Attempts consumed by the asyncInitBizItemId runnables. Counted separately from the attempts
     * of asyncGetBizItemId on the next line.
     */
    private AtomicInteger mInitTryTimes = new AtomicInteger(0);
    private AtomicInteger mGetTryTimes = new AtomicInteger(0);
    private static ItemIdUtil sInstance = null;

    private ItemIdUtil(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates the singleton with double-checked locking. The context from the first call is
     * kept; contexts passed on later calls are ignored.
     */
    public static ItemIdUtil getInstance(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getInstance(android.content.Context)", new Class[]{Context.class}, ItemIdUtil.class);
            if (proxy.isSupported) {
                return (ItemIdUtil) proxy.result;
            }
        }
        if (sInstance == null) {
            synchronized (ItemIdUtil.class) {
                if (sInstance == null) {
                    sInstance = new ItemIdUtil(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Schedules one delayed attempt on the serial executor to fetch the business id and store it
     * under KEY_BIZ_ITEMID. Nothing is scheduled once the id is cached or five attempts are used.
     * A failed attempt schedules the next one 5000 ms later.
     */
    public void asyncInitBizItemId(long delay) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, "asyncInitBizItemId(long)", new Class[]{Long.TYPE}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        BioLog.d(TAG, "asyncInitBizItemId()...");
        // The same test is repeated inside the task, because several calls can queue tasks before
        // any of them runs.
        if (TextUtils.isEmpty(mBizItemId.get()) && mInitTryTimes.get() < ITEMID_GET_MAX_TIMES) {
            ThreadUtils.executeSeriallyDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // getAndAdd counts this attempt and tests the value it had before. Only
                        // prior values 0 to 4 go on, so an instance makes at most five attempts
                        // and the counter reads 5 after the fifth.
                        if (!TextUtils.isEmpty(mBizItemId.get()) || mInitTryTimes.getAndAdd(1) >= 5) {
                            BioLog.d(ItemIdUtil.TAG, "already get itemId or max times, return");
                            return;
                        }
                        String itemId = getItemIdFromProfile();
                        // Only prefixed profile ids need a business id. Any other id, or null,
                        // ends the task without writing anything.
                        if (!TextUtils.isEmpty(itemId) && itemId.startsWith("A6088")) {
                            String itemIdFromBiz = getBizItemId();
                            if (TextUtils.isEmpty(itemIdFromBiz)) {
                                // Rescheduling comes before the cap check. Example: attempts
                                // moving the counter to 1 through 4 fail, and each queues another
                                // 5 s later. The attempt that moves it to 5 fails, this call
                                // schedules nothing, and 'failed to init' is logged once.
                                asyncInitBizItemId(5000);
                                if (mInitTryTimes.get() == 5) {
                                    recordBizItemIdFailed("failed to init");
                                    return;
                                }
                                return;
                            }
                            // Only the preference entry is written. mItemId is left for getItemId
                            // to fill from preferences.
                            setItemIdToSp(itemIdFromBiz);
                        }
                    }
                }
            }, "init", TAG, delay);
        }
    }

    /**
     * Runs one immediate attempt on the serial executor that stores the business id in both
     * mItemId and preferences. It does not reschedule itself. Further attempts happen only through
     * later getItemId calls while mItemId stays empty.
     */
    private void asyncGetBizItemId() {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "asyncGetBizItemId()", new Class[0], Void.TYPE).isSupported) {
            BioLog.d(TAG, "asyncGetBizItemId()...");
            if (TextUtils.isEmpty(mItemId.get()) && mGetTryTimes.get() < 5) {
                ThreadUtils.executeSerially(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            // Same cap as the init path: prior counter values 0 to 4 proceed,
                            // which allows five attempts.
                            if (!TextUtils.isEmpty(mItemId.get()) || mGetTryTimes.getAndAdd(1) >= 5) {
                                BioLog.d(ItemIdUtil.TAG, "already get itemId or max times, return");
                                return;
                            }
                            String itemId = getBizItemId();
                            if (!TextUtils.isEmpty(itemId)) {
                                mItemId.set(itemId);
                                setItemIdToSp(itemId);
                            } else if (mGetTryTimes.get() == 5) {
                                recordBizItemIdFailed("failed to get");
                            }
                        }
                    }
                }, "get", TAG);
            }
        }
    }

    public String getItemId() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getItemId()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (TextUtils.isEmpty(mItemId.get())) {
            BioLog.d(TAG, "Need to get itemId");
            try {
                String itemId = getItemIdFromProfile();
                // A prefixed id is replaced by the business id stored in preferences. When nothing
                // is stored, getItemIdFromSp returns an empty string: a background fetch starts
                // and mItemId stays empty. A non-prefixed id, or null when the SDK check fails, is
                // cached as it is, and null is retried on the next call.
                if (!TextUtils.isEmpty(itemId) && itemId.startsWith("A6088")) {
                    itemId = getItemIdFromSp();
                    if (TextUtils.isEmpty(itemId)) {
                        asyncGetBizItemId();
                    }
                }
                mItemId.set(itemId);
            } catch (Throwable tr) {
                BioLog.w(tr);
            }
        }
        BioLog.d(TAG, "mItemId()...mItemId:" + mItemId);
        return mItemId.get();
    }

    public String getAdid() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAdid()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (mAdid == null) {
            BioLog.d(TAG, "Need to get adid");
            try {
                String itemId = getItemIdFromProfile();
                // An empty or null profile id leaves mAdid null, so the next call tries again. A
                // non-empty id is kept from then on: the id itself when it carries the prefix,
                // otherwise an empty string.
                if (!TextUtils.isEmpty(itemId)) {
                    mAdid = new AtomicReference<>(itemId.startsWith("A6088") ? itemId : "");
                }
            } catch (Throwable tr) {
                BioLog.w(tr);
            }
        }
        BioLog.d(TAG, "mAdid()...mAdid:" + mAdid);
        return mAdid != null ? mAdid.get() : "";
    }

    /**
     * A failed query keeps the previous value, null or empty, and records its stack trace for
     * recordBizItemIdFailed. Callers see the empty result and decide whether to retry.
     */
    public synchronized String getBizItemId() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getBizItemId()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        BioLog.d(TAG, "getBizItemId");
        if (TextUtils.isEmpty(mBizItemId.get())) {
            try {
                mBizItemId.set(APIManager.getInstance().getDeviceAPI().getBizItemId());
            } catch (Throwable tr) {
                mThrowable = Log.getStackTraceString(tr);
                BioLog.w(mThrowable);
            }
        }
        BioLog.d(TAG, "getBizItemId, biz ItemId:" + mBizItemId.get());
        return mBizItemId.get();
    }

    /**
     * Returns null without asking the device API when the service version check gives a negative
     * result or cannot determine the version. Also returns null if the call throws.
     */
    private String getItemIdFromProfile() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getItemIdFromProfile()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        BioLog.d(TAG, "getItemIdFromProfile");
        String itemId = null;
        try {
            // ProfileUtil returns -1 when the service version is unknown, so only a known version
            // comparing at zero or above reaches the device API.
            if (ProfileUtil.matchedIotSdkVersion(mContext, "2.6.0") >= 0) {
                itemId = APIManager.getInstance().getDeviceAPI().getItemId();
            }
        } catch (Throwable tr) {
            BioLog.w(tr);
        }
        BioLog.d(TAG, "getItemIdFromProfile,itemId:" + itemId);
        return itemId;
    }

    /**
     * Returns the stored business id, an empty string when none is stored, or null if the
     * preference read throws.
     */
    private String getItemIdFromSp() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getItemIdFromSp()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String itemId = null;
        try {
            itemId = PreferenceManager.getDefaultSharedPreferences(mContext).getString(KEY_BIZ_ITEMID, "");
        } catch (Exception e) {
            BioLog.e(TAG, "getItemIdFromSp()...:" + e);
        }
        BioLog.e(TAG, "getItemIdFromSp()...itemId:" + itemId);
        return itemId;
    }

    /**
     * Called only from the serial worker runnables. commit writes synchronously on that worker
     * thread.
     */
    private void setItemIdToSp(String itemId) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{itemId}, this, changeQuickRedirect, false, "setItemIdToSp(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            try {
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(KEY_BIZ_ITEMID, itemId).commit();
            } catch (Exception e) {
                BioLog.e(TAG, "setItemIdToSp()...:" + e);
            }
            BioLog.e(TAG, "setItemIdToSp()...itemId:" + itemId);
        }
    }

    /**
     * Sends one behavior event under the failure seed id with three parameters: the device id (key
     * param1), the message, and mThrowable. mThrowable is null if the device API only ever
     * returned empty without throwing.
     */
    private void recordBizItemIdFailed(String errorMessage) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{errorMessage}, this, changeQuickRedirect, false, "recordBizItemIdFailed(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            BioLog.d(TAG, "recordBizItemIdFailed()...");
            Map<String, String> tracelog = new HashMap<>(6);
            tracelog.put(KEY_BIZTID, DeviceUtil.getInstance().getDeviceId());
            tracelog.put(KEY_THROWABLE, mThrowable);
            tracelog.put(KEY_ERROR_MESSAGE, errorMessage);
            AlipayLoggerFactory.getBehaviorLogger().add(SEEDID_BIZ_ITEMID_FAILED_INFO).params(tracelog).submit();
        }
    }
}
