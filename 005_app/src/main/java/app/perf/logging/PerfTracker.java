package app.perf.logging;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PerfTracker {

    public static final PerfTracker INSTANCE = new PerfTracker();

    public volatile long appStartTime = -1;
    public volatile long mainStartTime = -1;
    public volatile long lastRecordTime = -1;
    public volatile long firstFrameTime = -1;
    public volatile long firstEventTime = -1;
    public volatile long endTime = -1;
    public volatile long resultTime = -1;
    public volatile long uploadTime = -1;

    public volatile PerfSnapshot snapshot = new PerfSnapshot();

    public volatile boolean enabled = true;

    public volatile boolean captured = false;

    public volatile boolean uploaded = false;

    public volatile boolean inBackground = false;

    public volatile boolean debugMode = false;

    public void startSnapshot() {
        snapshot = new PerfSnapshot();
        snapshot.startMs = System.currentTimeMillis();
    }

    public void markFirstEvent() {
        if (snapshot.firstEventMs == -1) {
            snapshot.firstEventMs = System.currentTimeMillis();
        }
    }

    public void markEnd() {
        snapshot.endMs = System.currentTimeMillis();
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class PerfSnapshot {
        public volatile long startMs = -1;
        public volatile long endMs = -1;
        public volatile long firstEventMs = -1;
        public volatile long captureMs = -1;
        public volatile long resultMs = -1;
        public volatile long uploadMs = -1;
        public volatile long recordMs = -1;
    }
}
