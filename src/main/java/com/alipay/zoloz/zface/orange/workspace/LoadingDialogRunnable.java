/*
 * Posted to the main looper by activateLoadingDialog. It shows the loading dialog immediately with
 * params.payTimeOut as its timeout and passes itself to a new CountDownListener, so the timeout
 * fallback can reach this workspace and these params.
 */
package com.alipay.zoloz.zface.orange.workspace;

import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Product = "业务组件", BundleName = "iot-component-scanfaceui", Level = "product")
public class LoadingDialogRunnable implements Runnable {
    public final BaseWorkspace workspace;
    public final InsideParams params;
    public LoadingDialogRunnable(BaseWorkspace mainActivity, InsideParams insideParams) {
        this.workspace = mainActivity;
        this.params = insideParams;
    }

    @Override
    public void run() {
        workspace.showLoadingDialog2(0L, params.payTimeOut, new CountDownListener(this));
    }
}
