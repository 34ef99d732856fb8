/*
 * Base for the rocket result tasks: it holds the caller's params and callback, the application
 * context and the display list, and supplies shared helpers. The shown subclasses run on the main
 * looper and show a presentation. They use sendEvent to relay page events and callback to deliver
 * the final response, after which onDestroy clears the references. The static synObj is one lock
 * shared by all task instances around presentation show and fireEvent calls. run itself does
 * nothing here.
 */
package com.alipay.soldetec.payresult.rocket;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Display;

import com.alipay.bizoperation.framework.replays.EventCommonExt;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.InsideResult;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-payresult", Level = "product", Product = ":iot-component-payresult")
public class RocketTask implements Runnable {
    /**
     * Uses the runtime class's simple name, so logs name the concrete subclass.
     */
    public final String TAG = getClass().getSimpleName();

    public InsideParams mInsideParams;
    public IGeneralCallback mGeneralCallback;
    public Context mAppContext;
    public DisplayManager mDisplayManager;
    /**
     * A snapshot of the displays at construction time; displays attached later are not in it.
     */
    public Display[] mDisplay;
    public RocketResultService mPayResultService;
    /**
     * Static, so every task of every subclass synchronizes on the same object.
     */
    public static Object synObj = new Object();

    public RocketTask(RocketResultService payResultService, InsideParams params, IGeneralCallback iGeneralCallback) {
        mGeneralCallback = iGeneralCallback;
        mInsideParams = params;
        mPayResultService = payResultService;
        // The constructor needs ServiceManager to supply an application context; a null context
        // would throw at getSystemService.
        mAppContext = ServiceManager.getInstance().getApplicationContext();
        mDisplayManager = (DisplayManager) mAppContext.getSystemService(Context.DISPLAY_SERVICE);
        mDisplay = mDisplayManager.getDisplays();
    }

    /**
     * param1 is bizId, else payTraceId, else a new remote log id that is also stored back on
     * insideParams; param2 is ftoken, else barToken, else left unset with an error log. Example:
     * empty bizId and payTraceId with ftoken "f1" gives param1 = new id and param2 = "f1".
     */
    public void addEventCommonExt(InsideParams insideParams) {
        if (insideParams == null) {
            FLog.e(TAG, "addEventCommonExt but insideParams is null");
            return;
        }

        EventCommonExt.Builder builder = new EventCommonExt.Builder();
        if (!TextUtils.isEmpty(insideParams.bizId)) {
            builder.setParam1(insideParams.bizId);
        } else {
            if (!TextUtils.isEmpty(insideParams.payTraceId)) {
                builder.setParam1(insideParams.payTraceId);
            } else {
                insideParams.payTraceId = PaySpmReportUtils.genRemoteLogId();
                builder.setParam1(insideParams.payTraceId);
                FLog.e(TAG, "new payTraceId");
            }
        }

        if (!TextUtils.isEmpty(insideParams.ftoken)) {
            builder.setParam2(insideParams.ftoken);
        } else if (!TextUtils.isEmpty(insideParams.barToken)) {
            builder.setParam2(insideParams.barToken);
        } else {
            FLog.e(TAG, "no found param2");
        }

        EventCommonExt eventCommonExt = builder.build();
        PaySpmReportUtils.setEventCommonExt(eventCommonExt);
    }

    /**
     * A null result becomes a failure with sub code Q1220 and a fixed message; otherwise the
     * success flag, sub code and message are copied as they are. Both cases carry an empty
     * HashMap.
     */
    public void callback(IGeneralCallback iGeneralCallback, InsideResult result) {
        FLog.i(TAG, "callback() result=" + result + " iGeneralCallback=" + iGeneralCallback);

        GeneralResponse generalResponse = null;
        if (null != result) {
            generalResponse = new GeneralResponse(result.isSuccess, result.subCode, result.subMsg, new HashMap(0));
        } else {
            generalResponse = new GeneralResponse(false, "Q1220",
                    "\u7ed3\u679c\u9875\u8fd4\u56de\u503c\u5f02\u5e38(Q1220)", new HashMap(0));
        }

        // 页面回调给业务
        if (null != iGeneralCallback) {
            // Any exception from the caller is logged and swallowed, so the presentation callback
            // still goes on to onDestroy.
            try {
                iGeneralCallback.onResponse(generalResponse);
            } catch (RemoteException e) {
                FLog.e(TAG, e);
            } catch (Exception e) {
                FLog.e(TAG, e);
            }
        }

    }

    /**
     * After this, sendEvent and callback calls that read these fields get null and skip the
     * caller; the method returns true unconditionally.
     */
    public boolean onDestroy() {
        mGeneralCallback = null;
        mInsideParams = null;
        mPayResultService = null;
        return true;
    }

    /**
     * A null callback drops the event silently; only RemoteException is caught, so other
     * exceptions from onEvent reach the presentation that called.
     */
    public void sendEvent(Map params, IGeneralCallback iGeneralCallback) {
        FLog.i(TAG, "sendEvent=" + params + " iGeneralCallback=" + iGeneralCallback);

        if (iGeneralCallback != null) {
            try {
                iGeneralCallback.onEvent(params);
            } catch (RemoteException e) {
                FLog.e(TAG, e);
            }
        }
    }

    public void run() {}
}
