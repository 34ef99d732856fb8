/*
 * Reports a local verification outcome as an upload success by passing the GroupResult's
 * localVerifyData to the workspace's onUploadSuccess when run.
 */
package app.quavorio.capture2;

import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LocalVerifyUploadTask implements Runnable {

    public final CaptureWorkspace workspace;
    /**
     * Only its localVerifyData is read.
     */
    public final GroupResult result;

    public LocalVerifyUploadTask(CaptureWorkspace workspace, GroupResult result) {
        this.workspace = workspace;
        this.result = result;
    }

    @Override
    public void run() {
        workspace.onUploadSuccess(result.localVerifyData);
    }
}
