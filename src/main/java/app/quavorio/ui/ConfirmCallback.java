/*
 * Preload callback that dismisses the workspace's loading dialog and reports the stored response
 * as an account selection, with no account.
 */
package app.quavorio.ui;

import app.ads.workspace.AdsWorkspace.PreLoadCallback;

import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ConfirmCallback implements PreLoadCallback {


    public final ActionResponse response;
    public final KeyboardWorkspace2 workspace;

    public ConfirmCallback(KeyboardWorkspace2 pWorkspace, ActionResponse response) {
        workspace = pWorkspace;
        this.response = response;
    }

    @Override
    public void onPreLoad() {
        workspace.dismissLoadingDialog();
        // The upload token is read when onPreLoad fires, not when the callback is built.
        workspace.doAccountSelected(response, workspace.getUploadToken(), null, false);
    }

}
