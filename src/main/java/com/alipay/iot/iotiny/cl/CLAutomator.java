/*
 * Lets debug builds dump a rocket view's UI tree or act on it through native code, with results
 * delivered later through a callback. Both dump and perform register the callback in a shared map
 * under a fresh numeric id and pass that id to CLNative. doAutomatorCallback is the completion
 * path: it removes the callback by id and reports success or failure. If the native call returns
 * non-zero, it is invoked at once with that code. The overloads without a rocketId choose one from
 * CLRocketView.sRocketViewsVisibleToWindow, and the builder helpers assemble the selector/actions
 * JSON that perform sends.
 */
package com.alipay.iot.iotiny.cl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alipay.iot.iotiny.cl.callback.ICLCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public final class CLAutomator {

    /**
     * Condition types used to find a view.
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public enum Selector {
        INL(0),
        TEXT(1),
        CLASS(4),
        INSTANCE(9),
        FOCUSED(11),
        FOCUSABLE(12),
        CLICKABLE(14),

        ID(17),

        COUNT(23),

        TEXT_REGEX(25);

        /**
         * Numeric code written into the JSON, as "condition" by buildCondition or "action" by
         * buildAction; the enum name itself is not sent there.
         */
        public final int val;

        Selector(int val) {
            this.val = val;
        }

        /**
         * Yields names such as "UI_SELECTOR_TEXT", which appendCondition uses as the JSON key for
         * each condition.
         */
        @Override
        public final String toString() {
            return "UI_SELECTOR_" + super.toString();
        }
    }

    /**
     * Actions performed on a found view.
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public enum Action {
        CLICK(1),
        DRAG_BY(2);

        public final int val;

        Action(int val) {
            this.val = val;
        }

        /**
         * Yields names such as "UI_OBJECT_PERFORM_ACTION_CLICK"; buildAction writes only val, not
         * this string.
         */
        @Override
        public final String toString() {
            return "UI_OBJECT_PERFORM_ACTION_" + super.toString();
        }
    }

    private static final String TAG = "CLAutomator";
    public static final String K_SELECTOR = "selector";
    public static final String K_VALUE = "value";
    public static final String K_CONDITION = "condition";
    public static final String K_ACTION = "action";
    public static final String K_ACTIONS = "actions";
    public static final String K_PARAMS = "params";

    /**
     * Source of callback ids; incrementAndGet makes the first id 1, so 0 is never handed out while
     * the counter stays positive.
     */
    private static final AtomicInteger sCallbackCounter = new AtomicInteger(0);
    /**
     * Pending callbacks keyed by id; an entry lives from registration in dump/perform until
     * doAutomatorCallback removes it.
     */
    private static final Map<Integer, ICLCallback<String>> sAutomatorCallbacks = new ConcurrentHashMap<>();

    /**
     * 获取ui树.
     *
     * @param params   扩展参数
     * @param callback 获取ui树返回结果
     * @return 0: 成功. -1: 错误.  -29:配置错误. -44: callback不允许为空.
     */
    public static int dump(@Nullable String params, @NonNull ICLCallback<String> callback) {
        // Every branch below overwrites this initial value.
        int rv = -1;

        if (!RocketEngineBase.getInstance().isDebug()) {
            CLog.e(TAG, "[CLAutomator#dump] failed. Fail to dump, debug should be true");
            rv = -29;
        } else if (callback == null) {
            CLog.e(TAG, "[CLAutomator#dump] failed. Fail to dump, callback cannot be null");
            rv = -44;
        } else {
            CLog.d(TAG, "[CLAutomator#dump] Stat dump with lastHostRocketVisibleToWindow=" + getLastHostRocketVisibleToWindow());
            // With no visible rocket view the id is 0, so the overload reports onFailed(-4001,
            // -20, ...) to the callback and this method returns -44.
            rv = dump(getLastHostRocketVisibleToWindow(), params, callback);
        }

        return rv;
    }

    /**
     * 获取ui树.（指定rocketId的版本）
     *
     * @param rocketId rocketId
     * @param params   扩展参数
     * @param callback 获取ui树返回结果
     * @return 0: 成功. -1: 错误. -21: 未知错误 -29:配置错误 -44: callback不允许为空或rocketId为0.
     */

    public static int dump(int rocketId, @Nullable String params, @NonNull ICLCallback<String> callback) {
        // Kept as the return value in the rocketId == 0 branch, so that case both notifies the
        // callback and returns -44.
        int rv = -44;

        if (!RocketEngineBase.getInstance().isDebug()) {
            CLog.e(TAG, "[CLAutomator#dump] failed. Fail to dump, debug should be true");
            rv = -29;
        } else if (callback == null) {
            CLog.e(TAG, "[CLAutomator#dump] failed. Fail to dump, callback cannot be null");
            rv = -44;
        } else if (rocketId == 0) {
            CLog.e(TAG, "[CLAutomator#dump] failed. Fail to dump, rocketId cannot be 0");
            callback.onFailed(-4001, -20, "rocketId cannot be 0");
        } else {
            // The callback is stored before the native call so the id is already resolvable when a
            // result for it is delivered.
            int cnt = sCallbackCounter.incrementAndGet();
            sAutomatorCallbacks.put(cnt, callback);
            CLog.d(TAG, "[CLAutomator#dump] Start dump with rocketId= " + rocketId + ", params=" + params + ", callbackId=" + cnt + ", sAutomatorCallbacks#size=" + sAutomatorCallbacks.size());

            try {
                int res = CLNative.nUIAutomatorDump(rocketId, null, cnt);

                // A non-zero native result completes the request right away: doAutomatorCallback
                // removes the entry and calls onFailed(-4003, res, "").
                if (res != 0) {
                    doAutomatorCallback(cnt, res, null);
                    rv = -1;
                } else {
                    rv = 0;
                }

            } catch (Throwable e) {
                CLog.e(TAG, "[CLAutomator#dump] failed. catch exception=" + e);
                rv = -21;
            }
        }
        return rv;
    }

    /**
     * UI树操作
     *
     * @param params   ui树指令
     * @param callback 操作ui树结果
     * @return 0: 成功. -1: 错误. -21: 未知错误  -29:配置错误 -44: callback不允许为空.
     */
    public static int perform(@NonNull String params, @NonNull ICLCallback<String> callback) {
        int rv = -1;

        if (!RocketEngineBase.getInstance().isDebug()) {
            CLog.e(TAG, "[CLAutomator#perform] failed. Fail to perform, debug should be true");
            rv = -29;
        } else if (callback == null) {
            CLog.e(TAG, "[CLAutomator#perform] failed. Fail to perform, callback cannot be null");
            rv = -44;
        } else {
            // As with dump, 0 here means no visible rocket view and is rejected by the overload
            // below.
            int rocketId = getLastHostRocketVisibleToWindow();
            CLog.d(TAG, "[CLAutomator#perform] Stat perform with lastHostRocketVisibleToWindow=" + rocketId);
            rv = perform(rocketId, params, callback);
        }

        return rv;
    }

    /**
     * UI树操作 (指定rocketId的版本)
     *
     * @param params   ui树指令
     * @param callback 操作ui树结果
     * @return 0: 成功. -1: 错误. -21: 未知错误 -29:配置错误 -44: callback不允许为空或rocketId为0.
     */
    public static int perform(int rocketId, @NonNull String params, @NonNull ICLCallback<String> callback) {
        // Same pattern as the rocketId-specific dump: -44 survives only in the rocketId == 0
        // branch, which reports -4002 to the callback.
        int rv = -44;

        if (!RocketEngineBase.getInstance().isDebug()) {
            CLog.e(TAG, "[CLAutomator#perform] failed. Fail to perform, debug should be true");
            rv = -29;
        } else if (callback == null) {
            CLog.e(TAG, "[CLAutomator#perform] failed. Fail to perform, callback cannot be null");
            rv = -44;
        } else if (rocketId == 0) {
            CLog.e(TAG, "[CLAutomator#perform] failed. Fail to perform, rocketId cannot be 0");
            callback.onFailed(-4002, -20, "rocketId cannot be 0");
        } else {
            int cnt = sCallbackCounter.incrementAndGet();
            sAutomatorCallbacks.put(cnt, callback);
            CLog.d(TAG, "[CLAutomator#perform] Start perform with rocketId= " + rocketId + ", params=" + params + ", callbackId=" + cnt + ", sAutomatorCallbacks#size=" + sAutomatorCallbacks.size());

            try {
                // Unlike dump, the caller's params string is forwarded, typically JSON built with
                // SelectorBuilder.
                int res = CLNative.nUIAutomatorPerform(rocketId, params, cnt);
                if (res != 0) {
                    doAutomatorCallback(cnt, res, null);
                    rv = -1;
                } else {
                    rv = 0;
                }
            } catch (Throwable e) {
                CLog.e(TAG, "[CLAutomator#perform] failed. catch exception=" + e);
                rv = -21;
            }
        }

        return rv;
    }

    /**
     * Returns 0 when no live rocket view is registered.
     */
    public static int getLastHostRocketVisibleToWindow() {
        CLRocketView rocketView = getLastRocketViewVisibleToWindow();
        return (rocketView == null) ? 0 : rocketView.getRocketId();
    }

    public static List<Integer> getHostRocketsVisibleToWindow() {
        // Copy-on-write list, so the returned ids can be iterated while other threads modify it.
        final List<Integer> rocketIds = new CopyOnWriteArrayList<>();
        try {
            // Copies the values to an array first so the loop works on a snapshot rather than the
            // live map view.
            WeakReference<?>[] refs = CLRocketView.sRocketViewsVisibleToWindow.values().toArray(new WeakReference[0]);
            for (WeakReference<?> ref : refs) {
                if (ref == null) {
                    CLog.e(TAG, "[CLAutomator#getHostRocketsVisibleToWindow] failed. Fail to dump, reference cannot be null");
                } else {
                    Object referent = ref.get();

                    // Cleared weak references yield null here and are skipped with a warning, so
                    // the result may hold fewer ids than the map has entries.
                    if (referent instanceof CLRocketView) {
                        rocketIds.add(((CLRocketView) referent).getRocketId());
                    } else {
                        CLog.w(TAG, "[CLAutomator#getHostRocketsVisibleToWindow] waring. Fail to dump, illegal referent=" + referent);
                    }
                }
            }
        } catch (Throwable e) {
            // On an exception the ids collected so far are still returned.
            CLog.e(TAG, "[CLAutomator#getHostRocketsVisibleToWindow] failed. catch exception=" + e);
        }
        return rocketIds;
    }

    /**
     * UIAutomator回调函数
     *
     * @param cnt    dump/perform参数对应
     * @param res    最终结果
     * @param params 回调非空参数
     * @return 0: 执行成功. -1: 执行失败. -21: 未知错误
     */
    static int doAutomatorCallback(int cnt, int res, String params) {
        int rv = -1;

        try {
            // remove makes each id complete at most once; a repeated or unknown id finds null,
            // only logs, and returns -1.
            ICLCallback<String> callback = sAutomatorCallbacks.remove(cnt);

            if (callback == null) {
                CLog.e(TAG, "[CLAutomator#doAutomatorCallback] failed. Fail to doAutomatorCallback, cannot find callbackId=" + cnt);
            } else if (res != 0) {
                CLog.d(TAG, "[CLAutomator#doAutomatorCallback] failed. Fail to doAutomatorCallback with res=" + res);
                callback.onFailed(-4003, res, "");
            } else if (params == null) {
                CLog.e(TAG, "[CLAutomator#doAutomatorCallback] failed. Fail to doAutomatorCallback, params cannot be null");
                callback.onFailed(-4003, -44, "params was null");
            } else {
                callback.onSuccess(params);
                rv = 0;
            }
        } catch (Throwable e) {
            CLog.e(TAG, "[CLAutomator#doAutomatorCallback] failed. catch exception=" + e);
            rv = -21;
        }

        return rv;
    }

    @NonNull
    public static JSONObject buildCondition(Selector selector, Object value) {
        JSONObject condition = new JSONObject();
        try {
            condition.put(K_CONDITION, selector.val);
            condition.put(K_VALUE, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return condition;
    }

    /**
     * Adds the condition under the selector's toString key, so adding the same selector twice
     * replaces the earlier condition.
     */
    public static void appendCondition(@NonNull JSONObject selectorObject, Selector selector, Object value) {
        try {
            selectorObject.put(String.valueOf(selector), buildCondition(selector, value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    public static JSONObject buildAction(Action action, @Nullable Object params) {
        JSONObject actionObject = new JSONObject();
        try {
            actionObject.put(K_ACTION, action.val);
            if (params != null) {
                actionObject.put(K_PARAMS, params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return actionObject;
    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public static final class SelectorBuilder {

        private final JSONObject mSelectorJson = new JSONObject();
        private final JSONArray mActionsJson = new JSONArray();

        public final SelectorBuilder addCondition(Selector selector, Object value) {
            appendCondition(mSelectorJson, selector, value);
            return this;
        }

        public final SelectorBuilder addAction(Action action, @Nullable Object params) {
            mActionsJson.put(buildAction(action, params));
            return this;
        }

        @NonNull
        public final JSONObject build() {
            JSONObject jData = new JSONObject();
            try {
                jData.put(K_SELECTOR, mSelectorJson);
                jData.put(K_ACTIONS, mActionsJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jData;
        }

    }

    @Nullable
    private static CLRocketView<?> getLastRocketViewVisibleToWindow() {
        CLRocketView<?> last = null;
        try {
            WeakReference<?>[] refs = CLRocketView.sRocketViewsVisibleToWindow.values().toArray(new WeakReference[0]);

            for (WeakReference<?> ref : refs) {
                if (ref == null) {
                    CLog.e(TAG, "[CLAutomator#getLastRocketViewVisibleToWindow] failed. reference cannot be null");
                } else {
                    Object referent = ref.get();   // This may be null if the referent has been (GC)

                    if (referent instanceof CLRocketView) {
                        last = (CLRocketView<?>) referent;
                    } else {
                        CLog.w(TAG, "[CLAutomator#getLastRocketViewVisibleToWindow] waring. referent was null");
                    }
                }
            }
        } catch (Throwable e) {
            CLog.w(TAG, "[CLAutomator#getLastRocketViewVisibleToWindow] failed. catch exception=" + e);
            last = null;
        }

        return last;
    }
}
