/*
 * Maps the firmware API onto the OTA API and the IPC client that APIManager supplies.
 * registerFirmware stores a FirmwareRegisterInfo in firmwareMap under the firmware name and
 * registers that name with the OTA API through an anonymous OTA callback. When registration
 * returns 0, it also turns on update notification. When the OTA layer calls back later, the
 * callback looks up UpdateInfo.packageName in firmwareMap and passes a converted
 * FirmwareUpdateInfo to that entry's callback, or else to the default callback. Most methods first
 * let the static 支Asm redirect supply their result through PatchProxy.
 */
package com.alipay.iot.sdk.firmware;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo;
import com.alipay.iot.sdk.firmware.bean.FirmwareUpdateInfo;
import com.alipay.iot.sdk.ota.OTAAPI;
import com.alipay.iot.service.proto.OtaPb;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class FirmwareAPIImpl implements FirmwareAPI {
    /**
     * When this is non-null, each method with a PatchProxy preamble calls PatchProxy.proxy first
     * and returns its result whenever isSupported is true, so the method body does not run.
     */
    public static ChangeQuickRedirect 支Asm;
    private static final String TAG = "FirmwareNewAPI_C";
    /**
     * This is the fallback receiver for OTA callbacks whose package name has no map entry, or
     * whose entry has a null callback. finallize clears it.
     */
    private FirmwareUpdateCallback mDefaultCallback;
    /**
     * The map is keyed by firmwareName, not firmwareId, because the OTA callbacks identify an
     * update only by UpdateInfo.packageName. Registering the same name twice replaces the earlier
     * entry.
     */
    private Map<String, FirmwareRegisterInfo> firmwareMap = new HashMap<>();
    /**
     * This value is passed as the timeout argument of the IPC call in performFirmwareUpdate.
     */
    private static final int NANO_IPC_CALL_TIMEOUT = 500;

    /**
     * Flattens a Bundle into key=value; pairs in keySet order and returns null for a null bundle.
     * For example, a bundle holding type→firmware gives "type=firmware;". A value that is not a
     * String is read by getString as null, so it is written as "key=null".
     */
    private String getExtraInfo(Bundle bundle) {
	    if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, this, 支Asm, false, "getExtraInfo(android.os.Bundle)", new Class[]{Bundle.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String extraInfo = null;

        if (bundle == null) {
            return extraInfo;
        }

        Set<String> keySet = bundle.keySet();
        StringBuilder buffer = new StringBuilder();
        for (String key : keySet) {
            String value = bundle.getString(key);
            buffer.append(key).append("=").append(value).append(";");
        }
        extraInfo = buffer.toString();


        return extraInfo;
    }

    /**
     * This overload does nothing, so the three-argument overload has no step that can fail.
     */
    @Override
    public void initialize(Context context, String appId) {

        
    }
    
    @Override
    public void initialize(Context context, String appId, InitFinishCallback callback) {
	    if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, appId, callback}, this, 支Asm, false, "initialize(android.content.Context,java.lang.String,com.alipay.iot.sdk.InitFinishCallback)", new Class[]{Context.class, String.class, InitFinishCallback.class}, void.class);
            if (proxyResult.isSupported) {
                return;
            }
        }
        initialize(context, appId);
        // Success is reported as true in every case after the empty initialize, and a null
        // callback is simply skipped.
        if (callback != null) {
            callback.initFinished(true);
        }
    }

    @Override
    public int registerFirmware(String firmwareId, String firmwareName, String version, String storePath, FirmwareUpdateCallback callback) {
	    if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{firmwareId, firmwareName, version, storePath, callback}, this, 支Asm, false, "registerFirmware(java.lang.String,java.lang.String,java.lang.String,java.lang.String,com.alipay.iot.sdk.firmware.FirmwareUpdateCallback)", new Class[]{String.class, String.class, String.class, String.class, FirmwareUpdateCallback.class}, int.class);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // The entry is stored before the OTA call and is kept even if registration returns
        // non-zero or throws. The callbacks and unregisterFirmware can therefore still find it.
        FirmwareRegisterInfo registerInfo = new FirmwareRegisterInfo(firmwareId, firmwareName, version, callback);
        firmwareMap.put(firmwareName, registerInfo);

        // -1 stays the result when anything in the try block throws.
        int registerResult = -1;
        Bundle extraInfo = new Bundle();
        String type = "type";
        extraInfo.putString(type, "firmware");
        // For the fixed bundle above, the string is always "type=firmware;".
        String extraInfoString = getExtraInfo(extraInfo);
        try {
            // firmwareName is passed as the OTA package name and firmwareId as the second
            // argument. This matches the packageName lookup done in the callbacks below.
            registerResult = APIManager.getInstance().getOtaAPI().register(firmwareName, firmwareId, version, extraInfoString,
                    true, storePath,
                    new OTAAPI.OTAUpdateCallback() {
                        public static ChangeQuickRedirect 支Asm;

                        @Override
                        public OTAAPI.OTAInstallType handleUpdate(OTAAPI.UpdateInfo updateInfo) {
                            if (支Asm != null) {
                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{updateInfo}, this, 支Asm, false, "handleUpdate(com.alipay.iot.sdk.ota.OTAAPI$UpdateInfo)", new Class[]{OTAAPI.UpdateInfo.class}, OTAAPI.OTAInstallType.class);
                                if (proxyResult.isSupported) {
                                    return (OTAAPI.OTAInstallType) proxyResult.result;
                                }
                            }
                            StringBuilder buffer = new StringBuilder();
                            buffer.append("handleUpdate updateInfo: ").append(updateInfo.toString());
                            if (updateInfo.packageName != null) {
                                FirmwareRegisterInfo registerInfo = firmwareMap.get(updateInfo.packageName);
                                // An entry whose callback is null falls through to
                                // mDefaultCallback, the same as a name that has no entry at all.
                                if (registerInfo != null && registerInfo.callback != null) {
                                    registerInfo.callback.firmwareUpdate(buildFirmwareUpdateInfo(updateInfo));
                                } else if (mDefaultCallback != null) {
                                    mDefaultCallback.firmwareUpdate(buildFirmwareUpdateInfo(updateInfo));
                                }
                            }
                            return OTAAPI.OTAInstallType.MANUAL;
                        }
                        
                        @Override
                        public void handleUpdateBeforeDownload(OTAAPI.UpdateInfo updateInfo) {
                            if (支Asm != null) {
                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{updateInfo}, this, 支Asm, false, "handleUpdateBeforeDownload(com.alipay.iot.sdk.ota.OTAAPI$UpdateInfo)", new Class[]{OTAAPI.UpdateInfo.class}, void.class);
                                if (proxyResult.isSupported) {
                                    return;
                                }
                            }
                            StringBuilder buffer = new StringBuilder();
                            buffer.append("handleUpdateBeforeDownload updateInfo: ").append(updateInfo.toString());
                            if (updateInfo.packageName != null) {
                                FirmwareRegisterInfo registerInfo = firmwareMap.get(updateInfo.packageName);
                                if (registerInfo != null && registerInfo.callback != null) {
                                    registerInfo.callback.handleUpdateBeforeDownload(buildFirmwareUpdateInfo(updateInfo));
                                } else if (mDefaultCallback != null) {
                                    mDefaultCallback.handleUpdateBeforeDownload(buildFirmwareUpdateInfo(updateInfo));
                                }
                            }
                        }
                    });
            // Update notification is enabled only when registration returns exactly 0. Any other
            // code leaves it unset.
            if (registerResult == 0) {
                APIManager.getInstance().getOtaAPI().setNotifyUpdate(firmwareName, true);
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            registerResult = -1;
        }
        return registerResult;
    }

    /**
     * Copies the UpdateInfo fields one by one into the constructor and turns the boolean reset
     * into 1 or 0. The argument order must match the FirmwareUpdateInfo constructor exactly.
     */
    private FirmwareUpdateInfo buildFirmwareUpdateInfo(OTAAPI.UpdateInfo updateInfo) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{updateInfo}, this, 支Asm, false, "buildFirmwareUpdateInfo(com.alipay.iot.sdk.ota.OTAAPI$UpdateInfo)", new Class[]{OTAAPI.UpdateInfo.class}, FirmwareUpdateInfo.class);
            if (proxyResult.isSupported) {
                return (FirmwareUpdateInfo) proxyResult.result;
            }
        }
        return new FirmwareUpdateInfo(updateInfo.packageName, updateInfo.version, updateInfo.storePath,
                updateInfo.digest, updateInfo.signature, updateInfo.decryptKey, updateInfo.reset ? 1 : 0,
                updateInfo.silentType, updateInfo.performMode, updateInfo.tipsTitle, updateInfo.tipsText,
                updateInfo.taskId, updateInfo.startTimestamp, updateInfo.upgradeTiming, updateInfo.otaInfoType,
                updateInfo.runtime, updateInfo.packageSize, updateInfo.downloadUrl, updateInfo.offset, updateInfo.headerKeyValues);
    }

    @Override
    public int unregisterFirmware(String firmwareId) {
	    if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{firmwareId}, this, 支Asm, false, "unregisterFirmware(java.lang.String)", new Class[]{String.class}, int.class);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int result = -1;
        if (firmwareId != null) {
            String packageName = null;
            Collection<FirmwareRegisterInfo> registerInfoList = firmwareMap.values();
            for (FirmwareRegisterInfo registerInfo : registerInfoList) {
                // The loop stops at the first match. If several names share one ID, only the first
                // in HashMap iteration order is removed.
                if (registerInfo.firmwareId.equals(firmwareId)) {
                    packageName = registerInfo.firmwareName;
                    break;
                }
            }
            // When nothing matched, packageName is still null. remove(null) then does nothing, and
            // the OTA unregister call still runs with a null package name.
            firmwareMap.remove(packageName);
            try {
                OTAAPI otaAPI = APIManager.getInstance().getOtaAPI();
                result = otaAPI.unregister(packageName, firmwareId);
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
                result = -1;
            }
        }
        return result;
    }

    @Override
    public void setDefaultUpdateCallback(FirmwareUpdateCallback callback) {
        // This method has no PatchProxy preamble. Passing null removes the fallback, so updates
        // for unregistered names are then dropped.
        mDefaultCallback = callback;
    }

    @Override
    public int reportOtaStatus(FirmwareReportInfo reportInfo) {
	    if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reportInfo}, this, 支Asm, false, "reportOtaStatus(com.alipay.iot.sdk.firmware.bean.FirmwareReportInfo)", new Class[]{FirmwareReportInfo.class}, int.class);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int result = 0;
        if (APIManager.getInstance().getOtaAPI() != null) {
            APIManager.getInstance().getOtaAPI().sendFirmwareOtaStatus(reportInfo);
        }
        return result;
    }

    @Override
    public int performFirmwareUpdate(String packageName) {
	    if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName}, this, 支Asm, false, "performFirmwareUpdate(java.lang.String)", new Class[]{String.class}, int.class);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int result = 0;
        // Returns -1 for a null or empty name. Any other name returns 0, even when the IPC call
        // throws or times out, because the response is never read.
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        try {
            // The request carries only the package name, and it is sent as the
            // rpcPerformFirmwareUpdate call.
            OtaPb.BaseReq request = OtaPb.BaseReq.newBuilder()
                    .setPackageName(packageName)
                    .build();
            APIManager.getInstance().getIpcClientAPI()
                    .NanoIpcCallWithPb("rpcPerformFirmwareUpdate", request, OtaPb.BaseResp.class, NANO_IPC_CALL_TIMEOUT);
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    @Override
    public void finallize() {
	    if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "finallize()", new Class[0], void.class);
            if (proxyResult.isSupported) {
                return;
            }
        }
        mDefaultCallback = null;
        firmwareMap.clear();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    static class FirmwareRegisterInfo {
        public static ChangeQuickRedirect 支Asm;
        private String firmwareId;
        private String firmwareName;
        private String version;
        private FirmwareUpdateCallback callback;

        private FirmwareRegisterInfo(String firmwareId, String firmwareName, String version, FirmwareUpdateCallback callback) {
            this.firmwareId = firmwareId;
            this.firmwareName = firmwareName;
            this.version = version;
            this.callback = callback;
        }
    }
}
