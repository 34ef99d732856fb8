/*
 * Creates one shared manager and uses it to start face-confirm flows and end them. startConfirm()
 * builds a fresh SmileConfirmComponent, wires the finish callback into it and starts it with the
 * caller's params. exitByUser() and stop() then act on whichever component was stored last. If no
 * component has been created yet, they only log an error.
 */
package app.smile.live2pay;

import app.perflog.LogManager2;
import app.quavorio.component.VerifyFinishCallback;

import android.content.Context;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.live2pay.GeneralConfirmComponent;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;

import java.util.Map;

/**
 * 刷脸免密组件实现
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Live2PayManager {

    public final Context context;

    /**
     * Volatile so that the unlocked read in getInstance() sees a fully built object; nothing here
     * ever resets it.
     */
    public static volatile Live2PayManager instance;

    public GeneralConfirmComponent component;

    private static final String TAG = "Live2PayImpl";

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static Live2PayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (Live2PayManager.class) {
                if (instance == null) {
                    instance = new Live2PayManager(context);
                }
            }
        }
        return instance;
    }
    public Live2PayManager(Context context) {
        this.context = context;
    }

    /**
     * 用户退出
     */
    public void exitByUser(){
        if(component != null){
            component.exitByUser();
        } else {
            BioLog.e(TAG,"exitByUser but no component");
        }
    }

    public void startConfirm(Map params, VerifyFinishCallback callback) {
        try {
            LogManager2.setLogLevel(2);
            BioLog.i(TAG,"generalSmileConfirm params=" + params + ",callback=" + callback);
            // Each call replaces the stored component, so exitByUser() and stop() reach only the
            // most recent one.
            component = new SmileConfirmComponent(context);
            // The caller's finish callback is the page's confirm listener; no client callback is handed in here.
            component.confirmListener = callback;
            component.start(params, null);
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
    }

    public void stop() {
        // Order: SmileToPayUtil.verifyEnd() first, then cancelRequest(), closePages() and release() on the component. The component
        // reference is kept after stop().
        if(component != null){
            BioLog.i(component.TAG, "stop");
            SmileToPayUtil.verifyEnd();
            component.cancelRequest();
            component.closePages();
            component.release();
        } else {
            BioLog.e(TAG,"stop but no component");
        }
    }
}
