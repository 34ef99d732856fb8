/*
 * Runnable that opens the keyboard on the current workspace with the owner's last bitmap, putting
 * the method string where FtokenSendTask puts the ftoken. It passes the params and then false for
 * both flags. The workspace and bitmap are read at run time.
 */
package app.quavorio.capture2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SendRequestTask implements Runnable{

    public final String method;
    public final JSONObject params;
    public final CaptureWorkspace owner;

    public SendRequestTask(CaptureWorkspace owner, String method, JSONObject params){
        this.owner = owner;
        this.method = method;
        this.params = params;
    }
    @Override
    public void run() {
        owner.workspaceManager.showKeyboardWithParams(owner.workspaceManager.currentWorkspace, owner.lastBitmap, method, params, "", false, false);
    }
}
