/*
 * Generates an offline ftoken on a worker thread and hands the result to a waiting thread through
 * a shared ExtraInfo and a latch. The caller builds the ExtraInfo and the latch, runs this task,
 * and waits on the latch before reading the fields. The owner argument is accepted but not kept.
 */
package app.quavorio.capture2;

import app.quavorio.data.ExtraInfo;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FtokenGenTask implements Runnable{

    public final CountDownLatch latch;
    public final OfflineFtokenService service;
    public final String ftokenInput;
    public final ExtraInfo extraInfo;

    public FtokenGenTask(CaptureWorkspace owner, OfflineFtokenService ftokenService, String ftokenInput, ExtraInfo extraInfo, CountDownLatch latch){
        this.service = ftokenService;
        this.ftokenInput = ftokenInput;
        this.extraInfo = extraInfo;
        this.latch = latch;
    }

    @Override
    public void run() {
        long ftokenStartTime = System.currentTimeMillis();
        String logId = AlipayLoggerFactory.getRemoteLogId();
        HashMap<String, String> retInfo = new HashMap<String, String>();
        // Uses the current remote log id, a 0 argument and a fresh map; that map is stored as
        // extras afterwards, whatever the service put into it.
        String ftokenInfo = service.generateFtoken(this.ftokenInput, logId, 0, retInfo);
        long ftokenEndTime = System.currentTimeMillis();
        extraInfo.title = ftokenInfo;
        // The elapsed milliseconds of the generateFtoken call are stored in timestamp.
        extraInfo.timestamp = ftokenEndTime - ftokenStartTime;
        extraInfo.extras = retInfo;
        // Counting down last means the three fields are written before the waiting thread wakes,
        // and CountDownLatch makes those writes visible to it.
        latch.countDown();
    }
}
