/*
 * Implements UIFlowService by delegating every call. Flow creation builds a new FlowProxy each
 * time, presentation management goes to whatever PresentationManager.getInstance() returns, and
 * component creation, window-type fixing and display lookup go to static PresentationFactory
 * methods. The class holds no fields, and its onCreate and onDestroy hooks do nothing.
 */
package com.alipay.iot.middleware.uiflow.biz.comp;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Window;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.uiflow.api.IPresentationManager;
import com.alipay.iot.middleware.uiflow.api.UIFlowService;
import com.alipay.iot.middleware.uiflow.api.flow.IFlow;
import com.alipay.iot.middleware.uiflow.biz.flow.FlowProxy;
import com.alipay.iot.middleware.uiflow.biz.ui.AbstractCompActivity;
import com.alipay.iot.middleware.uiflow.biz.ui.PresentationFactory;
import com.alipay.iot.middleware.uiflow.biz.ui.PresentationManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "unknown", Level = "lib", Product = "刷脸业务")
public class UIFlowServiceImpl extends UIFlowService {
    @Override // com.alipay.iot.middleware.uiflow.api.UIFlowService
    public <T extends BaseData> IFlow<T> createFlow(Context context, T startData, IFlow.FlowHandler<T> flowHandler) {
        // Each call builds a fresh FlowProxy, so two flows created with the same start data and
        // handler are separate objects.
        return new FlowProxy<>(context, startData, flowHandler);
    }

    @Override // com.alipay.iot.middleware.uiflow.api.UIFlowService
    public IPresentationManager getPresentationManager() {
        // Calls PresentationManager.getInstance() on every request, and this class keeps no
        // reference of its own to the manager.
        return PresentationManager.getInstance();
    }

    @Override // com.alipay.iot.middleware.uiflow.api.UIFlowService
    public CompBasePresentation createComp(Context context, BaseData data, PageProxy proxy) {
        return PresentationFactory.createComp(context, data, proxy);
    }

    @Override // com.alipay.iot.middleware.uiflow.api.UIFlowService
    public <T extends CompBasePresentation> T createComp(Context context, BaseData data, PageProxy proxy, Class<T> presentationClass) {
        // In this typed overload, the caller's presentationClass picks the concrete presentation
        // type, so the result comes back as that type without a cast.
        return PresentationFactory.createComp(context, data, proxy, presentationClass);
    }

    @Override // com.alipay.iot.middleware.uiflow.api.UIFlowService
    public void fixWindowType(Window window) {
        PresentationFactory.fixWindowType(window);
    }

    @Override // com.alipay.iot.middleware.uiflow.api.UIFlowService
    public Display getDisplay(Context context, DisplayData displayData) {
        return PresentationFactory.getDisplay(context, displayData);
    }

    @Override // com.alipay.iot.middleware.uiflow.api.UIFlowService
    public Display getSmileDisplay(Context context, boolean doubleDisplays) {
        return PresentationFactory.getSmileDisplay(context, doubleDisplays);
    }

    @Override // com.alipay.iot.middleware.uiflow.api.UIFlowService
    public boolean isCompActivity(Activity activity) {
        // Returns true only for AbstractCompActivity or its subclasses, and a null activity fails
        // instanceof and yields false.
        if (activity instanceof AbstractCompActivity) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing with the ServiceManager, since the methods above reach their collaborators
     * through static calls or create them per call.
     */
    public void onCreate(ServiceManager serviceManager) {
    }

    public void onDestroy() {
    }
}
