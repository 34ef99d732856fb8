/*
 * Ends the html5 path after the bitmap dispatch: on preload it dismisses the loading dialog and
 * selects the account using the stored reply and the workspace's upload token. It reaches the
 * workspace through the listener and its VerifyCallback2.
 */
package app.quavorio.ui;

import app.ads.workspace.AdsWorkspace;

import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class WorkspaceCallback implements AdsWorkspace.PreLoadCallback
{
    public final VerifyResponseListener listener;
    public final ActionResponse response;

    public WorkspaceCallback(VerifyResponseListener listener, ActionResponse response)
    {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void onPreLoad()
    {
        listener.verifyCallback.workspace.dismissLoadingDialog();
        listener.verifyCallback.workspace.doAccountSelected(response, listener.verifyCallback.workspace.getUploadToken(), null, false);
    }
}
