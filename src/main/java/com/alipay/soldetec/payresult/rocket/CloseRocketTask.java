/*
 * Asks the presentation manager to clear and dismiss its rocket result presentations on the main
 * looper, then answers the caller with a GeneralResponse built by its no-argument constructor. The
 * clear call returns before the response is sent, so the caller hears back only after the
 * dismissal has been requested.
 */
package com.alipay.soldetec.payresult.rocket;

import android.os.RemoteException;

import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.rocket.RocketPresentationManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-payresult", Level = "product", Product = ":iot-component-payresult")
public class CloseRocketTask extends RocketTask {

    public CloseRocketTask(RocketResultService payResultService, InsideParams insideParams, IGeneralCallback iGeneralCallback) {
        super(payResultService, insideParams, iGeneralCallback);
    }

    @Override
    public void run() {
        FLog.i(TAG, "[run] start");
        RocketPresentationManager.getInstance().clearAndDissmissAllPresentation();

        GeneralResponse generalResponse = new GeneralResponse();
        try {
            // A RemoteException from the caller is only logged, so a dead remote callback does not
            // break the looper task.
            mGeneralCallback.onResponse(generalResponse);
        } catch (RemoteException e) {
            FLog.e(TAG, e);
        }
    }
}
