/*
 * A Runnable that sends one event log through the platform event logger, using the id from the log
 * request and the parameters LogJsApi has already collected. It runs either inline or on the
 * serial logJsApi thread.
 */
package app.quavorio.jsapi;

import app.belnovio.LogRequest;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.EventLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EventLogTask implements Runnable {
    public final HashMap params;
    public final LogRequest event;

    public EventLogTask(LogJsApi logJsApi, LogRequest event, HashMap params) {
        this.event = event;
        this.params = params;
    }

    @Override
    public void run() {
        EventLogger eventLogger = AlipayLoggerFactory.getEventLogger();
        // Without an explicit eventBizType the event is filed under "smile".
        String eventType = event.hasEventBizType ? event.eventBizType : "smile";
        eventLogger.event(event.id, eventType, this.params);
    }
}
