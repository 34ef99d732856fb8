/*
 * Runnable that asks the offline ftoken service for an ftoken for one session, passing the current
 * remote log id and 0. It then writes the token, the elapsed milliseconds and the error map the
 * service was given into the shared ExtraInfo, and counts the latch down so a waiting caller can
 * read them.
 */
package app.quavorio.rocket;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.quavorio.data.ExtraInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FtokenTask implements Runnable {
    public final OfflineFtokenService ftokenService;
    public final String sessionId;
    public final ExtraInfo extraInfo;
    public final CountDownLatch latch;

    public FtokenTask(QuavoRioService owner, OfflineFtokenService ftokenService, String sessionId, ExtraInfo extraInfo, CountDownLatch latch) {
        this.ftokenService = ftokenService;
        this.sessionId = sessionId;
        this.extraInfo = extraInfo;
        this.latch = latch;
    }

    @Override
    public void run() {
        long s = System.currentTimeMillis();
        String remoteLogId = AlipayLoggerFactory.getRemoteLogId();

        // Handed to the service to collect error details, and stored in extraInfo.extras even when
        // it stays empty.
        Map<String, String> errorInfo = new HashMap<>();
        String ftoken = ftokenService.generateFtoken(sessionId, remoteLogId, 0, errorInfo);

        // Wall-clock duration of the generateFtoken call; for example, start 1000 and end 1250
        // give 250 ms.
        long escaped = System.currentTimeMillis() - s;
        extraInfo.title = ftoken;
        extraInfo.timestamp = escaped;
        extraInfo.extras = errorInfo;
        // countDown comes after all three writes, so a thread returning from await sees them; an
        // exception from generateFtoken skips it.
        latch.countDown();
    }
}
