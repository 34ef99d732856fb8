/*
 * Carries one startup request and calls OutScreenManager.showOutScreen with isFinishCallback
 * false, marking a fresh show. If a dismiss is pending, that starts the retry loop with its count
 * reset to 0, unlike RetryShowTask, which passes true.
 */
package app.quavorio.outscreen;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.StartupData;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class ShowOutScreenTask implements Runnable {
    public final StartupData startupData;
    public final AutoTestData autoTestData;
    public final OutScreenManager manager;

    public ShowOutScreenTask(OutScreenManager manager, StartupData startupData, AutoTestData autoTestData) {
        this.manager = manager;
        this.startupData = startupData;
        this.autoTestData = autoTestData;
    }

    @Override
    public void run() {
        OutScreenManager.showOutScreen(manager, false, startupData, autoTestData);
    }
}
