package com.alipay.profilo;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A sampling profiler of the main thread: while a trace runs, a background thread takes the main
 * thread's stack every sample period; stopping writes the samples to files/profilo/ when asked.
 */
public final class ProfiloManager {
    private static final String TAG = "ProfiloManager";
    private static Context sContext;
    private static Thread sSampler;
    private static final List<String> SAMPLES = new ArrayList<>();

    private ProfiloManager() {
    }

    public static synchronized void init(Context context) {
        sContext = context;
    }

    public static synchronized void startTrace(int providers, final int sampleMs) {
        if (sSampler != null || (providers & 1) == 0) {
            return;
        }
        final Thread main = Looper.getMainLooper().getThread();
        sSampler = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    StringBuilder sb = new StringBuilder().append(System.currentTimeMillis());
                    for (StackTraceElement e : main.getStackTrace()) {
                        sb.append('|').append(e);
                    }
                    synchronized (SAMPLES) {
                        SAMPLES.add(sb.toString());
                    }
                    try {
                        Thread.sleep(Math.max(1, sampleMs));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "profilo-sampler");
        sSampler.setDaemon(true);
        sSampler.start();
    }

    /** Ends the trace; the samples are written out only when keep is true. */
    public static synchronized void stopTrace(boolean keep) {
        if (sSampler == null) {
            return;
        }
        sSampler.interrupt();
        sSampler = null;
        List<String> samples;
        synchronized (SAMPLES) {
            samples = new ArrayList<>(SAMPLES);
            SAMPLES.clear();
        }
        Log.i(TAG, "trace stopped, samples=" + samples.size() + ", keep=" + keep);
        if (!keep || sContext == null) {
            return;
        }
        File dir = new File(sContext.getFilesDir(), "profilo");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "startup_" + System.currentTimeMillis() + ".trace"))) {
            for (String s : samples) {
                w.write(s);
                w.write('\n');
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }
}
