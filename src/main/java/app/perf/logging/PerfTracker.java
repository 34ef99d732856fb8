/*
 * Shared holder of timing marks for one verification flow, reached through INSTANCE; every field
 * is volatile so a write on one thread is seen by others. startSnapshot begins a fresh
 * PerfSnapshot, markFirstEvent and markEnd fill it in, and each timestamp uses -1 for not yet
 * recorded.
 */
package app.perf.logging;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PerfTracker {

    public static final PerfTracker INSTANCE = new PerfTracker();

    public volatile long kfEntryTime = -1;
    public volatile long soldetecStartTime = -1;
    public volatile long soldetecArrivalTime = -1;
    public volatile long zolozClientApiTime = -1;
    public volatile long zolozServerArrivalTime = -1;
    public volatile long endTime = -1;
    public volatile long startSmileTime = -1;
    public volatile long startVerifyTime = -1;

    public volatile PerfSnapshot snapshot = new PerfSnapshot();

    public volatile boolean pendingColdStart = true;

    public volatile boolean coldStart = false;

    public volatile boolean newActivityShown = false;

    public volatile boolean cachedActivityShown = false;

    public volatile boolean debugMode = false;

    public void startSnapshot() {
        // A new object is assigned instead of clearing the old one, so anyone holding the previous
        // snapshot keeps its values.
        snapshot = new PerfSnapshot();
        snapshot.startMs = System.currentTimeMillis();
    }

    public void markFirstEvent() {
        // Keeps only the first mark after startSnapshot; later calls leave it unchanged.
        if (snapshot.firstEventMs == -1) {
            snapshot.firstEventMs = System.currentTimeMillis();
        }
    }

    public void markEnd() {
        // Unlike firstEventMs, each call overwrites the end time.
        snapshot.endMs = System.currentTimeMillis();
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class PerfSnapshot {
        public volatile long startMs = -1;
        public volatile long endMs = -1;
        public volatile long firstEventMs = -1;
        public volatile long faceTokenCost = -1;
        public volatile long offlineCost = -1;
        public volatile long remoteUploadCost = -1;
        public volatile long decision = -1;
    }
}
