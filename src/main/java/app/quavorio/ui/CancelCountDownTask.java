/*
 * Runnable that ends the confirm page's countdown by calling startCountDown3(0) on the workspace
 * of the FaceTokenTask it holds; FaceTokenTask posts it to the main looper.
 */
package app.quavorio.ui;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class CancelCountDownTask implements Runnable {

    public final FaceTokenTask task;

    public CancelCountDownTask(FaceTokenTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.workspace.startCountDown3(0);
    }

}
