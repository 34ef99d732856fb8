/*
 * Holds two process-wide atomic flags, running and cancelled, that any thread can read or set;
 * isRunning reads only the first.
 */
package app.quavorio.util;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CaptureFlags {
    public static AtomicBoolean running = new AtomicBoolean(false);
    public static AtomicBoolean cancelled = new AtomicBoolean(false);

    public static boolean isRunning() {
        return running.get();
    }
}
