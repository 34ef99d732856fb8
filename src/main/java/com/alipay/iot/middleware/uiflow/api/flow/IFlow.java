/*
 * Declares the contract for a UI flow typed on its start data: a caller can preload or start it
 * with data, read its current data, stop it, check whether it has finished, register a listener
 * and clear a cache. The nested FlowHandler supplies a class loader, builds a presentation for a
 * given display, and receives UI observer callbacks, where its boolean result decides whether the
 * event is dispatched.
 */
package com.alipay.iot.middleware.uiflow.api.flow;

import android.content.Context;
import android.view.Display;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.flow.FlowListener;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;

import java.util.Observable;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "刷脸业务")
public interface IFlow<T extends BaseData> {
    /**
     * preload flow start data
     */
    void preloadFlow(T startData);

    void startFlow(T startData);

    T getData();

    void stopFlow();

    boolean isFinish();

    void start(FlowListener flowListener);

    void stop();

    void clearCache();

    /**
     * Supplied by whoever creates a flow: UIFlowServiceImpl.createFlow passes it, together with
     * the context and start data, into a new FlowProxy.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "刷脸业务")
    interface FlowHandler<T extends BaseData> {
        /**
         * get flow ClassLoader
         */
        ClassLoader getClassLoader();

        /**
         * create Presentation
         */
        CompBasePresentation createPresentation(Context context, Display display, T data, PageProxy pageProxy);

        /**
         * receiver UI callback
         *
         * @return true will dispatch the event
         */
        boolean dispatchObservableData(Observable observable, Object arg);
    }

}
