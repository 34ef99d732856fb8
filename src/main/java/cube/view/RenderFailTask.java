/*
 * Runs when the 5-second render timer fires: only if it wins the switch from LOADING to -1 does it
 * destroy the view and report -1, and in every case it cancels the timer.
 */
package cube.view;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RenderFailTask implements Runnable {
    public final QuavoRioCubeView owner;

    public RenderFailTask(QuavoRioCubeView view) {
        owner = view;
    }

    @Override
    public void run() {
        if (owner.renderStatus.compareAndSet(1, -1)) {
            BioLog.i("QuavoRioCubeView", "renderFail");
            // 渲染失败销毁 CubeView
            owner.destroy();
            // Listeners get -1 even though destroy has already set renderStatus to 3.
            owner.notifyStatus(-1);
        }
        owner.cancelTimer();
    }
}
