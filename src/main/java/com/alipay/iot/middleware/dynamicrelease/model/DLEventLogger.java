/*
 * Reports steps of a resource's release lifecycle as analytics events: report result, delivery,
 * check, rollback, download start, success, failure and exception, read, and signature error.
 * Every public method first offers its arguments to PatchProxy. Only when no patch handles the
 * call does it fetch the EventLogger, fill a fresh map and send it. Methods taking a ResourceItem
 * all copy the same four item fields, and download events add url. When the item is null those
 * fields are left out, but the event is still sent with whatever else was set. Item values pass
 * through String.valueOf, so a null field is sent as the text "null".
 */
package com.alipay.iot.middleware.dynamicrelease.model;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.EventLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers that send resource-release events through the shared EventLogger. Every event
 * uses the "soldetec" tag and an event id from RecordConstant. Each call builds its own attribute
 * map, so calls share no state.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DLEventLogger {
    // Hot-patch hook: when set and the patch supports a method, the method body below is skipped
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses the same event id as the two-argument overload below. This one also adds ret_code, so
     * the two kinds of report differ only by whether that key is present.
     */
    public static void reportIoTResourceReportException(String code, String msg, int retryTime) {
        // The signature string and the Class array describe this exact overload for PatchProxy, so
        // keep them and the Object array in step with the parameter list if it changes. Here
        // retryTime is boxed to Integer. The null second argument stands for the missing receiver
        // of a static method.
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{code, msg, retryTime}, null, changeQuickRedirect, true,
                "reportIoTResourceReportException(java.lang.String,java.lang.String,int)",
                new Class[]{String.class, String.class, int.class}, void.class).isSupported) {
            // Looked up on every call rather than cached, so the event goes to whichever logger
            // the factory returns at that moment.
            EventLogger componentLogger = AlipayLoggerFactory.getEventLogger();
            Map<String, String> attrs = new HashMap<>();
            // code and msg go in as given, so a null argument stays a null map value and is not
            // turned into text, which HashMap allows.
            attrs.put("error_type", code);
            attrs.put("error_msg", msg);
            // Stored as decimal text, so a retryTime of 3 is sent as "3".
            attrs.put("ret_code", String.valueOf(retryTime));
            componentLogger.event(RecordConstant.IOT_RESOURCE_REPORT_RESULT, "soldetec", attrs);
        }
    }

    /**
     * Sends the report-result event with only error_type and error_msg.
     */
    public static void reportIoTResourceReportException(String code, String msg) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{code, msg}, null, changeQuickRedirect, true,
                "reportIoTResourceReportException(java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class}, void.class).isSupported) {
            EventLogger componentLogger = AlipayLoggerFactory.getEventLogger();
            Map<String, String> attrs = new HashMap<>();
            attrs.put("error_type", code);
            attrs.put("error_msg", msg);
            componentLogger.event(RecordConstant.IOT_RESOURCE_REPORT_RESULT, "soldetec", attrs);
        }
    }

    /**
     * Has the same attribute layout as the two-argument report overload but is sent under the
     * delivery-exception event id.
     */
    public static void reportIoTResourceDeliveryException(String code, String msg) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{code, msg}, null, changeQuickRedirect, true,
                "reportIoTResourceDeliveryException(java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class}, void.class).isSupported) {
            EventLogger componentLogger = AlipayLoggerFactory.getEventLogger();
            Map<String, String> attrs = new HashMap<>();
            attrs.put("error_type", code);
            attrs.put("error_msg", msg);
            componentLogger.event(RecordConstant.IOT_RESOURCE_DELIVERY_EXCEPTION, "soldetec", attrs);
        }
    }

    /**
     * error_type and error_msg are always set from type and msg. The item fields are added on top
     * only when item is not null.
     */
    public static void reportIoTResourceCheckException(ResourceItem item, String type, String msg) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{item, type, msg}, null, changeQuickRedirect, true,
                "reportIoTResourceCheckException(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem,java.lang.String,java.lang.String)",
                new Class[]{ResourceItem.class, String.class, String.class}, void.class).isSupported) {
            EventLogger componentLogger = AlipayLoggerFactory.getEventLogger();
            Map<String, String> attrs = new HashMap<>();
            attrs.put("error_type", type);
            attrs.put("error_msg", msg);
            // With a null item the event carries just the two error keys.
            if (item != null) {
                attrs.put("taskId", String.valueOf(item.taskId));
                attrs.put("resName", String.valueOf(item.resName));
                attrs.put("resVersion", String.valueOf(item.resVersion));
                // The item's identify field is reported under the key resId, here and in each
                // other item-based method.
                attrs.put("resId", String.valueOf(item.identify));
            }
            componentLogger.event(RecordConstant.IOT_RESOURCE_CHECK_EXCEPTION, "soldetec", attrs);
        }
    }

    /**
     * With a null item the map stays empty, and an event with no attributes is still sent.
     */
    public static void reportIoTResourceRollback(ResourceItem item) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true,
                "reportIoTResourceRollback(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem)",
                new Class[]{ResourceItem.class}, void.class).isSupported) {
            EventLogger componentLogger = AlipayLoggerFactory.getEventLogger();
            Map<String, String> attrs = new HashMap<>();
            if (item != null) {
                attrs.put("taskId", String.valueOf(item.taskId));
                attrs.put("resName", String.valueOf(item.resName));
                attrs.put("resVersion", String.valueOf(item.resVersion));
                attrs.put("resId", String.valueOf(item.identify));
            }
            componentLogger.event(RecordConstant.IOT_RESOURCE_ROLLBACK, "soldetec", attrs);
        }
    }

    /**
     * Sends the same fields as the rollback report, plus the item's fileUrl under url.
     */
    public static void reportIoTResourceStartDownload(ResourceItem item) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true,
                "reportIoTResourceStartDownload(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem)",
                new Class[]{ResourceItem.class}, void.class).isSupported) {
            EventLogger componentLogger = AlipayLoggerFactory.getEventLogger();
            Map<String, String> attrs = new HashMap<>();
            if (item != null) {
                attrs.put("taskId", String.valueOf(item.taskId));
                attrs.put("resName", String.valueOf(item.resName));
                attrs.put("resVersion", String.valueOf(item.resVersion));
                attrs.put("resId", String.valueOf(item.identify));
                attrs.put("url", String.valueOf(item.fileUrl));
            }
            componentLogger.event(RecordConstant.IOT_RESOURCE_START_DOWNLOAD, "soldetec", attrs);
        }
    }

    /**
     * Unlike the other methods, msg passes through String.valueOf, so a null msg is sent as "null"
     * rather than as a null value. The int code becomes text, so -1 is sent as "-1".
     */
    public static void reportIoTResourceDownloadFailed(ResourceItem item, int code, String msg) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{item, code, msg}, null, changeQuickRedirect, true,
                "reportIoTResourceDownloadFailed(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem,int,java.lang.String)",
                new Class[]{ResourceItem.class, int.class, String.class}, void.class).isSupported) {
            EventLogger componentLogger = AlipayLoggerFactory.getEventLogger();
            Map<String, String> attrs = new HashMap<>();
            if (item != null) {
                attrs.put("taskId", String.valueOf(item.taskId));
                attrs.put("resName", String.valueOf(item.resName));
                attrs.put("resVersion", String.valueOf(item.resVersion));
                attrs.put("resId", String.valueOf(item.identify));
                attrs.put("url", String.valueOf(item.fileUrl));
            }
            // Added after the item block, so both error keys are present even when item is null.
            attrs.put("error_type", String.valueOf(code));
            attrs.put("error_msg", String.valueOf(msg));
            componentLogger.event(RecordConstant.IOT_RESOURCE_DOWNLOAD_FAIL, "soldetec", attrs);
        }
    }

    /**
     * Sends the item fields, url included, under the download-finished id, and the map holds no
     * other keys.
     */
    public static void reportIoTResourceDownloadSuccess(ResourceItem item, long time) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{item, time}, null, changeQuickRedirect, true,
                "reportIoTResourceDownloadSuccess(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem,long)",
                new Class[]{ResourceItem.class, long.class}, void.class).isSupported) {
            EventLogger componentLogger = AlipayLoggerFactory.getEventLogger();
            Map<String, String> attrs = new HashMap<>();
            if (item != null) {
                attrs.put("taskId", String.valueOf(item.taskId));
                attrs.put("resName", String.valueOf(item.resName));
                attrs.put("resVersion", String.valueOf(item.resVersion));
                attrs.put("resId", String.valueOf(item.identify));
                attrs.put("url", String.valueOf(item.fileUrl));
            }
            componentLogger.event(RecordConstant.IOT_RESOURCE_DOWNLOAD_FINISHED, "soldetec", attrs);
        }
    }

    /**
     * Sends the same attribute set as the download-success report, under the download-exception
     * id.
     */
    public static void reportIoTResourceDownloadException(ResourceItem item, String msg) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{item, msg}, null, changeQuickRedirect, true,
                "reportIoTResourceDownloadException(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem,java.lang.String)",
                new Class[]{ResourceItem.class, String.class}, void.class).isSupported) {
            EventLogger componentLogger = AlipayLoggerFactory.getEventLogger();
            Map<String, String> attrs = new HashMap<>();
            if (item != null) {
                attrs.put("taskId", String.valueOf(item.taskId));
                attrs.put("resName", String.valueOf(item.resName));
                attrs.put("resVersion", String.valueOf(item.resVersion));
                attrs.put("resId", String.valueOf(item.identify));
                attrs.put("url", String.valueOf(item.fileUrl));
            }
            componentLogger.event(RecordConstant.IOT_RESOURCE_DOWNLOAD_EXCEPTION, "soldetec", attrs);
        }
    }

    /**
     * type is stored as given, possibly null, under the key type rather than error_type.
     */
    public static void reportIoTResourceRead(ResourceItem item, String type) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{item, type}, null, changeQuickRedirect, true,
                "reportIoTResourceRead(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem,java.lang.String)",
                new Class[]{ResourceItem.class, String.class}, void.class).isSupported) {
            EventLogger componentLogger = AlipayLoggerFactory.getEventLogger();
            Map<String, String> attrs = new HashMap<>();
            attrs.put("type", type);
            if (item != null) {
                attrs.put("taskId", String.valueOf(item.taskId));
                attrs.put("resName", String.valueOf(item.resName));
                attrs.put("resVersion", String.valueOf(item.resVersion));
                attrs.put("resId", String.valueOf(item.identify));
            }
            componentLogger.event(RecordConstant.IOT_RESOURCE_READ, "soldetec", attrs);
        }
    }

    /**
     * Sends an error_type and error_msg pair under its own sign-error id, apart from the
     * check-exception event.
     */
    public static void reportIoTResourceSignError(String code, String msg) {
        if (changeQuickRedirect == null || !PatchProxy.proxy(new Object[]{code, msg}, null, changeQuickRedirect, true,
                "reportIoTResourceSignError(java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class}, void.class).isSupported) {
            EventLogger componentLogger = AlipayLoggerFactory.getEventLogger();
            Map<String, String> attrs = new HashMap<>();
            attrs.put("error_type", code);
            attrs.put("error_msg", msg);
            componentLogger.event(RecordConstant.IOT_RESOURCE_SIGN_ERROR, "soldetec", attrs);
        }
    }
}
