/*
 * Declares an abstract local service that upgrades an offline barcode database. The BARCODE_*
 * constants name the Bundle keys for the record ID, upgrade package path, decryption key and
 * source and target versions. Acknowledgements go back to the caller through the registered
 * BarcodeUpgradeCallback.
 */
package com.alipay.iot.scanfaceservice.api.barcode;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class BarcodeUpgradeService extends LocalService {
    public static final String BARCODE_RECORD_ID="barcode_record_id";//升级的唯一ID
    public static final String BARCODE_UPGRADE_FILE_PATH="barcode_upgrade_file_path";//升级包文件位置
    public static final String BARCODE_DECRYPT_KEY="barcode_decrypt_key";//离线库解密key
    public static final String BARCODE_SOURCE_VERSION="barcode_source_version";//条码源版本
    public static final String BARCODE_TARGET_VERSION="barcode_target_version";//条码目标版本
    /**
     * The bundle is the single carrier for the upgrade parameters, keyed by the BARCODE_*
     * constants above.
     */
    public abstract void upgradeBarcodeDatabase(final Context context, Bundle bundle);

    public abstract void setUpgradeCallback(BarcodeUpgradeCallback barcodeUpgradeCallback);

    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public interface BarcodeUpgradeCallback {
        /**
         * Receives acknowledgement data as a Bundle; the callback passed to setUpgradeCallback is
         * the listener for it.
         */
        void notifyBarcodeAck(Bundle bundle);
    }
}
