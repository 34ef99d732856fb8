/*
 * Static bridge to the native collector: each call first runs the library-load check, then
 * forwards to CollNativeJni, and any Throwable is logged instead of thrown. CollWriteObj flattens
 * an object into a string and then uses the same native write as CollWrite.
 */
package com.alipay.android.iot.iotsdk.transport.coll.biz;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostLoadLibraryCheck;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollBizType;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollCfg;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollPair;
import com.alipay.android.iot.iotsdk.transport.coll.jni.CollNativeJni;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;

@MpaasClassInfo(BundleName = "iot-middleware-network" , ExportJarName = "api", Level = "framework", Product = "基础组件")
public class Collection {
    private static final String TAG = "Collection";

    public static void Init(CollCfg collCfg){
        try {
            // This check runs before each native call; if it throws, the native call is skipped
            // and the error is only logged.
            BifrostLoadLibraryCheck.loadLibraryProtect();
            CollNativeJni.nativeCollInit(collCfg);
        } catch (Throwable e) {
            LogUtil.error(TAG, e.toString());
        }
    }

    public static void SetCfg(CollCfg collCfg){
        try {
            BifrostLoadLibraryCheck.loadLibraryProtect();
            CollNativeJni.nativeSetCfg(collCfg);
        } catch (Throwable e) {
            LogUtil.error(TAG, e.toString());
        }
    }

    public static void Exit() {
        try {
            BifrostLoadLibraryCheck.loadLibraryProtect();
            CollNativeJni.nativeCollExit();
        } catch (Throwable e) {
            LogUtil.error(TAG, e.toString());
        }
    }

    public static void CollWrite(CollBizType type, String description, String activity, String data) {
        try {
            BifrostLoadLibraryCheck.loadLibraryProtect();
            // The enum becomes its integer code here, so NETWORK is sent as 3; a null type throws
            // and is logged.
            CollNativeJni.nativeCollWrite(type.getBizType(), description, activity, data);
        } catch (Throwable e) {
            LogUtil.error(TAG, e.toString());
        }
    }

    public static void CollWritePairs(CollBizType type, String description, String activity, CollPair[] pairs) {
        try {
            BifrostLoadLibraryCheck.loadLibraryProtect();
            CollNativeJni.nativeCollWritePairs(type.getBizType(), description, activity, pairs);
        } catch (Throwable e) {
            LogUtil.error(TAG, e.toString());
        }
    }

    public static void CollWriteObj(CollBizType type, String description, String activity, Object obj) {
        try {
            BifrostLoadLibraryCheck.loadLibraryProtect();

            StringBuilder builder = new StringBuilder();

            // *  Use reflection to get the specific Object
            for (Field field : obj.getClass().getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    if (!field.getName().contains("$change") && !field.getName().contains("serialVersionUID")) {
                        // A null field value throws in toString; the inner catch skips only that
                        // field and keeps the rest.
                        builder.append(field.getName() + "=" + field.get(obj).toString() + "^");
                    }
                } catch (Throwable e) {
                    LogUtil.error(TAG, "[WriteObj] Exception: " + e.getClass());
                }
            }

            if (builder.length() > 0) {
                // Drops the trailing '^' left by the last appended field; an empty builder sends
                // nothing at all.
                String data = builder.substring(0, builder.length()-1);
                CollNativeJni.nativeCollWrite(type.getBizType(), description, activity, data);
            }
        } catch (Throwable e) {
            // A null obj fails at getClass and ends up here, so nothing is written.
            LogUtil.error(TAG, e.toString());
        }
    }

}
