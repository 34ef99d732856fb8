package com.alipay.iot.sdk.ota;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.api.fota.IDownloadStateListener;
import com.alipay.iot.api.pojo.DownloadResult;
import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.iot.service.proto.OtaPb;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * OTA SDK
 * <br>
 * 
 * OTA service is controled by the service provider instead of any application.
 * 
 *
 * <h1>Typical sequence</h1>
 * 
 * OTA service could be controlled by service provider on cloud-side. Typcal process is listed as following.
 * 
 * <ol>
 * <li>Service provider create an OTA task.</li>
 * <li>OTAManager get OTA task information and try to download at once.</li>
 * <li>OTAManager report status to service provider periodically.</li>
 * </ol>
 * 
 * Service provider could get the status of OTA installation progress.
 * 
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface OTAAPI extends IoTAPI {

    /**
     * How an update should be installed. It is returned by handleUpdate and onOtaUpdateChanged,
     * and passed to installUpdate(String, OTAInstallType).
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public enum OTAInstallType {
        /**
         * System intent.
         * 
         */
        SYSTEM_INTENT,

        /**
         * PM command.
         * 
         */
        PM_COMMAND,

        /**
         * PackageManager API.
         */
        PACKAGE_MANAGER,

        /**
         * Automatic install.
         * 
         */
        AUTO,

        /**
         * Manual install.
         * 
         */
        MANUAL;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Report firmware OTA status.
     * 
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    public void sendFirmwareOtaStatus(final FirmwareReportInfo report);

    /**
     * Callback for OTA updates of a registered package.
     * 
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface OTAUpdateCallback {
        /**
         * Called when new version info from service is got.
         *
         * @param updateInfo New firmware info which was decreed by service.
         *
         * @return The install type to use for this update.
         */
        public OTAInstallType handleUpdate(final UpdateInfo updateInfo) ;

        /**
         * Called before the firmware is downloaded; apps can modify some of the update information in this callback.
         *
         * @param updateInfo New firmware info which was decreed by service.
         */
        public void handleUpdateBeforeDownload(final UpdateInfo updateInfo) ;
    }

    /**
     * Global OTA callback.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface OTAGlobalUpdateCallback {
        /**
         * @param updateInfo New firmware info which was decreed by service.
         * @return The install type to use for this update.
         */
        public OTAInstallType onOtaUpdateChanged(UpdateInfo updateInfo);
    }

    /**
     * Binder stub, so an instance can be handed across process boundaries by
     * registerOtaDownloadListener. Incoming calls may arrive on a Binder thread rather than the
     * main thread.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public abstract static class OTAUpdateDownloadListener extends IDownloadStateListener.Stub {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Re-declared abstract so each subclass must supply the download-state handler; the stub
         * supplies the transport.
         */
        @Override
        public abstract void onDownloadStateChanged(DownloadResult downloadResult);

    }
    /**
     * Set ota's global callback.
     *
     * @param callback Receives new version info from the service.
     */
    @IoTTargetApi(minServiceVersion = "2.9.0")
    public void registerOtaGlobalNotification(OTAGlobalUpdateCallback callback) ;

    /**
     * Get an UpdateInfo object to hold all field from pb UpdateInfo.
     * 
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static class UpdateInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String packageName;
        public String version;
        public String storePath;
        public String digest;
        public String signature;
        public String decryptKey;
        /**
         * True for any nonzero value of the service's integer reset field, so 1 and 2 both give
         * true.
         */
        public boolean reset;
        public int silentType;
        public int performMode;
        public String tipsTitle;
        public String tipsText;
        public String taskId;
        public long startTimestamp;
        public long packageSize;
        /**
         * Null when the service sent an empty string, so callers only need a null check. The
         * no-arg constructor also leaves it null.
         */
        public String downloadUrl;
        /**
         * Filled from the pb getter getUpgradingTime; the two names differ, so search for both
         * when tracing this value.
         */
        public int upgradeTiming;
        public String otaInfoType;
        public String runtime;
        /**
         * Copied as-is from the service; nothing here checks it against packageSize.
         */
        public long offset;
        public String headerKeyValues;

        /**
         * Leaves every field at its Java default (null, 0, false). Callers filling it by hand must
         * set whatever the consumer reads.
         */
        public UpdateInfo() {
        }

        /**
         * Copies each pb field one-to-one, and a null argument throws NullPointerException.
         * Protobuf string getters return "" for unset fields, never null, so every string here
         * except downloadUrl may be empty but not null.
         */
        public UpdateInfo(final OtaPb.UpdateInfo updateInfo) {
            packageName = updateInfo.getPackageName();
            version = updateInfo.getVersion();
            storePath = updateInfo.getStorePath();
            digest = updateInfo.getDigest();
            signature = updateInfo.getSignature();
            decryptKey = updateInfo.getDecryptKey();
            reset = updateInfo.getReset() != 0;
            silentType = updateInfo.getSilentType();
            performMode = updateInfo.getPerformMode();
            tipsTitle = updateInfo.getTipsTitle();
            tipsText = updateInfo.getTipsText();
            taskId = updateInfo.getTaskId();
            startTimestamp = updateInfo.getStartTimestamp();
            packageSize = updateInfo.getPackageSize();
            downloadUrl = updateInfo.getDownloadUrl();
            // Only downloadUrl gets empty-to-null treatment. Every other string keeps "" when the
            // service left it unset.
            if (downloadUrl != null && downloadUrl.length() == 0) {
                downloadUrl = null;
            }
            upgradeTiming = updateInfo.getUpgradingTime();
            otaInfoType = updateInfo.getOtaInfoType();
            runtime = updateInfo.getRuntime();
            offset = updateInfo.getOffset();
            headerKeyValues = updateInfo.getHeaderKeyValues();
        }

        @Override
        public String toString() {
            // When a redirect is installed and PatchProxy reports the call supported, its result
            // replaces the text built below.
            if (changeQuickRedirect != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "toString()", new Class[]{}, String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // Lists all twenty fields in declaration order, and null strings print as "null". A
            // field added to the class must be added here too, or it will not appear.
            return "UpdateInfo[" +
                    "packageName: " + packageName +
                    ",version: " + version +
                    ",storePath: " + storePath +
                    ",digest: " + digest +
                    ",signature: " + signature +
                    ",decryptKey: " + decryptKey +
                    ",reset: " + reset +
                    ",silentType: " + silentType +
                    ",performMode: " + performMode +
                    ",tipsTitle: " + tipsTitle +
                    ",tipsText: " + tipsText +
                    ",taskId: " + taskId +
                    ",startTimestamp: " + startTimestamp +
                    ",packageSize: " + packageSize +
                    ",downloadUrl: " + downloadUrl +
                    ",upgradeTiming: " + upgradeTiming +
                    ",otaInfoType: " + otaInfoType +
                    ",runtime: " + runtime +
                    ",offset: " + offset +
                    ",headerKeyValues: " + headerKeyValues +
                    "]";
        }
    }

    /**
     * Set ota process callback for a package.
     * 
     * @param callback Receives OTA process notifications.
     * @param packageName package name
     */
    @IoTTargetApi(minServiceVersion = "3.3.2")
    public void registerOtaProcessNotification(String packageName, OTAUpdateInfoHandleListener callback);

    /**
     * unregister ota process notification callback.
     * @param packageName package name
     */
    @IoTTargetApi(minServiceVersion = "3.3.2")
    public void unregisterOtaProcessNotification(String packageName);


    /**
     * register firmware download listener
     * @param packageName
     * @param callback
     * @return
     */
    @IoTTargetApi(minServiceVersion = "3.3.2")
    public int registerOtaDownloadListener(final String packageName, OTAUpdateDownloadListener callback);

    /**
     * unregister ota download listener
     * @param packageName
     * @return
     */
    @IoTTargetApi(minServiceVersion = "3.3.2")
    public int unregisterOtaDownloadListener(final String packageName);

    /**
     * See if there is some package need to F-OTA.
     *
     * Shall NOT call now.
     */
    @IoTTargetApi(minServiceVersion = "2.2.3")
    public void checkUpdate() ;
    /**
     * Register an OTA callback for a package.
     *
     * @param callback cb
     * @return int, #OTAErrorDefinition
     */
    @IoTTargetApi(minServiceVersion = "2.2.3" )
    public int register(String packageName, String appid, String version, String extra, boolean autoUpdate, String downloadDir, OTAUpdateCallback callback) ;

    /**
     * Unregister, not suggested.
     *
     * Shall NOT call now.
     * @return  ErrorCode
     */
    @IoTTargetApi(minServiceVersion = "2.2.3" )
    public int unregister(String deviceId, String packageName) ;

    /**
     * To manual install downloaded firmware framework, C-OTA or F-OTA.
     *
     * Shall NOT call now.
     *
     * @param packagePath Path of the downloaded package, see {@link UpdateInfo#storePath}
     * @param type Install type
     */
    @IoTTargetApi(minServiceVersion = "2.2.3" )
    public void installUpdate(String packagePath, OTAInstallType type) ;
    /**
     * Query state of find package update and install status.
     *
     * Shall NOT call now.
     * 
     * @return state code
     */
    @IoTTargetApi(minServiceVersion = "2.9.0" )
    public int checkOtaExecuteUpdate() ;

    /**
     * This interface is used to install and update firmware by the third-party service provider.
     *
     * Shall NOT call now.
     */
    @IoTTargetApi(minServiceVersion = "2.9.0" )
    public void installUpdate() ;

    /**
     * Set download directory.
     * 
     * Shall NOT call now.
     * 
     * @param packageName
     * @param downloadDir
     */
    @IoTTargetApi(minServiceVersion = "2.2.3" )
    public void setDownloadDir(String packageName, String downloadDir) ;

    /**
     * Enable or disable check of update and download.
     * 
     * Shall NOT call now.
     * 
     * @param packageName
     * @param enable
     */
    @IoTTargetApi(minServiceVersion = "2.2.3" )
    public void setAutoUpdate(String packageName, boolean enable) ;

    /**
     * Enable or disable notification in download.
     * 
     * Shall NOT call now.
     * 
     * @param packageName
     * @param enable
     */
    @IoTTargetApi(minServiceVersion = "2.2.3" )
    public void setNotifyUpdate(String packageName, boolean enable) ;

    /**
     * Whether OTA packages are downloaded automatically.
     */
    @IoTTargetApi(minServiceVersion = "3.5.1")
    public boolean isOtaAutoDownload();

    /**
     * Whether OTA packages are installed automatically.
     */
    @IoTTargetApi(minServiceVersion = "3.5.1")
    public boolean isOtaAutoInstall();

    /**
     * Enable or disable automatic download of OTA packages.
     *
     * @param packageName
     * @param enable
     * @return ErrorCode
     */
    @IoTTargetApi(minServiceVersion = "3.5.1")
    public int setOtaAutoDownload(String packageName, boolean enable);

    /**
     * Enable or disable automatic install of OTA packages.
     *
     * @param packageName
     * @param enable
     * @return ErrorCode
     */
    @IoTTargetApi(minServiceVersion = "3.5.1")
    public int setOtaAutoInstall(String packageName, boolean enable);

    /**
     * Start downloading a F-OTA app package.
     *
     * @return ErrorCode
     */
    @IoTTargetApi(minServiceVersion = "3.5.1")
    public int startFotaAppDownload(String packageName, String version, String downloadUrl);

}
