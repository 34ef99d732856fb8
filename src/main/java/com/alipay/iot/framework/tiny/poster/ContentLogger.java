/*
 * Formats log messages with String.format and forwards them, with a fixed prefix added to the tag,
 * to one replaceable ILogger shared by all callers. The default implementation discards every
 * level, so nothing appears until setup installs a real logger. Passing null to setup turns every
 * call into a no-op that also skips formatting.
 */
package com.alipay.iot.framework.tiny.poster;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class ContentLogger {
    /**
     * Default sink that drops messages at all three levels.
     */
    private static ILogger sLoggerImpl = new ILogger() {

        @Override
        public final void i(String tag, String msg) {
            // do not printout
        }

        @Override
        public final void d(String tag, String msg) {
            // do not printout
        }

        @Override
        public final void e(String tag, String msg) {
            // do not printout
        }
    };

    private static final String PREFIX = "qt_content_";
    /**
     * Replaces the sink for every caller at once, including RocketPoster.
     */
    public static void setup(ILogger loggerImpl) {
        sLoggerImpl = loggerImpl;
    }

    /**
     * The format argument goes through String.format, so a literal percent sign in it must be
     * written as %%; for example i("Poster", "n=%d", 3) sends tag "qt_content_Poster" and message
     * "n=3".
     */
    public static void i(String tag, String format, Object... args) {
        if (sLoggerImpl != null) {
            String msg = String.format(format, args);
            sLoggerImpl.i(PREFIX+tag, msg);
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (sLoggerImpl != null) {
            String msg = String.format(format, args);
            sLoggerImpl.d(PREFIX+tag, msg);
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (sLoggerImpl != null) {
            String msg = String.format(format, args);
            sLoggerImpl.e(PREFIX+tag, msg);
        }
    }

    /**
     * logger inner interface
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
    public interface ILogger {
        void i(String tag, String msg);
        void d(String tag, String msg);
        void e(String tag, String msg);
    }
}
