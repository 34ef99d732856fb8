/*
 * Runnable that reports an install outcome when run. It turns the boolean into a FeatureResult
 * whose retValue is 0 on success and 1 on failure, then hands that result, the original flag and
 * the callback to the InstallMonitor.
 */
package app.calling;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.feature.FeatureResult;
import com.alipay.zoloz.smile2pay.feature.IFeatureCallback;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ResultNotifier implements Runnable {
    public final InstallMonitor monitor;
    public final IFeatureCallback callback;
    public final boolean result;

    public ResultNotifier(InstallMonitor monitor, boolean result, IFeatureCallback callback) {
        this.monitor = monitor;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
        FeatureResult fr = new FeatureResult();
        fr.retValue = result ? 0 : 1;
        monitor.notifyResult(callback, fr, result);
    }
}
