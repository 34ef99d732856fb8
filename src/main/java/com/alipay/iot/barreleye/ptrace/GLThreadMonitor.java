/*
 * Instruments a GLSurfaceView by swapping its private renderer for a ProxyRender that forwards
 * each callback and times each frame. Each monitor is keyed by parent$ViewClassName. That key
 * maps, in a shared static table, to a pair of histograms: frame rates in the first and draw
 * durations in milliseconds in the second. The proxy looks up its pair by name on every frame, so
 * monitors with the same key share one pair, and reset() clears every pair at once.
 */
package com.alipay.iot.barreleye.ptrace;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.util.Pair;

import com.alipay.iot.barreleye.ptrace.utils.FpsCounter;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
        ExportJarName = "api",
        Level = "lib",
        Product = "IoTSDK-Base")
public class GLThreadMonitor {
    /**
     * Guards only the check-and-insert into sHistogramMap in the constructor.
     */
    private static final Object sLock = new Object();

    /**
     * Fps bins are 5 wide and there are 10 of them: 0-4, 5-9 and so on up to 40-44 fps, plus a
     * last bin for 45 and up.
     */
    private static final int FPS_BIN_SIZE = 5;
    private static final int FPS_BIN_COUNT = 10;
    /**
     * Draw bins are 100 ms wide and there are 11 of them; the last bin collects every frame of
     * 1000 ms or more.
     */
    private static final int DRAW_BIN_SIZE = 100;
    private static final int DRAW_BIN_COUNT = 11;

    static HashMap<String, Pair<Histogram, Histogram>> sHistogramMap = new HashMap<>();

    private final WeakReference<GLSurfaceView> mGLSurfaceViewWeakRef;

    private String mName;

    /**
     * Holds the time of the latest onSurfaceCreated and is shared with the proxy; 0 means the next
     * frame is timed from its own start.
     */
    private long mCreateNanos = 0;

    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
            ExportJarName = "api",
            Level = "lib",
            Product = "IoTSDK-Base")
    public class ProxyRender implements GLSurfaceView.Renderer {

        /**
         * Kept alive by mRendererStrongRef for as long as this proxy is installed on the view.
         */
        private WeakReference<GLSurfaceView.Renderer> mRendererWeakRef;

        private final GLSurfaceView.Renderer mRendererStrongRef;

        private final FpsCounter mFpsCounter = new FpsCounter();

        ProxyRender(GLSurfaceView.Renderer renderer) {
            mRendererStrongRef = renderer;
            mRendererWeakRef = new WeakReference<GLSurfaceView.Renderer>(renderer);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Recorded before the call is forwarded, so the creation work falls inside the first
            // frame's measured duration.
            mCreateNanos = System.nanoTime();
            GLSurfaceView.Renderer renderer = mRendererWeakRef.get();
            if (renderer == null) {
                return;
            }
            Log.d("ProxyRender", "onSurfaceCreated " + renderer);
            renderer.onSurfaceCreated(gl, config);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLSurfaceView.Renderer renderer = mRendererWeakRef.get();
            if (renderer == null) {
                return;
            }
            Log.d("ProxyRender", "onSurfaceChanged " + renderer);
            renderer.onSurfaceChanged(gl, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            long startTime = System.nanoTime();
            // The first frame after surface creation is timed from onSurfaceCreated, so setup cost
            // lands in that sample. The field is then zeroed for later frames.
            if (mCreateNanos > 0) {
                startTime = mCreateNanos;
                mCreateNanos = 0;
            }
            GLSurfaceView.Renderer renderer = mRendererWeakRef.get();
            if (renderer != null) {
                renderer.onDrawFrame(gl);
                // An fps sample is added only when the counter's call returns true, not on every
                // frame.
                if (mFpsCounter.countAndLog()) {
                    Pair<Histogram, Histogram> hisPair = sHistogramMap.get(mName);
                    if (hisPair != null && hisPair.first != null) {
                        hisPair.first.add((int) mFpsCounter.checkFps());
                    }
                }
            }
            // The duration is in whole milliseconds and is recorded even when no renderer is
            // reachable. For example, 250 ms lands in draw bin 2 and 1500 ms in the last bin.
            long renderDuration = (System.nanoTime() - startTime) / 1000000;
            Pair<Histogram, Histogram> hisPair = sHistogramMap.get(mName);
            if (hisPair != null && hisPair.second != null) {
                hisPair.second.add((int) renderDuration);
            }
        }

        public void startFpsMonitor() {
        }

        public void pauseFpsMonitor() {
            mFpsCounter.pause();
        }

        public void resumeFpsMonitor() {
            mFpsCounter.resume();
        }
    }

    /**
     * Throws if the view has been collected or has no renderer yet, so setRenderer must be called
     * before this constructor.
     */
    GLThreadMonitor(WeakReference<GLSurfaceView> surfaceView, String parent) {
        mGLSurfaceViewWeakRef = surfaceView;
        GLSurfaceView sv = mGLSurfaceViewWeakRef.get();
        if (sv == null) {
            throw new RuntimeException("GLSurfaceView is invalid");
        }
        Field mRenderer = null;
        GLSurfaceView.Renderer render = null;
        try {
            mRenderer = GLSurfaceView.class.getDeclaredField("mRenderer");
            mRenderer.setAccessible(true);
            render = (GLSurfaceView.Renderer) mRenderer.get(sv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This test also covers a failed field lookup, because render then stays null. As a
        // result, the set call below is reached only with a non-null field.
        if (render == null) {
            throw new RuntimeException("GLSurfaceView must setRenderer before get here");
        }
        // A renderer that is already wrapped is left as it is, so instrumenting the same view
        // twice does not stack proxies. If setting the field fails, the view keeps its own
        // renderer, but the histograms are still registered below.
        if (!(render instanceof ProxyRender)) {
            try {
                mRenderer.set(sv, new ProxyRender(render));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        mName = parent + "$" + sv.getClass().getSimpleName();
        synchronized (sLock) {
            // An existing entry is reused, so a second monitor with the same key adds to the first
            // one's histograms.
            if (sHistogramMap.containsKey(mName)) {
                return;
            }
            sHistogramMap.put(mName, new Pair<>(new Histogram(mName, FPS_BIN_SIZE, FPS_BIN_COUNT, "fps"),
                    new Histogram(mName, DRAW_BIN_SIZE, DRAW_BIN_COUNT, "ms")));
        }
    }

    public static void reset() {
        // The constructor always creates both histograms of a pair together, so neither is null
        // here.
        for (Pair<Histogram, Histogram> hisPair : sHistogramMap.values()) {
            hisPair.first.reset();
            hisPair.second.reset();
        }
    }

    /**
     * Valid only while the view has not been garbage collected.
     */
    public boolean isValid() {
        return (mGLSurfaceViewWeakRef.get() != null);
    }

    public String getName() {
        return mName;
    }
}
