package app.face.session.model;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EntryDetector {

    public static final String TAG = "EntryDetector";

    public int faceFrameCount;
    public int noFaceFrameCount;

    public final int noFaceCountExit;

    public EntryDetector(boolean onlyEntryDetect) {
        this.faceFrameCount = 0;
        this.noFaceFrameCount = 0;

        // 1 exit frame when onlyEntryDetect, otherwise 5. Fixed after construction, while both
        // counters start at 0.
        this.noFaceCountExit = (onlyEntryDetect ? 1 : 5);

        BioLog.d(TAG, "new EntryDetector() : onlyEntryDetect=" + onlyEntryDetect + ", mNoFaceCountExit=" + this.noFaceCountExit);
    }
}
