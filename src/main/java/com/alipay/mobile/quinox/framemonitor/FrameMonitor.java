package com.alipay.mobile.quinox.framemonitor;

import android.content.Context;
import android.os.Looper;
import android.view.Choreographer;

import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * Counts the frames of the main thread and those that took longer than two vsyncs; the counts are
 * logged when an activity stops.
 */
public final class FrameMonitor implements Choreographer.FrameCallback {
    private static final FrameMonitor INSTANCE = new FrameMonitor();
    private static final long JANK_NANOS = 33_000_000L;

    private long lastFrameNanos;
    private long frames;
    private long janks;
    private boolean started;

    private FrameMonitor() {
    }

    public static FrameMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (started || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        started = true;
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (lastFrameNanos != 0 && frameTimeNanos - lastFrameNanos > JANK_NANOS) {
            janks++;
        }
        frames++;
        lastFrameNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void onActivityStop(Context context) {
        TraceLogger.i("FrameMonitor", "frames=" + frames + ", janks=" + janks);
    }
}
