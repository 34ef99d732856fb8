/*
 * Holds an H5 face token response until the ads workspace's preload callback fires, then calls
 * doAccountSelected on the owning workspace with the saved response and ftoken.
 */
package app.quavorio.capture2;

import app.ads.workspace.AdsWorkspace;

import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceTokenProceedTask implements AdsWorkspace.PreLoadCallback {

    public final FaceTokenActionCallback actionCallback;
    public final ActionResponse response;
    public final String ftoken;

    public FaceTokenProceedTask(FaceTokenActionCallback actionCallback, ActionResponse response, String ftoken) {
        this.actionCallback = actionCallback;
        this.response = response;
        this.ftoken = ftoken;
    }

    /**
     * The capture workspace is cast to BaseWorkspace to reach doAccountSelected, with null and
     * true as the last two arguments.
     */
    @Override
    public void onPreLoad() {
        ((BaseWorkspace)actionCallback.callback.workspace).doAccountSelected(response, ftoken, null, true);
    }
}
