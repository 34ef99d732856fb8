/*
 * Holds one process-wide tracer that callers fetch with getTracer to mark sections. It starts as a
 * no-op tracer whose isEnabled returns false, and setTracer swaps in another. wrap adapts a
 * TraceService into a Tracer by forwarding each call. flush, startTrace, stopTrace and traceEvent
 * only write an error log that points to the tracer calls.
 */
package com.alipay.iot.scanfaceservice.biz.apm;

import app.trace.Tracer;

import android.content.Context;

import com.alipay.iot.barreleye.services.TraceService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice",
        ExportJarName = "api",
        Level = "product",
        Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class APMManager {

    private static final String TAG = "APMManager";
    /**
     * Created eagerly with the class, so getInstance always returns this same object.
     */
    public static final APMManager instance = new APMManager();

    public static APMManager getInstance() {
        return instance;
    }

    public boolean initialized = false;

    /**
     * Returns null for a null service rather than a no-op tracer; passing that result to setTracer
     * turns it back into a DefaultTracerImpl.
     */
    public static Tracer wrap(final TraceService traceService) {
        if (traceService == null) {
            return null;
        }
        return new Tracer() {
            public void beginAsyncSection(String name, int cookie) {
                traceService.beginAsyncSection(name, cookie);
            }

            @Override
            public void beginSection(String name) {
                traceService.beginSection(name);
            }

            public void endAsyncSection(String name, int cookie) {
                traceService.endAsyncSection(name, cookie);
            }

            @Override
            public void endSection() {
                traceService.endSection();
            }

            public boolean isEnabled() {
                return traceService.isEnabled();
            }

            public void setCounter(String key, int value) {
                traceService.setCounter(key, value);
            }
        };
    }

    public void flush() {
        BioLog.e(TAG, "flush tracer is ignored, flush should not be called by client bundle");
    }

    public Tracer getTracer() {
        return tracer;
    }

    /**
     * Only the first call changes state by setting initialized; every later call returns at once.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
    }

    /**
     * Starts as the no-op default, so getTracer returns a usable object before any setTracer call.
     */
    public Tracer tracer = new DefaultTracerImpl();

    /**
     * A null argument installs a new DefaultTracerImpl, so setTracer never leaves the field null,
     * and tracing stays off.
     */
    public void setTracer(Tracer t) {
        if (t == null) {
            tracer = new DefaultTracerImpl();
        } else {
            tracer = t;
        }
    }

    public void startTrace() {
        BioLog.e(TAG, "straceTrace is deleted, trace is enabled when an IQuavoRioServiceTracer implementation is injected by setTracer() with an enabled tracer");
    }

    public void stopTrace() {
        BioLog.e(TAG, "straceTrace is deleted, trace is disabled when no IQuavoRioServiceTracer or a disabled implementation is injected by setTracer");
    }

    public void traceEvent(String eventId) {
        BioLog.e(TAG, "traceEvent method is obsoleted, call getTracer and beginSection and endSection consecutively to log an event");
    }

    /**
     * Tracer that ignores every call and reports isEnabled as false; it is the value used when no
     * tracer has been supplied.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice",
            ExportJarName = "api",
            Level = "product",
            Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public static class DefaultTracerImpl implements Tracer {
        public void beginAsyncSection(String methodName, int cookie) {

        }

        @Override
        public void beginSection(String sectionName) {

        }

        public void endAsyncSection(String methodName, int cookie) {

        }

        @Override
        public void endSection() {

        }

        public boolean isEnabled() {
            return false;
        }

        public void setCounter(String counterName, int counterValue) {

        }
    }
}
