package scan.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.beltano.qrcode.EfaceBroadcastReceiver;
import iot.alg.pelsafen.util.PelsafenEnv;

/**
 * The context is taken from PelsafenEnv in a field initializer. That runs before the constructor
 * body, so the application must be available by construction time.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanManager {
    private final String TAG = "AbstractScanManager";

    public volatile static ScanManager instance = null;

    public Context context = PelsafenEnv.getApplication().getBaseContext();
    public EfaceBroadcastReceiver receiver;
    public IntentFilter filter;

    public ScanManager() {
        this.receiver = new EfaceBroadcastReceiver();
        // The filter matches only this one action string.
        this.filter = new IntentFilter("com.beltano.service.services.QrCodeServices");
        BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
    }

    /**
     * All three values arrive as strings, including the status code.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface ScanResultListener {
        /**
         * @param result 扫码出来的结果
         * @param statusCode 状态码
         * @param detail 附加信息
         */
        void onScanResultAvailable(String result, String statusCode, String detail);
    }

    /**
     * Failures carry a free-text reason; success carries nothing.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface ScanCallback2 {
        void onSuccess();

        void onFail(String reason);
    }
}
