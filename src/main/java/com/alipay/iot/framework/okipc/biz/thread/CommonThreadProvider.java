/*
 * Adapts the okipc ThreadProvider contract to static ThreadUtils helpers, forwarding each call
 * unchanged and keeping no state of its own.
 */
package com.alipay.iot.framework.okipc.biz.thread;

import android.os.Handler;

import com.alipay.iot.framework.okipc.api.thread.ThreadProvider;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public class CommonThreadProvider implements ThreadProvider {
    @Override
    public void execute(Runnable runnable, String threadInfo) {
        com.alipay.zoloz.common.utils.ThreadUtils.execute(runnable, threadInfo);
    }

    @Override
    public void serially(Runnable runnable, String threadInfo, String serialKey) {
        // The serial key is passed through as is, so any grouping by key is decided inside
        // executeSerially.
        com.alipay.zoloz.common.utils.ThreadUtils.executeSerially(runnable, threadInfo, serialKey);
    }

    @Override
    public Handler getThreadHandler() {
        // Returns whatever handler ThreadUtils reports as its background handler.
        return com.alipay.zoloz.common.utils.ThreadUtils.getBackgroundHandler();
    }
}
