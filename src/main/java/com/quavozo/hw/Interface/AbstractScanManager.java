/*
 * Connects to a scanner system service over Binder and forwards what it reports to a
 * ScanResultCallback2. initScanner looks the service up by name, registers MyCallBack as the
 * binder's death recipient, wraps the binder in an IScannerInterface proxy and calls init. It
 * reports the outcome both to the given InitCallback2 and in its return value. MyCallBack is also
 * an IHWDataCallBack stub, so it can receive data and error calls, which it turns into
 * scanCallback calls with code "0" or "-1". initScanner fills the shared scanner field once and
 * binderDied clears it, so the next initScanner connects again.
 */
package com.quavozo.hw.Interface;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AbstractScanManager {
    private final String TAG = "AbstractScanManager";
    /**
     * Receives every result MyCallBack forwards; while it is null, data, errors and disconnects
     * are dropped.
     */
    public ScanResultCallback2 scanCallback = null;
    public boolean initialized = false;
    public InitCallback2 initCallback = null;
    /**
     * Null until initScanner connects and again after the service dies; while it is set, later
     * initScanner calls skip the lookup and only call init.
     */
    public IScannerInterface scanner = null;
    public MyCallBack callBack = null;
    /** True while the scanner service is reading for this manager (startRead until stopRead). */
    public boolean isReading = false;
    public volatile static AbstractScanManager instance;


    public AbstractScanManager(){
        super();
        // One MyCallBack per manager serves as both death recipient and data callback, and reaches
        // this manager's scanner and scanCallback fields.
        this.callBack = new MyCallBack();
    }
    /**
     * Returns false at once, with no callback, when initCallback is null; otherwise exactly one of
     * onSuccess or onFail("-2") runs before it returns, matching the returned value.
     */
    public boolean initScanner(InitCallback2 initCallback) {
        if (null == initCallback) {
            return false;
        }
        this.initCallback = initCallback;
        if (null == scanner) {
                IBinder sb = ServiceManager.getService("ls_scannerInterface");
                if (null == sb) {
                    this.initCallback.onFail("-2");
                    return false;
                }
                try {
                    // Linking before wrapping means a service that has already died fails here
                    // with RemoteException, so no proxy is stored for it.
                    sb.linkToDeath(callBack, 0);
                    scanner = IScannerInterface.Stub.asInterface(sb);
                } catch (RemoteException e) {
                    scanner = null;
                    this.initCallback.onFail("-2");
                    return false;
                }
        }
        boolean bRet = false;
            // A RemoteException from init leaves bRet false, so it is reported as onFail("-2")
            // just like an init that returned false.
            try {
                bRet = scanner.init();
            } catch (RemoteException e) {
            }
        if (bRet) {
            this.initCallback.onSuccess();
        } else {
            this.initCallback.onFail("-2");
        }
        return bRet;
    }

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface ScanResultCallback2 {
        public void onScanResultAvailable(
                // 扫码结果 - 成功时返回解码结果 - 失败时返回信息提示
                String scanResult,
                /*
                 * @brief 错误码
                 *   "0"，正常完成以上流程
                 *   "-1": 出错或扫码服务断开
                 */
                String errCode,
                /*
                 * 错误信息:预留
                 */
                String errMsg);
    }

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface InitCallback2 {
        public void onSuccess();

        public void onFail(String errCode);
    }

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public class MyCallBack extends IHWDataCallBack.Stub implements IBinder.DeathRecipient {
        public MyCallBack() {
            super();
        }

        @Override
        public void onDataReceived(byte[] name, int len) {
            if (null != scanCallback) {
                scanCallback.onScanResultAvailable(
                        new String(name, 0, len), "0", "0");
            }
        }

        @Override
        public void onError(String errstr) {
            if (null != scanCallback) {
                scanCallback.onScanResultAvailable(
                        errstr, "-1", "0");
            }
        }

        @Override
        public void binderDied() {
            scanner = null;
            if (null != scanCallback) {
                scanCallback.onScanResultAvailable(
                        null, "-1", "0");
            }
        }
    }
}
