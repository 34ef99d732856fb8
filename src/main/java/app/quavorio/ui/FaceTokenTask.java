/*
 * Background job that waits for the elastic face token and then continues on the main thread. run
 * first posts CancelCountDownTask to the main looper and then blocks in syncQueryElasticFaceToken
 * on the worker thread. When the query returns, it posts FaceTokenRetryTask only if the workspace
 * still passes the resultReady and attached check. The workspace and the cert-name string given to
 * the constructor are read again by both posted tasks.
 */
package app.quavorio.ui;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import quavorio.reflow.FaceTokenState;

/**
 * 获取elastfacetoken任务
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class FaceTokenTask implements Runnable {

    public final KeyboardWorkspace2 workspace;
    public final String faceToken;

    public FaceTokenTask(KeyboardWorkspace2 workspace, String faceToken) {
        this.workspace = workspace;
        this.faceToken = faceToken;
    }

    @Override
    public void run() {
        // Posted before the blocking query, so the countdown is stopped on the UI thread while
        // this thread waits.
        ThreadUtils.runMainLooper(new CancelCountDownTask(this));
        FaceTokenState.getInstance().syncQueryElasticFaceToken();

        // Returns without posting the main-thread continuation when resultReady is false or
        // attached is true; the log line is the only trace.
        if (!workspace.resultReady || workspace.attached.get()) {

            BioLog.i("KeyboardWorkspace_0", "syncQueryFaceToken but not attached");

            return;
        }
        ThreadUtils.runMainLooper(new FaceTokenRetryTask(this));
    }
}
