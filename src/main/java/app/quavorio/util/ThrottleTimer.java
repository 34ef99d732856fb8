/*
 * Rate-limits an action: tryAcquire succeeds and records the time only when at least interval
 * milliseconds have passed since the last success, and a new timer starts at zero so its first
 * call passes.
 */
package app.quavorio.util;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThrottleTimer {
    public long lastTimeMillis;

    /**
     * 是否可以执行
     */
    public boolean tryAcquire(int interval) {
        long nowTimeMillis = System.currentTimeMillis();
        if (nowTimeMillis - lastTimeMillis >= interval) {
            lastTimeMillis = nowTimeMillis;
            return true;
        }
        return false;
    }
}
