/*
 * Decides whether a face-scan result's token should be swapped for an offline token generated from
 * the user id, and returns the chosen token with a failure flag. process starts from the incoming
 * token and checks the action code, the offline service's own need check and the business config.
 * Only then does it call the offline service, and it keeps the original token whenever that call
 * returns empty.
 */
package app.quavorio.ftoken.processor;

import verify.speedy.ftoken.FtokenProcessor;

import app.quavorio.observer.SmileObserverData;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * fp1转换为关联ftoken
 **/
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Level = "product", Product = "业务组件")
public class ConvertFtokenProcessor implements FtokenProcessor {
    private static final String TAG = "FtokenProcessor";

    @NonNull
    @Override
    public FtokenProcessResult process(SmileObserverData data) {
        FtokenProcessResult result = new FtokenProcessResult();
        result.finalFtoken = data.fToken;
        result.offlineFtokenFailed = false;

        // The default here is false, so a missing key allows conversion; FtokenManager reads the
        // same key with a default of true.
        boolean forbidGenerateOffline = (boolean)BizConfig
            .getInstance().getConfig("business", "forbidGenerateOfflineFToken", false);

        if (data.action == 1000
            && OfflineFtokenService.needGenerateOfflineFToken()
            && !forbidGenerateOffline) {

            //fp1或刷脸成功时转换为离线密态
            boolean isFp1FToken = !TextUtils.isEmpty(data.fToken) && data.fToken
                .startsWith("fp1");
            // Conversion also runs when the scan finished with subCode OK_SUCCESS, even if the
            // incoming token lacks the fp1 prefix.
            boolean isFaceResult2FToken = "OK_SUCCESS".equals(data.subCode) && data.finished;
            if (isFp1FToken || isFaceResult2FToken) {
                // The user id is the alipayUid field of the JSON result; a missing field gives
                // null, which is passed on to the service.
                JSONObject json = JSONObject.parseObject(data.result);
                String alipayUid = json.getString("alipayUid");

                BioLog.d(TAG, "need convert fp1 to offline-Ftoken, alipayUid:" + alipayUid);
                OfflineFtokenService service = ServiceManager.getInstance()
                    .getService(
                        OfflineFtokenService.class);

                String offlineFToken = service.generateFtoken(alipayUid,
                    AlipayLoggerFactory.getRemoteLogId(),
                    0);
                // A token with the AAAA prefix is logged as success; any other value also records
                // a sequence event carrying the codec init code.
                if (offlineFToken.startsWith("AAAA")) {
                    BioLog.d(TAG, "convert success");
                } else {
                    BioLog.d(TAG, "convert offline-ftoken failed");

                    AlipayLoggerFactory.getSequenceLogger().add("ConvertOffFtokenFailed")
                        .param("codecInitCode", "" + service.getInitResultCode()).submit();
                }
                // Only an empty token counts as failure, so a non-empty token without the AAAA
                // prefix still replaces finalFtoken.
                if (TextUtils.isEmpty(offlineFToken)) {
                    result.offlineFtokenFailed = true;
                } else {
                    result.finalFtoken = offlineFToken;
                }
            }
        }
        return result;
    }
}
