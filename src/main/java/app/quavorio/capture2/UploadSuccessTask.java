/*
 * Posted 1800 ms after a qualified frame; it passes the FrameQualifyTask's UploadData to the
 * workspace's onUploadSuccess.
 */
package app.quavorio.capture2;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class UploadSuccessTask implements Runnable {

    public final FrameQualifyTask qualifyTask;

    public UploadSuccessTask(FrameQualifyTask qualifyTask) {
        this.qualifyTask = qualifyTask;
    }

    @Override
    public void run() {
        qualifyTask.workspace.onUploadSuccess(qualifyTask.uploadData);
    }
}
