package cube.view;

import android.content.Context;

import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.CountDownLatch;

/**
 * Builds the CubeView on the thread that runs it, then releases the latch the QuavoRioCubeView
 * constructor waits on.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CubeViewCreator implements Runnable {
    public final QuavoRioCubeView owner;
    public final Context context;
    public final CountDownLatch latch;

    public CubeViewCreator(QuavoRioCubeView owner, Context context, CountDownLatch latch) {
        this.owner = owner;
        this.context = context;
        this.latch = latch;
    }

    @Override
    public void run() {
        owner.cubeView = new CubeView(context, owner.launchCallback);
        latch.countDown();
    }
}
