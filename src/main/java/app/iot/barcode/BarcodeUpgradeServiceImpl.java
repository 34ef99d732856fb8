/*
 * Routes barcode-database upgrades to the shared OfflineBarcodeHelper instance. A registered
 * callback is stored on that helper, and each upgrade runs as a BarcodeUpgradeTask handed to
 * ThreadUtils.executeSerially. The onCreate and onDestroy hooks do nothing.
 */
package app.iot.barcode;

import app.barcode.BarcodeUpgradeTask;
import app.barcode.OfflineBarcodeHelper;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.barcode.BarcodeUpgradeService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BarcodeUpgradeServiceImpl extends BarcodeUpgradeService {
    public void onCreate(ServiceManager serviceManager) {
    }

    @Override
    public void setUpgradeCallback(BarcodeUpgradeCallback callback) {
        // The helper has a single callback field, so this overwrites any earlier callback, and
        // passing null clears it.
        OfflineBarcodeHelper.instance.callback = callback;
    }

    @Override
    public void upgradeBarcodeDatabase(Context context, Bundle bundle) {
        OfflineBarcodeHelper helper = OfflineBarcodeHelper.instance;
        // The task gets the helper, context and bundle unchanged and is queued under the name
        // upgradeBarcodeDatabase with the key BarcodeUpgradeManager.
        ThreadUtils.executeSerially(new BarcodeUpgradeTask(helper, context, bundle), "upgradeBarcodeDatabase", "BarcodeUpgradeManager");
    }

    public void onDestroy() {
    }
}
