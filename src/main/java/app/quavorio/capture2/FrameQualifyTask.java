/*
 * Qualifies a captured frame and then schedules the follow-up steps on the UI thread. When a first
 * avatar exists after onFrameQualify, frame completion is posted at 400 ms and upload success with
 * the stored UploadData at 1800 ms. Otherwise the count-down finish runs at once.
 */
package app.quavorio.capture2;

import android.graphics.Bitmap;
import android.os.HandlerThread;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FrameQualifyTask implements Runnable {

    public final CaptureWorkspace workspace;
    public final PelsafenFaceAttr attr;
    public final Bitmap bitmap;
    public final HandlerThread handlerThread;
    public final UploadData uploadData;

    public FrameQualifyTask(CaptureWorkspace workspace, Bitmap bitmap, PelsafenFaceAttr attr,
                     HandlerThread handlerThread, UploadData uploadData) {
        this.workspace = workspace;
        this.bitmap = bitmap;
        this.attr = attr;
        this.handlerThread = handlerThread;
        this.uploadData = uploadData;
    }

    @Override
    public void run() {
        workspace.onFrameQualify(bitmap, attr);
        // A null avatars array and a null first entry are treated alike and lead to the count-down
        // finish.
        if (workspace.avatars != null && workspace.avatars[0] != null) {
            // Both delays start from this point, so completion runs 1400 ms before the upload
            // success.
            workspace.runOnUiThreadDelayed(new FrameCompleteTask(this), 400L);
            workspace.runOnUiThreadDelayed(new UploadSuccessTask(this), 1800L);
            // The handler thread is quit safely on both branches, after the work is posted or
            // before the count-down finish.
            handlerThread.quitSafely();
        } else {
            BioLog.w(workspace.TAG, "auto_test: what's the hell, null == mAvatars[0]");
            handlerThread.quitSafely();
            workspace.onCountDownFinish();
        }
    }
}
