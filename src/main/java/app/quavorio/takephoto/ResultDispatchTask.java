/*
 * Runnable that, when run, calls the workspace's updateAmountDisplay with the session id captured
 * at construction, so the id is fixed even if the run is deferred.
 */
package app.quavorio.takephoto;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ResultDispatchTask implements Runnable {
    public final TakePhotoCaptureWorkspace owner;
    public final String sessionId;

    public ResultDispatchTask(TakePhotoCaptureWorkspace owner, String sessionId) {
        this.owner = owner;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        owner.updateAmountDisplay(sessionId);
    }
}
