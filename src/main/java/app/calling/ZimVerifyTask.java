/*
 * Fetches ZIM identity data for a verification, then either starts the verification or reports an
 * error to the caller's callback. run asks the ZimIdManager singleton for a ZimInfo. If both zimId
 * and zimInitClientData are present, it adds the latter to initData as zimInitResp and calls
 * startVerify. Otherwise it builds an error code and message from ZimIdService, falling back to
 * ZCODE_GET_METAINFO_ERROR. Afterwards the zim id is released unless SpeedyUtils.continuous is
 * set.
 */
package app.calling;

import android.text.TextUtils;

import app.quavorio.util.SpeedyUtils;
import app.zim.verify.ZimIdManager;
import app.zim.verify.ZimIdService;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.zimid.ZimInfo;
import com.alipay.zoloz.smile2pay.Smile2PayServiceImpl;
import com.alipay.zoloz.smile2pay.verify.IVerifyCallback;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product")
public class ZimVerifyTask implements Runnable {

    public final Smile2PayServiceImpl service;
    public final Map initData;
    public final IVerifyCallback callback;

    public ZimVerifyTask(Smile2PayServiceImpl service, Map initData, IVerifyCallback callback) {
        this.service = service;
        this.initData = initData;
        this.callback = callback;
    }

    @Override
    public void run() {
        ZimIdManager zimIdManager = ZimIdManager.ZimIdManagerHolder.instance;
        ZimInfo zimInfo = zimIdManager.fetchZimInfo(initData, service);
        // A null ZimInfo turns both values into empty strings, which sends control to the error
        // branch.
        String zimId = zimInfo != null ? zimInfo.zimId : "";
        String zimInitResp = zimInfo != null ? zimInfo.zimInitClientData : "";

        // Verification needs both a non-empty zimId and zimInitResp; otherwise the callback gets
        // an error through notifyVerifyError().
        if (!TextUtils.isEmpty(zimId) && !TextUtils.isEmpty(zimInitResp)) {
            // The caller's map is reused and modified in place; a new map is made only when
            // initData is null.
            Map verifyData = this.initData;
            if (verifyData == null) {
                verifyData = new HashMap(2);
            }
            verifyData.put("zimInitResp",  zimInitResp);
            // An exception from startVerify() is logged and answered through notifyVerifyError().
            try {
                service.startVerify(zimId, verifyData, callback);
            } catch (Exception e) {
                BioLog.e("Smile2PayServiceImpl", e);
                service.notifyVerifyError(ZcodeConstants.ZCODE_SMILE_EXCEPTION,
                        ZcodeConstants.getMessage(ZcodeConstants.ZCODE_SMILE_EXCEPTION), null, callback);
            }
        } else {
            // The manager may be null or ZimIdService unregistered; in either case the error code
            // stays null and the generic metainfo code is used.
            BioServiceManager serviceManager = BioServiceManager.getInstance();
            ZimIdService zimService = null;
            if (serviceManager != null) {
                zimService = (ZimIdService) serviceManager.getBioService(ZimIdService.class);
            }
            String errorCode = null;
            if (null != zimService) {
                errorCode = zimService.getErrorCode();
            }

            if (TextUtils.isEmpty(errorCode)) {
                errorCode = ZcodeConstants.ZCODE_GET_METAINFO_ERROR;
            }
            // The message lookup repeats the service lookup, so code and message each fall back on
            // their own; for example, a service with a code but an empty message yields that code
            // with the generic metainfo message.
            serviceManager = BioServiceManager.getInstance();
            zimService = null;
            if (serviceManager != null) {
                zimService = (ZimIdService) serviceManager.getBioService(ZimIdService.class);
            }
            String errorMessage = null;
            if (null != zimService) {
                errorMessage = zimService.getErrorMessage();
            }

            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = ZcodeConstants.getMessage(ZcodeConstants.ZCODE_GET_METAINFO_ERROR);
            }

            service.notifyVerifyError(errorCode, errorMessage, null, callback);
        }

        // This release runs after both branches, whether verification started or failed.
        if (!SpeedyUtils.continuous) {
            ZimIdManager.ZimIdManagerHolder.instance.releaseZimId();
        }
    }
}
