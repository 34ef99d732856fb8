/*
 * Checks the signature of delivered resources and reports each delivery stage to
 * IoTResourceStateReporter as a ResourceEventInfo keyed by the item's task id. checkSign decrypts
 * the server value with RSAUtils and compares the result with the expected content. It uses a key
 * read lazily from an asset file chosen by the runtime environment, then cached in mPublicKey. The
 * verify, download and install hooks each run the superclass hook first, then build and report an
 * event with a stage state and, where it applies, a status and code. Download failure codes are
 * remapped by transferXMediaErrorCode before reporting. When a patch redirect accepts a call, it
 * replaces the method body.
 */
package com.alipay.iot.middleware.dynamicrelease.source.resource;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.api.pojo.ResourceEventInfo;
import com.alipay.iot.framework.api.Env;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.source.ResourceStrategy;
import com.alipay.iot.middleware.dynamicrelease.util.DynamicReleaseUtils;
import com.alipay.iot.middleware.dynamicrelease.util.RSAUtils;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * resource delivery strategy
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public class IoTResourceDeliveryStrategy extends ResourceStrategy {


    /**
     * Asset file read for every environment except dev; getFileNameByEnv chooses between this and
     * the dev file.
     */
    private static final String KEY_ONLINE_FILE_NAME = "dynamic.key";
    private static final String KEY_DEV_FILE_NAME = "dev_dynamic.key";

    /**
     * Key text read from the asset file on first need and reused by later checkSign calls. It is
     * read again only while it is still null or empty, so once loaded it stays even if the
     * environment changes.
     */
    private String mPublicKey;


    /**
     * Returns true only when decrypting the server value with the cached key yields exactly
     * realContent. Empty or null input on either side returns false without touching the key file.
     * Any exception from reading the asset or from RSAUtils.decrypt is logged and also yields
     * false.
     */
    @Override
    public boolean checkSign(String server, String realContent) {
        // When a patch redirect is installed and reports the call as supported, its result is
        // returned instead of running the body below; every method in these files opens with the
        // same guard.
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(
                new Object[] { server, realContent }, this, patchRedirect, false,
                "checkSign(java.lang.String,java.lang.String)",
                new Class[] { String.class, String.class }, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean ret = false;
        if (!TextUtils.isEmpty(server) && !TextUtils.isEmpty(realContent)) {
            try {
                if (TextUtils.isEmpty(mPublicKey)) {
                    mPublicKey = new String(
                        DynamicReleaseUtils.getFileExplorer()
                            .readAssetFileContent(getFileNameByEnv()));
                }
                final String decryptContent = RSAUtils
                    .decrypt(server, mPublicKey);
                // TextUtils.equals handles null, so a decrypt that returns null counts as a
                // mismatch rather than throwing.
                ret = TextUtils.equals(decryptContent, realContent);
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
            BioLog.i(TAG, "checkSign server:" + server + ",realContent:"
                          + realContent + ",ret:" + ret);
        } else {
            BioLog.i(TAG, "checkSign server:" + server + ",realContent:"
                          + realContent + ",ret:false");
        }
        return ret;
    }

    /**
     * Only the env name "dev" selects the dev key file. "online", "pre" and any other name,
     * including null, all end at the online file, so the second check returns the same value as
     * the fallback.
     */
    private String getFileNameByEnv() {
        if (patchRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0],
                this, patchRedirect, false,
                "getFileNameByEnv()", new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        Env env = ServiceManager.getInstance().getEnv();
        if ("dev".equals(env.name)) {
            return KEY_DEV_FILE_NAME;
        }
        if ("online".equals(env.name)
            || "pre".equals(env.name)) {
            return KEY_ONLINE_FILE_NAME;
        }
        return KEY_ONLINE_FILE_NAME;
    }

    /**
     * Runs the superclass hook first, then reports only when the item has a non-empty taskId. The
     * other stage hooks below follow the same order, so items without a task id are still
     * processed but never reported.
     */
    @Override
    public void onPreVerify(ResourceItem resourceItem) {
        if (patchRedirect != null
            && PatchProxy.proxy(
            new Object[] { resourceItem }, this, patchRedirect, false,
            "onPreVerify(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem)",
            new Class[] { ResourceItem.class }, void.class).isSupported) {
            return;
        }
        super.onPreVerify(resourceItem);
        if (!TextUtils.isEmpty(resourceItem.taskId)) {
            ResourceEventInfo info = new ResourceEventInfo();
            // Entry events such as verifying carry no status, unlike the finished and failed
            // events.
            info.stateType = ResourceEventInfo.DeliveryState.RES_VERIFYING;
            info.taskId = resourceItem.taskId;
            IoTResourceStateReporter.reportResourceEvent(info);
        }
    }

    @Override
    public void onVerifySuccess(ResourceItem resourceItem) {
        if (patchRedirect != null
            && PatchProxy.proxy(
            new Object[] { resourceItem }, this, patchRedirect, false,
            "onVerifySuccess(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem)",
            new Class[] { ResourceItem.class }, void.class).isSupported) {
            return;
        }
        super.onVerifySuccess(resourceItem);
        if (!TextUtils.isEmpty(resourceItem.taskId)) {
            ResourceEventInfo info = new ResourceEventInfo();
            // Verify success and verify failure share the RES_VERIFIED state and are told apart
            // only by status SUCCESS or FAIL.
            info.stateType = ResourceEventInfo.DeliveryState.RES_VERIFIED;
            info.status = SUCCESS;
            info.taskId = resourceItem.taskId;
            IoTResourceStateReporter.reportResourceEvent(info);
        }
    }

    @Override
    public void onVerifyFailed(ResourceItem resourceItem, int code, String message) {
        if (patchRedirect != null
            && PatchProxy.proxy(
            new Object[] { resourceItem, code, message },
            this, patchRedirect, false,
            "onVerifyFailed(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem,int,java.lang.String)",
            new Class[] { ResourceItem.class, int.class, String.class },
            void.class).isSupported) {
            return;
        }
        super.onVerifyFailed(resourceItem, code, message);
        if (!TextUtils.isEmpty(resourceItem.taskId)) {
            ResourceEventInfo info = new ResourceEventInfo();
            info.stateType = ResourceEventInfo.DeliveryState.RES_VERIFIED;
            info.status = FAIL;
            info.taskId = resourceItem.taskId;
            // String.valueOf turns a null message into the text "null" rather than leaving the
            // field unset.
            info.code = String.valueOf(code);
            info.message = String.valueOf(message);
            IoTResourceStateReporter.reportResourceEvent(info);
        }
    }

    @Override
    public void onPreDownload(ResourceItem resourceItem) {
        if (patchRedirect != null
            && PatchProxy.proxy(
            new Object[] { resourceItem }, this, patchRedirect, false,
            "onPreDownload(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem)",
            new Class[] { ResourceItem.class }, void.class).isSupported) {
            return;
        }
        super.onPreDownload(resourceItem);
        if (!TextUtils.isEmpty(resourceItem.taskId)) {
            ResourceEventInfo info = new ResourceEventInfo();
            info.stateType = ResourceEventInfo.DeliveryState.RES_DOWNLOADING;
            info.taskId = resourceItem.taskId;
            IoTResourceStateReporter.reportResourceEvent(info);
        }
    }

    @Override
    public void onDownloadFailed(ResourceItem resourceItem, int code, String message) {
        if (patchRedirect != null
            && PatchProxy.proxy(
            new Object[] { resourceItem, code, message },
            this, patchRedirect, false,
            "onDownloadFailed(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem,int,java.lang.String)",
            new Class[] { ResourceItem.class, int.class, String.class },
            void.class).isSupported) {
            return;
        }
        super.onDownloadFailed(resourceItem, code, message);
        if (!TextUtils.isEmpty(resourceItem.taskId)) {
            ResourceEventInfo info = new ResourceEventInfo();
            info.stateType = ResourceEventInfo.DeliveryState.RES_DOWNLOADED;
            info.taskId = resourceItem.taskId;
            info.status = FAIL;
            // Only download failures pass their code through transferXMediaErrorCode, and no
            // message is reported for them. For example, code 5 is reported as "-7".
            info.code = transferXMediaErrorCode(code);
            IoTResourceStateReporter.reportResourceEvent(info);
        }
    }

    @Override
    public void onDownloadFinished(ResourceItem resourceItem) {
        if (patchRedirect != null
            && PatchProxy.proxy(
            new Object[] { resourceItem }, this, patchRedirect, false,
            "onDownloadFinished(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem)",
            new Class[] { ResourceItem.class }, void.class).isSupported) {
            return;
        }
        super.onDownloadFinished(resourceItem);
        if (!TextUtils.isEmpty(resourceItem.taskId)) {
            ResourceEventInfo info = new ResourceEventInfo();
            info.stateType = ResourceEventInfo.DeliveryState.RES_DOWNLOADED;
            info.taskId = resourceItem.taskId;
            info.status = SUCCESS;
            IoTResourceStateReporter.reportResourceEvent(info);
            // After the downloaded event, the item itself also goes to reportIncrementCloudModel;
            // this happens only on download success and only when a taskId is present.
            IoTResourceStateReporter
                .reportIncrementCloudModel(resourceItem);
        }
    }

    @Override
    public void onPreInstall(ResourceItem resourceItem) {
        if (patchRedirect != null
            && PatchProxy.proxy(
            new Object[] { resourceItem }, this, patchRedirect, false,
            "onPreInstall(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem)",
            new Class[] { ResourceItem.class }, void.class).isSupported) {
            return;
        }
        super.onPreInstall(resourceItem);
        if (!TextUtils.isEmpty(resourceItem.taskId)) {
            ResourceEventInfo info = new ResourceEventInfo();
            info.stateType = ResourceEventInfo.DeliveryState.RES_INSTALLING;
            info.taskId = resourceItem.taskId;
            // Unlike the verifying and downloading entry events, the installing event carries
            // status SUCCESS.
            info.status = SUCCESS;
            IoTResourceStateReporter.reportResourceEvent(info);
        }
    }

    @Override
    public void onInstallFinished(ResourceItem resourceItem) {
        if (patchRedirect != null
            && PatchProxy.proxy(
            new Object[] { resourceItem }, this, patchRedirect, false,
            "onInstallFinished(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem)",
            new Class[] { ResourceItem.class }, void.class).isSupported) {
            return;
        }
        super.onInstallFinished(resourceItem);
        if (!TextUtils.isEmpty(resourceItem.taskId)) {
            ResourceEventInfo info = new ResourceEventInfo();
            info.stateType = ResourceEventInfo.DeliveryState.RES_INSTALLED;
            info.taskId = resourceItem.taskId;
            info.status = SUCCESS;
            IoTResourceStateReporter.reportResourceEvent(info);
        }
    }

    @Override
    public void onInstallFailed(ResourceItem resourceItem, String code, String message) {
        if (patchRedirect != null
            && PatchProxy.proxy(
            new Object[] { resourceItem, code, message },
            this, patchRedirect, false,
            "onInstallFailed(com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem,java.lang.String,java.lang.String)",
            new Class[] { ResourceItem.class, String.class, String.class },
            void.class).isSupported) {
            return;
        }
        super.onInstallFailed(resourceItem, code, message);
        if (!TextUtils.isEmpty(resourceItem.taskId)) {
            ResourceEventInfo info = new ResourceEventInfo();
            // Install success and failure both use RES_INSTALLED. The code already arrives as a
            // String, and a null code or message is reported as "null".
            info.stateType = ResourceEventInfo.DeliveryState.RES_INSTALLED;
            info.taskId = resourceItem.taskId;
            info.status = FAIL;
            info.code = String.valueOf(code);
            info.message = String.valueOf(message);
            IoTResourceStateReporter.reportResourceEvent(info);
        }
    }

    /**
     * Maps a download error code to the code string sent in the event. Several inputs can share
     * one output, such as 7 and 12 both giving "-19". Any code not listed is shifted by 10000 and
     * negated.
     */
    private String transferXMediaErrorCode(int errorCode) {
        if (patchRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[] { errorCode }, this, patchRedirect, false,
                "transferXMediaErrorCode(int)", new Class[] { int.class },
                String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result;
        switch (errorCode) {
            case 5:
                result = "-7";
                break;
            case 7:
            case 12:
                result = "-19";
                break;
            case 4:
                result = "-22";
                break;
            case 6:
                result = "-24";
                break;
            case 9:
            case 10:
                result = "-502";
                break;
            case 14:
                result = "-503";
                break;
            default:
                // For example, code 3 gives (3 + 10000) * -1 = "-10003" and code 0 gives "-10000".
                // Every non-negative unlisted code lands at -10000 or below, apart from the listed
                // outputs.
                result = String.valueOf((errorCode + 10000) * -1);
                break;
        }
        return result;
    }

    /**
     * Paired code and message constants for verify failures and duplicate resources, exposed as
     * public values for callers.
     */
    public final static int CODE_VERIFY_MISSING_FIELD = 1;
    public final static String MSG_VERIFY_MISSING_FIELD = "missing field";
    public final static int CODE_VERIFY_ERROR_SIGN = 2;
    public final static String MSG_VERIFY_ERROR_SIGN = "error sign";
    public final static int CODE_SAME_RESOURCE = 3;
    public final static String MSG_SAME_RESOURCE = "same resource";
    /**
     * Status values written into reported events: FAIL on failed stages, SUCCESS on finished ones
     * and on the installing entry event.
     */
    private static final int FAIL = -1;
    private static final int SUCCESS = 0;

    /**
     * Static, so one redirect covers every instance; while it is null, each method runs its own
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;
}
