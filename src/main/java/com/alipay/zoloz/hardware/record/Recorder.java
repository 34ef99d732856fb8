/*
 * Provides a process-wide entry point for hardware events. Callers use the static recordEvent and
 * recordSPMEvent, which forward to whichever Recorder subclass was last set with
 * setTargetRecorder. Until a target is set, or after it is set to null, both calls do nothing. The
 * constants are event-name strings shared by callers.
 */
package com.alipay.zoloz.hardware.record;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Product = "业务组件", Level = "product")
public abstract class Recorder {
    public static final String HDEVENT_EFFECT_INIT = "hd_effect_init";
    public static final String HDEVENT_STICKERRENDER_TIMEOUT = "hd_syncrender_timeout";
    public static final String HDEVENT_INNER_ERROR = "hd_inner_error";
    public static final String HDEVENT_CAMERAROR = "hd_CameraError";
    public static final String HDEVENT_ANTXQT_RECORDINFO = "hd_AntxqtRecordInfo";
    public static final String HDEVENT_FACEAESTATE = "hd_FaceAeState";
    public static final String HDEVENT_CAMERAINS_CREATE = "hd_camerains_create";
    public static final String HDEVENT_SUPPORT_FRAMETYPE = "hd_support_frametype";
    public static final String HDEVENT_CAMERATIMECOST = "hd_CameraTimeCost";

    // Hot-patch hook; when set, a patch may take over the method.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single shared target, replaced outright by each setTargetRecorder call.
     */
    private static Recorder targetRecorder = null;

    public static void setTargetRecorder(Recorder recorder) {
        targetRecorder = recorder;
    }

    public static void recordEvent(String eventName, Map<String, String> params) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{eventName, params}, null, changeQuickRedirect, true,
                "recordEvent(java.lang.String,java.util.Map)", new Class[]{String.class, Map.class}, void.class).isSupported) {
            return;
        }
        if (targetRecorder != null) {
            // params goes through uncopied and may be null, so the target receives, and may
            // change, the caller's own map.
            targetRecorder.record(eventName, params);
        }
    }

    public static void recordSPMEvent(String curPage, String args, Map<String, String> params) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{curPage, args, params}, null, changeQuickRedirect, true,
                "recordSPMEvent(java.lang.String,java.lang.String,java.util.Map)",
                new Class[]{String.class, String.class, Map.class}, void.class).isSupported) {
            return;
        }
        if (targetRecorder != null) {
            // Copying gives the target its own mutable map and turns null into an empty one.
            // Changes a recordSPM implementation makes therefore never reach the caller's map.
            if (params == null) {
                params = new HashMap<>();
            } else {
                params = new HashMap<>(params);
            }

            targetRecorder.recordSPM(curPage, args, params);
        }
    }

    public abstract void record(String eventName, Map<String, String> params);

    public abstract void recordSPM(String curPage, String args, Map<String, String> params);
}
