/*
 * Base class for a UI flow. The constructor checks context and data, then builds a FlowHandler
 * that routes observable data, presentation creation and class-loader lookup back to this object,
 * and asks UIFlowService for an IFlow. The start, stop, preload and flow methods all delegate to
 * that IFlow. If no service is available, mFlow stays null: every delegating call does nothing and
 * getData returns null. Subclasses must implement createPresentation and may override the other
 * hooks.
 */
package com.alipay.zoloz.uiflow.flow;

import android.content.Context;
import android.view.Display;

import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.middleware.uiflow.api.UIFlowService;
import com.alipay.iot.middleware.uiflow.api.flow.IFlow;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;

import java.util.Observable;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "\u5237\u8138\u4e1a\u52a1")
public abstract class BaseFlow<T extends BaseData> {
    /**
     * Built from the runtime class, so a subclass MyFlow logs under "MyFlow_UIFlow".
     */
    protected final String TAG = this.getClass().getSimpleName() + "_UIFlow";

    public static final String KEY_DATA = "comp_data";
    public static final String KEY_BUNDLE = "comp_bundle";
    public static final String KEY_DATA_ID = "comp_data_id";

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_FAIL = 1001;

    public static final int MODE_DEFAULT_DISPLAY = 0;
    public static final int MODE_EXT_DISPLAY = 1;

    protected final Context mContext;
    protected final T mData;
    protected FlowListener mListener;
    private IFlow<T> mFlow;

    /**
     * The fields are assigned before the null checks, but a null context or null data still throws
     * IllegalArgumentException before any flow is created. The handler is passed to createFlow
     * while the subclass constructor has not yet run.
     */
    public BaseFlow(Context context, T data) {
        this.mContext = context;
        this.mData = data;

        if (context == null) {
            throw new IllegalArgumentException("context must not null!");
        }
        if (data == null) {
            throw new IllegalArgumentException("data must not null!");
        }

        UIFlowService service = UIFlowHelper.getService();
        if (service != null) {
            IFlow.FlowHandler<T> handler = new IFlow.FlowHandler<T>() {
                @Override
                public boolean dispatchObservableData(Observable o, Object arg) {
                    return handleObservableData(o, arg);
                }

                @Override
                public CompBasePresentation createPresentation(Context context, Display display, T data, PageProxy pageProxy) {
                    return BaseFlow.this.createPresentation(context, display, data, pageProxy);
                }

                @Override
                public ClassLoader getClassLoader() {
                    return BaseFlow.this.getClassLoader();
                }
            };
            this.mFlow = service.createFlow(context, data, handler);
        }
    }

    /**
     * Returns the IFlow's data, not mData, and returns null when no flow was created.
     */
    public T getData() {
        return mFlow != null ? mFlow.getData() : null;
    }

    /**
     * The listener is kept even when there is no flow to start.
     */
    public void start(FlowListener listener) {
        this.mListener = listener;
        if (mFlow != null) {
            mFlow.start(listener);
        }
    }

    /**
     * The listener is cleared before the flow is stopped.
     */
    public void stop() {
        this.mListener = null;
        if (mFlow != null) {
            mFlow.stop();
        }
    }

    public void preloadFlow(T data) {
        if (mFlow != null) {
            mFlow.preloadFlow(data);
        }
    }

    protected void startFlow(T data) {
        if (mFlow != null) {
            mFlow.startFlow(data);
        }
    }

    protected void stopFlow() {
        if (mFlow != null) {
            mFlow.stopFlow();
        }
    }

    /**
     * Returning false by default reports the data as not handled; subclasses override to consume
     * it.
     */
    protected boolean handleObservableData(Observable o, Object arg) {
        return false;
    }

    protected ClassLoader getClassLoader() {
        return this.getClass().getClassLoader();
    }

    /**
     * By default no event is handled.
     */
    public boolean flowEvent(String event) {
        return false;
    }

    public abstract CompBasePresentation createPresentation(Context context, Display display, T data, PageProxy pageProxy);
}
