package app.face.session.model;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EntryDetector {

    public static final String TAG = "EntryDetector";

    // entry state: 0 none, 1 entering, 2 entered, 3 exiting
    public int mState;
    public int mNoFaceCount;

    public final int mNoFaceThreshold;

    public EntryDetector(boolean onlyEntryDetect) {
        this.mState = 0;
        this.mNoFaceCount = 0;

        // 1 exit frame when onlyEntryDetect, otherwise 5. Fixed after construction, while the
        // state and the count start at 0.
        this.mNoFaceThreshold = (onlyEntryDetect ? 1 : 5);

        BioLog.d(TAG, "new EntryDetector() : onlyEntryDetect=" + onlyEntryDetect + ", mNoFaceCountExit=" + this.mNoFaceThreshold);
    }
}
