/*
 * Main-thread continuation of FaceTokenTask: it dismisses the workspace's loading dialog and then
 * hands the task's faceToken to handleElasticFaceToken, which reads the state the background query
 * just filled.
 */
package app.quavorio.ui;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class FaceTokenRetryTask implements Runnable {

    public final FaceTokenTask task;

    public FaceTokenRetryTask(FaceTokenTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.workspace.dismissLoadingDialog();
        task.workspace.handleElasticFaceToken(task.faceToken);
    }

}
