/*
 * Runnable that logs under the owner's tag and passes the group result's local verify data to the
 * owner's handleVerifyData3. Posting it lets that handling run on whichever thread executes it.
 */
package app.quavorio.capture2;

import app.quavorio.takephoto.AbstractWorkspace;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VerifyDataTask implements Runnable{

    public final CaptureWorkspace owner;
    public final GroupResult groupResult;

    public VerifyDataTask(CaptureWorkspace owner, GroupResult groupResult){
        this.owner = owner;
        this.groupResult = groupResult;
    }
    @Override
    public void run() {
        // The cast to AbstractWorkspace is how TAG is reached, so the owner must be one at
        // runtime.
        BioLog.i(((AbstractWorkspace) owner).TAG, "handleVerifyData()");
        owner.handleVerifyData3(groupResult.localVerifyData);
    }
}
