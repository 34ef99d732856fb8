/*
 * Shows a toast with the message from params on the main looper and then reports E00000 to the
 * caller; an empty message gets an error reply instead.
 */
package com.alipay.iot.component.bizoperation.impl.api;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.framework.soldetec.api.common.ECode;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-bizoperation", Level = "product", Product = "业务组件")
public class SoldeTecShowToastComponent extends SoldeTecComponent {

    private static final String TAG = SoldeTecShowToastComponent.class.getSimpleName();

    public static final String COMPONENT_ID = "SoldeTecShowToast";

    @Override
    public void onCreate(ServiceManager serviceManager) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void localService(final LocalService localService, final String componentId, Bundle params, final String id, Bundle extras, String traceId) {
        try{
            BioLog.i(TAG, "localService params:" + params);
            // When the key is missing, duration falls back to 0. The value goes straight to
            // Toast.makeText, where 0 is LENGTH_SHORT and 1 is LENGTH_LONG.
            final int duration;
            // A null params throws here. The catch below only logs it, so the caller then receives
            // no result.
            final String message = params.getString("message");
            if(params.containsKey("duration")){
                duration = params.getInt("duration");
            }else{
                duration = 0;
            }
            if(TextUtils.isEmpty(message)){
                paramsError(localService, componentId, id, "message is null");
            }else{
                // The toast is created and shown on the main thread, and the success reply is sent
                // from there after show().
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), message, duration).show();
                        Bundle data = new Bundle();
                        // data repeats the result as code 1000 and subCode E00000, together with
                        // the message ECode gives for E00000.
                        data.putInt("code", 1000);
                        data.putString("subCode", "E00000");
                        data.putString("subMessage", ECode.getMessage("E00000"));
                        Bundle resultBundle = LocalService.buildResult(true, "E00000", ECode.getMessage("E00000"), data);
                        localService.onResult(componentId, resultBundle, id);
                    }
                });
            }
        }catch (Exception e){
            BioLog.e(TAG, e);
        }
    }

    @Override
    public void onDismiss(String s, Bundle extras, String traceId) {

    }

    /**
     * The reply is a failure using SoldeTecLoginManage's system error code, with the given text
     * and no data.
     */
    private static void paramsError(LocalService localService, String componentId, String id, String errorMsg) {
        Bundle data = LocalService.buildResult(false, SoldeTecLoginManage.ZCODE_SYSTEM_ERROR, errorMsg, null);
        localService.onResult(componentId, data, id);
    }
}
