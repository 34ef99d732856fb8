/*
 * Manages one script service runtime per app id, built as a CLJService. The constructor asks
 * ServiceManager for TinyService: if the service reports it is usable, the runtime is built at
 * once; otherwise this object registers as an init listener, and onReady builds the runtime and
 * unregisters. Building installs a launch callback, runs the addCommonJs hook, then asks
 * TinyService to load the app with the stored start params. evaluateJavascript and fireEvent
 * return -1 until the launch callback reports code 0 and sets mCanUse.
 */
package com.alipay.iot.framework.tiny.api.jservice;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.iotiny.cl.CLJService;
import com.alipay.iot.iotiny.cl.ICLViewCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Product = "容器", Level = "container")
public abstract class JService implements TinyService.TinyInitListener,JServiceLoadInterface {
    /**
     * The constructor appends the app id, so appId "a1" gives the tag "JsService(a1)".
     */
    protected String TAG = "JsService";

    private String mAppId;
    private String mStartParams;

    protected CLJService mJService;
    /**
     * Written from the launch callback and read by the call methods; volatile makes the write
     * visible to other threads.
     */
    protected volatile boolean mCanUse;

    public JService(String appId, String startParams){

        TAG += ("(" + appId + ")");

        mAppId = appId;
        mStartParams = startParams;

        TinyService tinyService = ServiceManager.getInstance().getService(TinyService.class);

        // A missing TinyService counts as not usable. In that case neither branch below runs, so
        // no listener is registered, mJService stays null, and every call returns -1.
        boolean canUse = tinyService == null ? false : tinyService.isCanUse();

        if(canUse) {
            initJServiceInstance();
        } else if (tinyService != null) {
            tinyService.startTinyInitListener(JService.this);
        }
    }

    private void initJServiceInstance() {

        mJService = new CLJService(new ICLViewCallback() {
            @Override
            public void onLaunchStatusChanged(long identify, String appId, int code, int subCode, String msg) {
                BioLog.i(TAG, "JsService identify:"+identify+",appId:"+appId+",code:"+code+",subCode:"+subCode+",msg:"+msg);

                // Only code 0 enables use; any other code is just logged, and mCanUse keeps its
                // current value.
                if(code == 0){
                    mCanUse = true;
                    notifyCanUse();
                }

            }

            @Override
            public void onStageChanged(int stage) {
                BioLog.i(TAG, "onStageChanged code:" + stage);
            }
        });


        // The hook runs after the runtime exists but before loading is requested.
        addCommonJs();

        loadJService();
    }

    /**
     * Subclass hook, called from the launch callback right after mCanUse becomes true.
     */
    protected void notifyCanUse() {
    }

    /**
     * A separate accessor from the interface's getJService, which this abstract class leaves to
     * its subclasses.
     */
    public CLJService getmJService() {
        return mJService;
    }

    private void loadJService() {
        TinyService tinyService = ServiceManager.getInstance().getService(TinyService.class);
        if(tinyService != null) {
            tinyService.loadJService(mAppId, mStartParams, this);
        }
    }

    /**
     * Returns the runtime's result, or -1 while the runtime is missing or not yet launched.
     */
    public int evaluateJavascript(String jsCode) {

        BioLog.i(TAG, "canUse:"+mCanUse+",evaluateJavascript:"+jsCode);
        if(mCanUse && mJService != null) {
            return mJService.evaluateJavascript(jsCode);
        }
        return -1;
    }

    public int fireEvent(String name, String data) {
        new StringBuilder("canUse:").append(mCanUse)
                .append(",fireEvent event:").append(name)
                .append(",params:").append(data);

        if(mCanUse && mJService != null) {
            return mJService.fireEvent(name, data);
        }
        return -1;
    }

    protected void addCommonJs(){
    }



    /**
     * Returns -1 when no runtime was ever built.
     */
    public int destroy() {

        return (mJService != null) ? mJService.destroy() : -1;

    }

    /**
     * Exceptions thrown while building are logged and not rethrown, and the listener is removed in
     * either case, so a failed build is not retried through this path.
     */
    @Override
    public void onReady() {

        //初始化JService 入口
        try {
            initJServiceInstance();
        }catch (Exception e){
            BioLog.e(TAG, e);
        }

        TinyService tinyService = ServiceManager.getInstance().getService(TinyService.class);
        if(tinyService != null) {
            tinyService.stopTinyInitListener(JService.this);
        }

    }
}
