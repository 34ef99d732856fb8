/*
 * Runnable that ends the process through ProcessUtils.exit() when run; the counter given to the
 * constructor is neither stored nor read.
 */
package app.camera;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ProcessUtils;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ProcessExitRunnable implements Runnable {
    public ProcessExitRunnable(CameraStateFrameCounter counter) {}

    @Override
    public void run() {
        ProcessUtils.exit();
    }
}
