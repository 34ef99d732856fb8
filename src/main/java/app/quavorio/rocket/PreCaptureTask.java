/*
 * Runnable loop that takes face-capture state events from the PreCaptureManager3 queue and hands
 * each one to QuavoRioService.dispatchEvent for its owner. It keeps going while the owner's
 * callbackRef is non-null, and any exception, interruption included, is logged and ends the loop.
 */
package app.quavorio.rocket;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.TimeUnit;

import app.precapture.FaceCaptureState;
import app.precapture.PreCaptureManager3;
import app.text.LogHelper2;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PreCaptureTask implements Runnable {
    public final QuavoRioService owner;

    public PreCaptureTask(QuavoRioService owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BioLog.e("QuavoRioService", (LogHelper2.newStringBuilder("preCaptureEvent mCallbackRef:")).append((owner.callbackRef != null)).toString());
        // Checked before each poll, so clearing callbackRef stops the loop within one 20-second
        // poll timeout.
        while (owner.callbackRef != null) {
            try {
                // 不断从队列取事件，逐个分发
                FaceCaptureState frameStageEvent = PreCaptureManager3.getInstance().eventQueue.poll(20L, TimeUnit.SECONDS);
                if (frameStageEvent != null) {
                    QuavoRioService.dispatchEvent(owner, frameStageEvent);
                }
            } catch (Exception e) {
                BioLog.e("QuavoRioService", e);
                break;
            }
        }
    }
}
