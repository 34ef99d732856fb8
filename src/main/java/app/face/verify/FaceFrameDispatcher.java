/*
 * Filters a stream of face frames down to a few that are copied and handed to a background task,
 * and does nothing unless click-button reflow or monitor upload is enabled. onFaceFrame drops null
 * frames and drops every frame once the limit is hit. It admits at most one frame per 2 s
 * cooldown, which a main-looper handler clears. An admitted frame is skipped while an earlier task
 * is still running. Otherwise processing is set, the frame is deep-copied, and a ThreadUtils task
 * takes it. The processing and frameCount fields are shared between the caller and the worker and
 * gate the next frames.
 */
package app.face.verify;

import android.os.Handler;
import android.os.Looper;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;

import app.face.pelsafen.config.PelsafenConfigFactory;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-component-scanfaceservice", Level="product", Product="业务组件")
public class FaceFrameDispatcher {
    public final boolean uploadMonitorPic;
    public Handler handler;
    public UploadManager listener;
    public PelsafenFaceService faceService;
    public int frameCount = 0;
    public boolean frameCooldown;
    public boolean frameLimitReached = false;
    public boolean processing = false;
    public boolean reflowClickButtonFace;

    public FaceFrameDispatcher(PelsafenFaceService pelsafenFaceService, UploadManager uploadManager) {
        this.faceService = pelsafenFaceService;
        this.listener = uploadManager;
        this.handler = new Handler(Looper.getMainLooper());
        // The default of 1 makes monitor upload count as enabled when the network config has no
        // uploadMonitorPic entry.
        this.uploadMonitorPic = 1 == BioServiceManager.getInstance().getBioService(ConfigService.class).getConfig("network", "uploadMonitorPic", 1).intValue();
        this.reflowClickButtonFace = BizConfig.getInstance().needReflowClickButtonFace();
        pelsafenFaceService.clearBlob("monitor");
    }

    public void onFaceFrame(final TGFrame frame) {
        if (!this.reflowClickButtonFace && !this.uploadMonitorPic) {
            return;
        }
        if (frame == null) {
            return;
        }
        if (this.frameLimitReached) {
            return;
        }
        if (this.frameCooldown) {
            return;
        }
        // accept at most one frame every 2 seconds
        this.frameCooldown = true;
        // The cooldown starts before the processing and limit checks, so a frame that those checks
        // drop still blocks frames for the next 2 s.
        this.handler.postDelayed(new Runnable(){

            public void run() {
                FaceFrameDispatcher.this.frameCooldown = false;
            }
        }, 2000L);
        if (this.processing) {
            return;
        }
        BioLog.i("shootFaceFrame");
        // frameCount is raised only by a task that finishes without exception, so it stops at 9.
        // The next admitted frame sets frameLimitReached, and every later frame returns at the
        // earlier check.
        if (this.frameCount >= 9) {
            this.frameLimitReached = true;
            return;
        }
        this.processing = true;
        final PelsafenFaceData pelsafenFaceData = new PelsafenFaceData(0);
        // The frame is copied so that the worker thread holds its own frame after this method
        // returns.
        pelsafenFaceData.setRgbFrame(frame.deepCopy());
        ThreadUtils.execute(new Runnable(){

            public void run() {
                try {
                    PelsafenFaceDataConfig pelsafenFaceDataConfig;
                    PelsafenConfigFactory pelsafenConfigFactory = null;
                    if (FaceFrameDispatcher.this.reflowClickButtonFace) {
                        // The flag is cleared before the config is built, so at most one task
                        // takes the confirm-image branch, even if that task then throws.
                        FaceFrameDispatcher.this.reflowClickButtonFace = false;
                        pelsafenFaceDataConfig = pelsafenConfigFactory.buildConfirmImageConfig();
                    } else {
                        pelsafenFaceDataConfig = pelsafenConfigFactory.buildSurveillanceConfig();
                    }
                    if (FaceFrameDispatcher.this.listener != null) {
                        FaceFrameDispatcher.this.listener.addPelsafenFaceData(pelsafenFaceData, pelsafenFaceDataConfig, null);
                    }
                    ++FaceFrameDispatcher.this.frameCount;
                } catch (Exception e) {
                    BioLog.w(e);
                } finally {
                    // processing is reset in finally so that a task which throws does not block
                    // all later frames.
                    FaceFrameDispatcher.this.processing = false;
                }
            }
        });
    }

}
