/*
 * Asks the shared IdCardReader instance to read a card, packaged as a Runnable so it can be queued
 * for later execution. The MedicalUtils argument is not stored.
 */
package app.soldetec.medical;

import app.quavorio.component.IdCardReader;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
public class MedicalInitTask implements Runnable{

    public MedicalInitTask(MedicalUtils utils) {
    }

    @Override
    public void run() {
        IdCardReader.instance.readCard();
    }
}
