/*
 * Completes frame handling for a FrameQualifyTask by calling the workspace's onFrameComplete with
 * null; it is posted 400 ms after a qualified frame.
 */
package app.quavorio.capture2;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FrameCompleteTask implements Runnable {

    public final FrameQualifyTask qualifyTask;

    public FrameCompleteTask(FrameQualifyTask qualifyTask) {
        this.qualifyTask = qualifyTask;
    }

    @Override
    public void run() {
        qualifyTask.workspace.onFrameComplete(null);
    }
}
