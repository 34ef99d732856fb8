/*
 * Drives a native frame source and turns its callbacks into AISFrame objects for a consumer. The
 * library is loaded once under the shared load lock. open passes this instance, which is an
 * AISCallback, to nativeOpen; start, stop and close come after it. open and close are synchronized
 * on the instance, while start and stop use a separate ReentrantLock. onResponse parses each JSON
 * response into an AISFrame and hands it to the constructor's AISFrameCallback, but only while
 * started.
 */
package com.selvalix.ais;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;
import com.selvalix.SoHelper;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class AISUtils implements AISCallback {
    private final static String logTag = AISUtils.class.getSimpleName();
    static private boolean libraryLoaded = false;

    static {
        synchronized (SoHelper.LoadLibraryLock) {
            if (!libraryLoaded) {
                try {
                    Log.i(logTag, "loadLibrary ais_jni");
                    System.loadLibrary("ais_jni");
                    libraryLoaded = true;
                } catch (Throwable t) {
                    Log.w(logTag, t);
                }
            }
        }
    }

    /**
     * True once open has called nativeOpen and false again after close has called nativeClose; it
     * is guarded by the instance monitor.
     */
    private boolean opened = false;
    private int width = 480;
    private int height = 960;

    private native static int nativeOpen(int width, int height, Object ob);

    private native static int nativeStart();

    private native static int nativeStop();

    private native static int nativeClose();

    /**
     * Only logs when not opened; start, stop and close ignore the returned flag and go on to the
     * native call.
     */
    public boolean assertOpened() {
        if (!opened) {
            Log.e(logTag, "assertOpened error: please init first!!!");
        }
        return opened;
    }

    /**
     * Returns nativeOpen's code, or 0 if already opened, in which case native code is not called
     * again. Returns -1 if nativeOpen throws. Width and height are stored before the check, so
     * reopening changes getWidth and getHeight but not the native setup.
     */
    public synchronized int open(int width, int height) {
        this.width = width;
        this.height = height;
        int ret = -1;
        Log.d(logTag, "open");
        long startTime = System.currentTimeMillis();
        try {
            if (!opened) {
                ret = nativeOpen(this.width, this.height, this);
                if (ret != 0) {
                    Log.e(logTag, "open error:" + ret);
                }
                opened = true;
            } else {
                ret = 0;
            }
        } catch (Throwable t) {
            Log.e(logTag, t);
        }
        Log.d(logTag, "open use time:" + (System.currentTimeMillis() - startTime));
        return ret;
    }

    /**
     * Returns 0 without a native call when not opened; otherwise opened is cleared once
     * nativeClose returns, whatever its code.
     */
    public synchronized int close() {
        int ret = 0;
        Log.d(logTag, "close");
        assertOpened();
        long startTime = System.currentTimeMillis();
        try {
            if (opened) {
                // stays -1 if nativeClose throws
                ret = -1;
                ret = nativeClose();
                opened = false;
                if (ret != 0) {
                    Log.e(logTag, "close error:" + ret);
                }
            }
        } catch (Throwable t) {
            Log.e(logTag, t);
        }
        Log.d(logTag, "close use time:" + (System.currentTimeMillis() - startTime));
        return ret;
    }

    /**
     * Serializes start and stop against each other; it is separate from the monitor that open and
     * close use.
     */
    private final ReentrantLock lock = new ReentrantLock(false);
    private boolean started = false;

    /**
     * Returns -1 without calling native code if already started; otherwise returns nativeStart's
     * code, or -1 when it throws.
     */
    public int start() {
        int ret = -1;
        this.lock.lock();
        try {
            if (started) {
                return ret;
            }
            Log.d(logTag, "start");
            assertOpened();
            long startTime = System.currentTimeMillis();
            try {
                ret = nativeStart();
                if (ret != 0) {
                    Log.e(logTag, "start error:" + ret);
                }
            } catch (Throwable t) {
                Log.e(logTag, t);
            }
            Log.d(logTag, "start use time:" + (System.currentTimeMillis() - startTime));
            started = true;
            return ret;
        } catch (Exception e) {
            Log.e(logTag, e);
            return ret;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Mirrors start: returns -1 without calling native code if not started; otherwise returns
     * nativeStop's code, or -1 when it throws.
     */
    public int stop() {
        int ret = -1;
        this.lock.lock();
        try {
            if (!started) {
                return ret;
            }
            Log.d(logTag, "stop");
            assertOpened();
            long startTime = System.currentTimeMillis();
            try {
                ret = nativeStop();
                if (ret != 0) {
                    Log.e(logTag, "stop error:" + ret);
                }
            } catch (Throwable t) {
                Log.e(logTag, t);
            }
            Log.d(logTag, "stop use time:" + (System.currentTimeMillis() - startTime));
            started = false;
            return ret;
        } catch (Exception e) {
            Log.e(logTag, e);
            return ret;
        } finally {
            this.lock.unlock();
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private AISFrameCallback callback;

    public AISUtils(AISFrameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(String response, byte[] data) {
        // Responses delivered before start or after stop are dropped.
        if (started) {
            try {
                AISFrame frame = new AISFrame();
                // A null or empty response leaves the "0" defaults. Any missing key makes
                // getString throw a JSONException, which is caught below, so a response lacking
                // "fps", for example, produces no frame at all.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jo = new JSONObject(response);
                    frame.setWidth(jo.getString("width"));
                    frame.setHeight(jo.getString("height"));
                    frame.setChannel(jo.getString("channel"));
                    frame.setFrameId(jo.getString("frameId"));
                    frame.setFps(jo.getString("fps"));
                    frame.setTvSec(jo.getString("tvSec"));
                    frame.setTvUsec(jo.getString("tvUsec"));
                }
                frame.setData(data);
                // Logs only frames whose id string ends in "0", such as "120" but not "121".
                if (frame.getFrameId().endsWith("0")) {
                    Log.v(logTag, "---test--- onResponse " + frame.toString());
                }
                // Runs on whatever thread called onResponse; an exception from the consumer is
                // caught and logged as a warning.
                callback.onFrameCallback(frame);
            } catch (Exception e) {
                Log.w(logTag, e);
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    static public interface AISFrameCallback {
        void onFrameCallback(AISFrame frame);
    }
}
