/*
 * Sends template initialization for an app to every registered TplHandler and passes each
 * handler's outcome back to the caller. initTemplate looks up the app's AppModel and hands its
 * tplAppInfo to triggerTemplate. triggerTemplate gives each handler a wrapping callback that logs
 * the result and records an initTpl SUCCESS or FAIL entry with the related app id before calling
 * the caller's callback. Registration and triggering are both synchronized on this instance, so
 * the handler list cannot change while it is being iterated.
 */
package com.alipay.iot.framework.soldetec.biz.template;

import com.alipay.iot.soldetec.api.SoldeTecInitCallback;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.framework.soldetec.api.SoldeTecTplAppInfoExtension;
import com.alipay.iot.framework.soldetec.api.RelateApp;
import com.alipay.iot.framework.soldetec.api.TplAppInfo;
import com.alipay.iot.framework.soldetec.biz.app.AppCeneter;
import com.alipay.iot.framework.soldetec.biz.app.AppModel;
import com.alipay.iot.framework.soldetec.biz.monitor.LoggerFactory;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class SoldeTecTplAppInfoExtensionImpl implements SoldeTecTplAppInfoExtension {
    final String TAG = SoldeTecTplAppInfoExtensionImpl.class.getSimpleName();
    /**
     * Kept in registration order; a handler registered twice is called twice on each trigger.
     */
    private List<TplHandler> handlers = new ArrayList<>();

    @Override
    public synchronized void registerTplHandler(SoldeTecTplAppInfoExtension.TplHandler handler) {
        Log.i(TAG, "registerTplHandler:" + handler);
        handlers.add(handler);
    }

    @Override
    public void initTemplate(String appId, final SoldeTecInitCallback callback) {
        AppModel appModel = AppCeneter.ins().getAppModel(appId);

        // All three levels must be non-null, and relateApp matters because the wrapper reads its
        // appId. Otherwise the caller gets onFail("no tplAppInfo"), or nothing when callback is
        // null.
        if(appModel!=null && appModel.tplAppInfo!=null && appModel.tplAppInfo.relateApp!=null){
            triggerTemplate(appModel.tplAppInfo,callback);
        }
        else if(callback!=null){
            callback.onFail("no tplAppInfo");
        }

    }


    @Override
    public synchronized void triggerTemplate(final TplAppInfo tplAppInfo,final SoldeTecInitCallback callback) {
        // Each handler gets its own wrapper, so the caller's callback can fire once for every
        // handler that reports. With no handlers registered, it never fires.
        for(TplHandler handler : handlers){
            try {
                // Captured as final so the anonymous callback can read its appId later, even if
                // the handler calls back asynchronously.
                final RelateApp relateApp = tplAppInfo.relateApp;
                handler.handle(tplAppInfo, new SoldeTecInitCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtils.i(TAG, "initRocketTemplate onSuccess");

                        LoggerFactory.getExceptionLogger().add("initTpl").param1("SUCCESS").param2(relateApp.appId).submit();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtils.i(TAG, "initRocketTemplate onFail:" + msg);
                        LoggerFactory.getExceptionLogger()
                                .add("initTpl").param1("FAIL").param2(relateApp.appId).param3(msg).submit();
                        if (callback != null) {
                            callback.onFail(msg);
                        }
                    }
                });
            }catch (Exception ex){
                Log.e(TAG, ex);
            }

        }

    }

}
