/*
 * Holds a Smile2PayServiceImpl and a BehaviourLogEntry; run passes both to
 * Smile2PayServiceImpl._access$700 and does nothing else.
 */
package app.calling;

import app.facescan.log.BehaviourLogEntry;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.Smile2PayServiceImpl;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product")
public class SmileServiceTask implements Runnable {

    public final Smile2PayServiceImpl service;
    public final BehaviourLogEntry state;

    public SmileServiceTask(Smile2PayServiceImpl service, BehaviourLogEntry state) {
        this.service = service;
        this.state = state;

    }

    @Override
    public void run() {
        Smile2PayServiceImpl._access$700(service, state);
    }

}
