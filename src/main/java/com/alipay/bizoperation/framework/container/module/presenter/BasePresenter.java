/*
 * Implements the presenter contract by holding only a weak reference to an OperationView and
 * forwarding each call to it. When the view has already been garbage collected, each forwarding
 * method does nothing or returns null instead of failing. Headers, plugins, view lookup and
 * teardown all go to the one view passed to the constructor.
 */
package com.alipay.bizoperation.framework.container.module.presenter;

import android.view.View;

import com.alipay.bizoperation.framework.inside.api.OperationException;
import com.alipay.bizoperation.framework.inside.api.OperationPlugin;
import com.alipay.bizoperation.framework.inside.api.OperationPresenter;
import com.alipay.bizoperation.framework.inside.api.OperationView;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BasePresenter<I> implements OperationPresenter<OperationView> {
    /**
     * Weak so that holding the presenter does not keep the view reachable; the reference itself
     * stays non-null, but its referent may become null at any time.
     */
    WeakReference<OperationView> mOperationView;

    public BasePresenter(OperationView operationView) {
        this.mOperationView = new WeakReference<>(operationView);
    }

    @Override
    public OperationView getOperationView() {
        // Gives the same result as a single get(): the live view, or null once it has been
        // collected.
        return this.mOperationView.get() != null ? this.mOperationView.get() : null;
    }

    public void destroy() {
        OperationView operationView = this.mOperationView.get();
        // Logs before forwarding, so a collected view shows as operationView=null; destroy does
        // not clear the weak reference, so later calls still reach a view that is alive.
        BioLog.i("BasePresenter", "[destroy] operationView=".concat(String.valueOf(operationView)));
        if (operationView != null) {
            operationView.destroy();
        }
    }

    public void addRpcHeader(Map<String, String> map) {
        OperationView operationView = this.mOperationView.get();
        if (operationView != null) {
            operationView.addRpcHeader(map);
        }
    }

    public void addPlugins(OperationPlugin operationPlugin) {
        OperationView operationView = this.mOperationView.get();
        if (operationView != null) {
            operationView.addPlugins(operationPlugin);
        }
    }

    public View getView() throws OperationException {
        OperationView operationView = this.mOperationView.get();
        // Returns null rather than throwing when the view is gone; OperationException can come
        // only from the view's own getView.
        return operationView != null ? operationView.getView() : null;
    }
}
