/*
 * Handler that writes byte arrays, posted as message objects, to the serial helper's output stream
 * on the looper thread it was built with. After a successful write in sendMode 1, it starts a
 * ScanStatusChecker thread to decide whether a scanner answered. Null or empty data, or a missing
 * stream, turn the message into a no-op, and write errors are only printed.
 */
package serial.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.drarara.serialportlib.SerialPortHelper;
import app.scan.callback.ScanApi2;

import java.io.FileOutputStream;
import java.io.IOException;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SerialWriteHandler extends Handler {
    public final SerialPortHelper helper;

    public SerialWriteHandler(SerialPortHelper serialPortHelper, Looper looper) {
        super(looper);
        this.helper = serialPortHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a byte[] or null; any other type throws ClassCastException here.
        byte[] data = (byte[]) msg.obj;
        FileOutputStream fos = helper.outputStream;
        if (fos == null || data == null || data.length <= 0) {
            return;
        }
        try {
            fos.write(data);
            // The checker starts after the write, so its 1.5 s wait counts from the moment the
            // bytes went out.
            if (helper.sendMode == 1) {
                new Thread(new ScanStatusChecker(helper)).start();
            }
            ScanApi2 scanCallback = helper.scannerRef;
            if (scanCallback != null) {
                // scannerRef must be a ScannerRef, otherwise this cast throws.
                ScannerRef ref = (ScannerRef) scanCallback;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
