/*
 * A Runnable that logs the workspace's current preload callback and then fires it, so that firing
 * can be run as a scheduled or posted task.
 */
package app.ads.workspace;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/** 预加载回调任务
 *
 * 记录日志后触发预加载回调。
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PreLoadRunnable implements Runnable {

    public final AdsWorkspace workspace;

    public PreLoadRunnable(AdsWorkspace a1) {
        this.workspace = a1;
    }

    @Override
    public void run() {
        BioLog.i(workspace.TAG, "preLoad mPreLoadCallback=" + workspace.mPreLoadCallback);
        this.workspace.firePreLoadCallback();
    }
}
