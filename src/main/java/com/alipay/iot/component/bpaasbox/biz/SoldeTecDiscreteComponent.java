/*
 * Answers a request with success only after a delay, either random within a bound or fixed.
 * localService picks the delay, stores a DiscreteRunnable under the sessionId and posts it on the
 * background handler; when it runs it sends the SUCCESS result with the delay used and removes
 * itself from the map. onDismiss removes and cancels a runnable that is still pending, so no
 * result is sent for it.
 */
package com.alipay.iot.component.bpaasbox.biz;

import android.os.Bundle;

import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

/**
 * @desc:随机,或者固定时长，返回流程
 */
@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SoldeTecDiscreteComponent extends SoldeTecComponent {
    private static final String TAG = "SoldeTecDiscreteComponent";

    /**
     * Ten minutes in milliseconds, the bound for the random delay when neither randomTime nor
     * fixedTime is given.
     */
    private static final int DEFAULT_RANDOM_TIME = 10 * 60 * 1000;

    public static final String COMPONENT_NAME = "SoldeTecDiscrete";

    @Override
    public void onCreate(ServiceManager serviceManager) {
        BioLog.i(TAG, "onCreate..");
    }

    @Override
    public void onDestroy() {
        BioLog.i(TAG, "onDestroy..");
    }

    @Override
    public void localService(LocalService service, String sessionId, Bundle data, String clientId
            , Bundle env, String version) {
        // sessionId must name this component, ignoring case; otherwise the caller gets E60017.
        if (COMPONENT_NAME.equalsIgnoreCase(sessionId)) {
            // appId is only logged.
            String appId = getAppId(env);
            int ramdomTime = getBundleInt(data, "randomTime", 0);
            int fixedTime = getBundleInt(data, "fixedTime", 0);
            int delayTime;
            // randomTime takes precedence over fixedTime, and nextInt(0, n) yields 0 to n - 1 ms.
            // Example: randomTime 5000 gives 0 to 4999, randomTime 0 with fixedTime 3000 gives
            // exactly 3000, and both 0 give 0 to 599999.
            if (ramdomTime != 0) {
                delayTime = ThreadLocalRandom.current().nextInt(0, ramdomTime);
            } else if(fixedTime != 0) {
                delayTime = fixedTime;
            } else {
                delayTime = ThreadLocalRandom.current().nextInt(0, DEFAULT_RANDOM_TIME);
            }
            BioLog.i(TAG, "localService appId = " + appId
                    + ", randomTime = " + ramdomTime
                    + ", fixedTime = " + fixedTime
                    + ", delayTime = " + delayTime);
            DiscreteRunnable discreteRunnable = new DiscreteRunnable(sessionId, service, clientId, delayTime);
            // Stored before posting so onDismiss can find and cancel it; a later request with the
            // same sessionId replaces the stored entry.
            addRunnable(sessionId, discreteRunnable);
            ThreadUtils.getBackgroundHandler().postDelayed(discreteRunnable, delayTime);
        } else {
            service.onResult(sessionId, LocalService.buildResult(false, "E60017",
                    "component not match", null), clientId);
            BioLog.e(TAG, "localService SoldeTecIdCardReadComponent failed!!" + "component not match");
        }
    }

    /**
     * Static, so shared by all instances; the key is the sessionId, which localService has already
     * checked against COMPONENT_NAME.
     */
    private static final Map<String, Runnable> S_RUNNABLE_MAP = new ConcurrentHashMap<>(8);

    private static synchronized void addRunnable(String sessionId, Runnable runnable) {
        S_RUNNABLE_MAP.put(sessionId, runnable);
    }

    private static synchronized Runnable removeRunnable(String sessionId) {
        return S_RUNNABLE_MAP.remove(sessionId);
    }

    /**
     * Sends the delayed success result, echoing delayTime in the result params.
     */
    @MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    static class DiscreteRunnable implements Runnable {

        private final String sessionId;

        private final LocalService localService;

        private final String clientId;

        private final int delayTime;

        public DiscreteRunnable(String sessionId, LocalService localService, String clientId, int delayTime) {
            this.sessionId = sessionId;
            this.localService = localService;
            this.clientId = clientId;
            this.delayTime = delayTime;
        }

        @Override
        public void run() {
            Bundle params = new Bundle();
            params.putInt("delayTime", delayTime);
            Bundle retData = LocalService.buildResult(true, "SUCCESS", "SoldeTecDiscrete completed", params);
            localService.onResult(sessionId, retData, clientId);
            BioLog.i(TAG, "DiscreteRunnable finish componentId = " + sessionId + ", id = " + clientId + ", delayTime = " + delayTime);
            // Removed after the result is sent, so a later onDismiss finds nothing and does
            // nothing.
            removeRunnable(sessionId);
        }
    }

    /**
     * removeCallbacks only stops the runnable if it is still waiting; any failure is logged and
     * ignored.
     */
    @Override
    public void onDismiss(String sessionId, Bundle env, String clientId) {
        try {
            Runnable runnable = removeRunnable(sessionId);
            if (runnable != null) {
                ThreadUtils.getBackgroundHandler().removeCallbacks(runnable);
            }
        } catch (Throwable e) {
            BioLog.i(TAG, "[onDismiss] " + e);
        }

        BioLog.i(TAG, "onDismiss..");
    }

    private String getAppId(Bundle env) {
        String appId = null;
        if (env != null) {
            try {
                appId = env.getString("appId");
            } catch (Throwable e) {
                BioLog.e(TAG, "getAppId error", e);
            }
        }
        return appId;
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so defaultValue only applies when data is null or
     * the read throws; a missing key and an explicit 0 act the same.
     */
    private int getBundleInt(Bundle data, String name, int defaultValue) {
        if (data != null) {
            try {
                //防止内部传值报错
                int time = data.getInt(name);
                BioLog.i(TAG, "getBundleInt key = " + name + ", value = " + time);
                return time;
            } catch (Throwable e) {
                BioLog.e(TAG, "invalid type, key=" + name, e);
            }
        }
        BioLog.i(TAG, "getBundleInt key = " + name + ", defaultValue = " + defaultValue);
        return defaultValue;
    }
}
