/*
 * Runnable that submits the given behavior logger when run; the owner argument is accepted but not
 * kept.
 */
package app.quavorio.capture2;

import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BehaviorSubmitTask implements Runnable{

    public final BehaviorLogger logger;

    public BehaviorSubmitTask(CaptureWorkspace owner, BehaviorLogger logger){
        this.logger = logger;
    }
    @Override
    public void run() {
        logger.submit();
    }
}
