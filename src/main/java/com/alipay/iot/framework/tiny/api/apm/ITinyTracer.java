/*
 * Declares section-style tracing calls: sections opened by name and closed by endSection, async
 * sections matched by name and integer cookie, named counters, and an enabled check.
 */
package com.alipay.iot.framework.tiny.api.apm;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A tiny-inner counterpart of {@link com.alipay.iot.barreleye.services.TraceService},
 * see {@link TinyTracerManager#wrap}.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-tiny", Product = "\u5bb9\u5668", Level = "container")
public interface ITinyTracer {

    void beginAsyncSection(String methodName, int cookie);

    void beginSection(String methodName);

    void endAsyncSection(String methodName, int cookie);

    void endSection();

    void setCounter(String counter, int tag);

    boolean isEnabled();

}
