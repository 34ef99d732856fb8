package app.quavorio.component;

import com.alipay.iot.component.bpaasbox.biz.peripheral.IdReaderButler;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.peripheral.card.id.IdCardInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Reads the ID card once through the device's ID reader (reader 0, the butler's default); the
 * outcome is logged. A reader that is not open answers UNINITIALIZED.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class IdCardReader {
    private static final String TAG = "IdCardReader";
    public static final IdCardReader instance = new IdCardReader();

    public void readCard() {
        IdReaderButler.getInstance().readCard(0, new IdReaderButler.IdReaderCallback() {
            @Override
            public void onError(int code, String errorDesc, String errorDetail) {
                BioLog.w(TAG, "readCard error " + code + " " + errorDesc + ": " + errorDetail);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onInfo(IdCardInfo result) {
                BioLog.i(TAG, "readCard info is null:" + (result == null));
            }
        });
    }
}
