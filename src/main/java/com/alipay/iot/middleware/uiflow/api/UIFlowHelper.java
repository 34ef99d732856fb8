package com.alipay.iot.middleware.uiflow.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.uiflow.api.flow.IFlow;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;

/**
 * Static forwarders to the UIFlowService held by ServiceManager. When the manager or service is
 * missing, each forwarder returns null (isCompActivity returns false) instead of throwing, so
 * callers must check the result.
 */
@MpaasClassInfo(ExportJarName = "api", Level = "lib", Product = "刷脸业务", BundleName = "iot-middleware-uiflow")
public class UIFlowHelper {

    public static UIFlowService getService() {
        ServiceManager sm = ServiceManager.getInstance();
        // A null ServiceManager instance gives null here, and every helper below passes that null
        // on.
        return sm != null ? sm.getService(UIFlowService.class) : null;
    }

    public static <T extends com.alipay.zoloz.uiflow.data.BaseData> IFlow<T> createFlow(Context context, T data,
                                                                                        IFlow.FlowHandler<T> handler) {
        UIFlowService s = getService();
        return s == null ? null : s.createFlow(context, data, handler);
    }

    public static IPresentationManager getPresentationManager() {
        UIFlowService s = getService();
        return s == null ? null : s.getPresentationManager();
    }

    public static CompBasePresentation createComp(Context context,
                                                   BaseData in, PageProxy pageProxy) {
        UIFlowService s = getService();
        return s == null ? null : s.createComp(context, in, pageProxy);
    }

    /**
     * Same as the three-argument createComp, but the result is typed as tClass. Any mismatch
     * between tClass and the created page is left to the service.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CompBasePresentation> T createComp(Context context,
                                                                 BaseData in, PageProxy pageProxy, Class<T> tClass) {
        UIFlowService s = getService();
        return s == null ? null : s.createComp(context, in, pageProxy, tClass);
    }

    /**
     * From API 26 (O), apps can no longer use TYPE_SYSTEM_ALERT to show windows above other apps,
     * so TYPE_APPLICATION_OVERLAY is chosen there. Both types need the overlay permission checked
     * by hasOverlayPermission.
     */
    public static int getWindowType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    }

    /* only change the window type when it differs from the expected one */
    public static void fixWindowType(Window window) {
        // A null window is ignored rather than rejected.
        if (window != null) {
            int expectType = UIFlowHelper.getWindowType();
            if (expectType != window.getAttributes().type) {
                window.setType(UIFlowHelper.getWindowType());
            }
        }
    }

    public static Display getDisplay(Context context, DisplayData displayData) {
        UIFlowService s = getService();
        return s == null ? null : s.getDisplay(context, displayData);
    }

    public static Display getSmileDisplay(Context context, boolean isFaceDisplay) {
        UIFlowService s = getService();
        return s == null ? null : s.getSmileDisplay(context, isFaceDisplay);
    }

    /**
     * An unavailable service counts as "not a comp activity".
     */
    public static boolean isCompActivity(Activity a) {
        UIFlowService s = getService();
        return s != null && s.isCompActivity(a);
    }

    public static boolean hasOverlayPermission(Context context) {
        // Below API 23 (M) the overlay permission has no runtime grant, so it is treated as held.
        // Settings.canDrawOverlays only exists from M onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return Settings.canDrawOverlays(context);
    }
}
