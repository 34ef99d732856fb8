/*
 * When run, submits one "perfStatSmile" record to the given SequenceLogger, carrying the parameter
 * map supplied at construction.
 */
package app.perf.logging;

import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SmilePerfReporter implements Runnable {

    public final SequenceLogger logger;
    public final Map params;

    public SmilePerfReporter(PerfTracker perfTracker, SequenceLogger smile, Map transferParams) {
        this.logger = smile;
        this.params = transferParams;
    }


    @Override
    public void run() {
        // The map is read only now, so entries changed after construction are included.
        logger.add("perfStatSmile").params(params).submit();
    }
}
