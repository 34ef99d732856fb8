/*
 * Holds the process-wide ITinyTracer behind static get and set methods and supplies two
 * implementations: DefaultTinyTracer, which only writes each call to the debug log, and wrap,
 * which adapts a TraceService by forwarding every call unchanged. A caller can pass
 * wrap(traceService) straight to setTinyTracer; since wrap returns null for a null service and the
 * setter turns null into a new default, a usable tracer is installed either way.
 */
package com.alipay.iot.framework.tiny.api.apm;

import com.alipay.iot.barreleye.services.TraceService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
public class TinyTracerManager {

    private static final String TAG = "TinyTracerManager";

    /**
     * Starts as the logging default so tracing calls work before any setter runs.
     */
    private static ITinyTracer sTinyTracer = new DefaultTinyTracer();

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
    private static class DefaultTinyTracer implements ITinyTracer {

        @Override
        public void beginAsyncSection(String methodName, int cookie) {
            BioLog.d(TAG, "beginAsyncSection methodName: " + methodName + " cookie: " + cookie);
        }

        @Override
        public void beginSection(String methodName) {
            BioLog.d(TAG, "beginSection label: " + methodName);
        }

        @Override
        public void endAsyncSection(String methodName, int cookie) {
            BioLog.d(TAG, "endAsyncSection methodName: " + methodName + " cookie: " + cookie);
        }

        @Override
        public void endSection() {
            BioLog.d(TAG, "endSection");
        }

        @Override
        public void setCounter(String counter, int tag) {
            BioLog.d(TAG, "setCounter counterName: " + counter + " counterValue: " + tag);
        }

        @Override
        public boolean isEnabled() {
            // Reports tracing as disabled even though the other methods log, so callers that gate
            // on isEnabled skip tracing while this default is installed.
            return false;
        }
    }

    /**
     * Translate {@link TraceService} to {@link ITinyTracer}
     *
     * @param tracer TraceService, may be null
     * @return null if tracer is null
     */
    public static ITinyTracer wrap(final TraceService tracer) {
        // Null in gives null out, which setTinyTracer then replaces with the logging default.
        if (tracer == null) {
            return null;
        }
        // Anonymous adapter capturing the final tracer; each method forwards the same arguments,
        // and isEnabled returns the service's own answer.
        return new ITinyTracer() {
            @Override
            public void beginAsyncSection(String methodName, int cookie) {
                tracer.beginAsyncSection(methodName, cookie);
            }

            @Override
            public void beginSection(String methodName) {
                tracer.beginSection(methodName);
            }

            @Override
            public void endAsyncSection(String methodName, int cookie) {
                tracer.endAsyncSection(methodName, cookie);
            }

            @Override
            public void endSection() {
                tracer.endSection();
            }

            @Override
            public void setCounter(String counter, int tag) {
                tracer.setCounter(counter, tag);
            }

            @Override
            public boolean isEnabled() {
                return tracer.isEnabled();
            }
        };
    }


    /**
     * Null resets to a new logging default, so getTinyTracer never returns null.
     */
    public static void setTinyTracer(ITinyTracer tracer) {
        if (tracer != null) {
            TinyTracerManager.sTinyTracer = tracer;
        } else {
            TinyTracerManager.sTinyTracer = new DefaultTinyTracer();
        }
    }

    public static ITinyTracer getTinyTracer() {
        return sTinyTracer;
    }
}
