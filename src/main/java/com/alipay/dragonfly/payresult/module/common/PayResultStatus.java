/*
 * Sends pay-result key events and status changes to the rest of the app through one process-wide
 * instance. The small send helpers each build a KeyValue for sendKeyEvent, which wraps it as JSON
 * under BIZ_VALUE with BIZ_TYPE "DISPATCH_KEYEVENT"; sendStatus wraps a StatusValue with BIZ_TYPE
 * "PAY_RESULT". Both paths hand their work to ThreadUtils.executeSerially and broadcast an intent
 * through the application context, using the same action string as ACTION; sendStatus also
 * dispatches the same JSON as a "PayResult" event on EventDispatcher.
 */
package com.alipay.dragonfly.payresult.module.common;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.payresult.PayResultConst;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.event.Event;
import com.alipay.zoloz.common.event.EventDispatcher;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayResultStatus
{
    public static final String ACTION = "com.alipay.android.phone.inside.ads.action";
    public static String BIZ_TYPE;
    public static String BIZ_VALUE;
    public static String STATUS_CLOSE;
    public static String STATUS_RETRY;
    public static String STATUS_SHOW_RESULT_DEFAULT;
    public static String STATUS_SHOW_RESULT_ERROR;
    public static String STATUS_SHOW_RESULT_LOADING;
    public static String STATUS_SHOW_RESULT_SEARCHING;
    public static String STATUS_SHOW_RESULT_SUCCESS;
    public static final String TAG;
    private static PayResultStatus instance;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Copies the extra keys and status strings from PayResultConst once, when the class loads;
     * BIZ_TYPE and BIZ_VALUE are the intent extra names used by both send paths.
     */
    static
    {
        TAG = PayResultStatus.class.getSimpleName();
        PayResultStatus.STATUS_SHOW_RESULT_LOADING = PayResultConst.STATUS_SHOW_RESULT_LOADING;
        PayResultStatus.STATUS_SHOW_RESULT_SUCCESS = PayResultConst.STATUS_SHOW_RESULT_SUCCESS;
        PayResultStatus.STATUS_SHOW_RESULT_DEFAULT = PayResultConst.STATUS_SHOW_RESULT_DEFAULT;
        PayResultStatus.STATUS_SHOW_RESULT_ERROR = PayResultConst.STATUS_SHOW_RESULT_ERROR;
        PayResultStatus.STATUS_SHOW_RESULT_SEARCHING = PayResultConst.STATUS_SHOW_RESULT_SEARCHING;
        PayResultStatus.STATUS_RETRY = PayResultConst.STATUS_RETRY;
        PayResultStatus.STATUS_CLOSE = PayResultConst.STATUS_CLOSE;
        PayResultStatus.BIZ_TYPE = PayResultConst.BIZ_TYPE;
        PayResultStatus.BIZ_VALUE = PayResultConst.BIZ_VALUE;
    }

    private PayResultStatus()
    {
        // Runs on the first getInstance call, so ServiceManager must already hold the application
        // context; LocalBroadcastManager.getInstance fails on a null context.
        this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(ServiceManager.getInstance().getApplicationContext());
    }

    /**
     * Creates the instance lazily: the outer check skips locking once the instance exists, and the
     * inner check under the class lock stops two racing threads from each constructing one.
     */
    public static PayResultStatus getInstance()
    {
        if (PayResultStatus.instance == null)
            synchronized (PayResultStatus.class)
        {
            if (PayResultStatus.instance == null)
                PayResultStatus.instance = new PayResultStatus();
        }
        return PayResultStatus.instance;
    }

    /**
     * Sends keyFunction "cancel" with keyAction "0"; fastjson leaves the null payAmount out of the
     * JSON.
     */
    public void sendCancleEvent()
    {
        KeyValue v = new KeyValue();
        v.keyFunction = "cancel";
        v.keyAction = "0";
        this.sendKeyEvent(v);
    }

    public void sendKeyEvent(KeyValue kv)
    {
        this.sendKeyEvent(null, kv);
    }

    /**
     * The KeyValue is captured final and is serialized only when the task runs, so changes a
     * caller makes to it after this returns can show up in the broadcast.
     */
    public void sendKeyEvent(InsideParams params, final KeyValue key)
    {
        ThreadUtils.executeSerially(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent("com.alipay.android.phone.inside.ads.action");
                intent.putExtra(PayResultStatus.BIZ_TYPE, "DISPATCH_KEYEVENT");
                intent.putExtra(PayResultStatus.BIZ_VALUE, JSONObject.toJSONString(key));
                ServiceManager.getInstance().getApplicationContext().sendBroadcast(intent);
            }
        }, "PayResult-sendKeyEvent", PayResultStatus.TAG);
    }

    /**
     * The amount is passed through unchecked; a null amount drops payAmount from the JSON.
     */
    public void sendPayEvent(String amount)
    {
        KeyValue v = new KeyValue();
        v.keyFunction = "receipt";
        v.payAmount = amount;
        v.keyAction = "0";
        this.sendKeyEvent(v);
    }

    /**
     * Same shape as the cancel event, with keyFunction "smile".
     */
    public void sendSmileEvent()
    {
        KeyValue v = new KeyValue();
        v.keyFunction = "smile";
        v.keyAction = "0";
        this.sendKeyEvent(v);
    }

    /**
     * The status is captured final for the task, while the sid is read from PayResultConfig when
     * the task runs, not when this method is called.
     */
    public void sendStatus(InsideParams params, final String status)
    {
        ThreadUtils.executeSerially(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent("com.alipay.android.phone.inside.ads.action");
                StatusValue sv = new StatusValue();
                sv.sid = PayResultConfig.getInstance().getSid();
                // TextUtils.isEmpty is also true for null, so a missing sid is sent as "" instead
                // of being left out of the JSON.
                if (TextUtils.isEmpty(sv.sid))
                    sv.sid = "";
                sv.status = status;
                intent.putExtra(PayResultStatus.BIZ_TYPE, "PAY_RESULT");
                intent.putExtra(PayResultStatus.BIZ_VALUE, JSONObject.toJSONString(sv));
                ServiceManager.getInstance().getApplicationContext().sendBroadcast(intent);
                // After the broadcast, the same serialized StatusValue goes to EventDispatcher,
                // tagged with module "PayResult".
                Event event = new Event();
                event.setModule("PayResult");
                event.setContent(JSONObject.toJSONString(sv));
                EventDispatcher.getInstance().dispatchEvent(event);
            }
        }, "PayResult-sendStatus", PayResultStatus.TAG);
    }
}
