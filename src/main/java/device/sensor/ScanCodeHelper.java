/*
 * Singleton bridge to the scan-code component provided by ServiceManager. The first
 * setOnSendBarCodeListener call that finds the component registers one internal listener with it.
 * That listener forwards each barcode map to the caller's weakly held listener and, while
 * collecting is set, keeps the latest map for takeBarCodeResult. The listener reference,
 * collecting flag and stored result are read and written under the helper's own lock.
 */
package device.sensor;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scancode.api.ScanCodeComponent;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanCodeHelper {

    // ---- 扫码回调相关 ----
    public final AtomicBoolean callbackRegistered = new AtomicBoolean(false);
    /**
     * Holds only the most recent map, so a newer barcode overwrites one that has not been taken.
     */
    public volatile Map<String, Object> lastBarCodeResult = null;
    /**
     * Held weakly, so the caller must keep its own strong reference or forwarding stops once the
     * listener is collected.
     */
    public WeakReference<ScanCodeComponent.OnSendBarCodeListener> listenerRef;
    public boolean collecting = false;

    public final ScanCodeComponent.OnSendBarCodeListener barCodeListener = new ScanCodeComponent.OnSendBarCodeListener() {
        @Override
        public void onSendBarCode(Map<String, Object> map) {
            ScanCodeComponent.OnSendBarCodeListener listener;
            // State is read under the lock, but the caller's listener runs after the lock is
            // released. A slow listener therefore does not hold up other threads waiting on the
            // helper.
            synchronized (ScanCodeHelper.this) {
                if (collecting) {
                    lastBarCodeResult = map;
                }
                listener = (listenerRef != null) ? listenerRef.get() : null;
            }
            if (listener != null) {
                listener.onSendBarCode(map);
            }
        }
    };
    public static volatile ScanCodeHelper instance;

    /**
     * Double-checked creation; because instance is volatile, other threads see a fully built
     * helper.
     */
    public static ScanCodeHelper getInstance() {
        if (instance == null) {
            synchronized (ScanCodeHelper.class) {
                if (instance == null) {
                    instance = new ScanCodeHelper();
                }
            }
        }
        return instance;
    }

    // --------------------------------------------------------------------------------
    // 获取组件
    // --------------------------------------------------------------------------------

    /**
     * 获取 ScanCodeComponent 组件
     */
    public final ScanCodeComponent getScanCodeComponent() {
        ScanCodeComponent scanCodeComponent = null;
        ServiceManager instance = ServiceManager.getInstance();
        // Returns null when ServiceManager or the component is unavailable. Each method below
        // checks for that and then does nothing or returns false.
        if (instance != null) {
            scanCodeComponent = (ScanCodeComponent) instance.getComponent(ScanCodeComponent.class);
        } else {
            BioLog.e("getComponent()...serviceManager is null");
        }
        return scanCodeComponent;
    }


    /**
     * 是否正在扫码
     */
    public boolean isScanCodeRunning() {
        boolean isRunning = false;
        ScanCodeComponent scanCodeComponent = getScanCodeComponent();
        if (scanCodeComponent != null) {
            isRunning = scanCodeComponent.isScanCodeRunning();
        }
        return isRunning;
    }

    /**
     * 设置启用扫码
     */
    public void setForceEnableScan(boolean enable) {
        ScanCodeComponent scanCodeComponent = getScanCodeComponent();
        if (scanCodeComponent != null) {
            scanCodeComponent.setForceEnableScan(enable);
        }
    }

    /**
     * 设置扫码回调
     */
    public void setOnSendBarCodeListener(ScanCodeComponent.OnSendBarCodeListener listener) {
        synchronized (this) {
            if (listener == null) {
                listenerRef = null;
            } else {
                listenerRef = new WeakReference<>(listener);
            }
        }
        ScanCodeComponent scanCodeComponent = getScanCodeComponent();
        // compareAndSet makes sure barCodeListener is registered at most once. If the component is
        // missing, the flag stays false so a later call can still register it. Swapping the
        // caller's listener needs no new registration.
        if (scanCodeComponent != null && callbackRegistered.compareAndSet(false, true)) {
            scanCodeComponent.setOnSendBarCodeCallback(barCodeListener);
        }
    }

    /**
     * 设置是否跳过扫码结果
     */
    public void setSkipScanResult(boolean skip) {
        ScanCodeComponent scanCodeComponent = getScanCodeComponent();
        if (scanCodeComponent != null) {
            scanCodeComponent.setSkipScanResult(skip);
        }
    }

    /**
     * 取走扫码结果
     */
    public Map<String, Object> takeBarCodeResult() {
        // Clears the result and stops collecting in one locked step, so each stored map is handed
        // out at most once. Returns null when nothing was stored.
        synchronized (this) {
            collecting = false;
            Map<String, Object> result = lastBarCodeResult;
            lastBarCodeResult = null;
            return result;
        }
    }

}
