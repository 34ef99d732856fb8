/*
 * Runnable that opens the keyboard on the current workspace with the owner's last bitmap, the
 * params' "ftoken" string and the params, passing true where SendRequestTask passes false. The
 * workspace and bitmap are read when it runs, not when it is built.
 */
package app.quavorio.capture2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FtokenSendTask implements Runnable {

    public final CaptureWorkspace owner;
    public final JSONObject params;

    public FtokenSendTask(CaptureWorkspace owner, JSONObject params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        owner.workspaceManager.showKeyboardWithParams(owner.workspaceManager.currentWorkspace, owner.lastBitmap, params.getString(("ftoken")), params, "", true, false);
    }
}
