/*
 * Returns a result with offlineFtokenFailed false on every path. When the merchant offline flag is
 * null or true, the token is a fresh timestamp-based one seeded with the request bizId. When the
 * flag is explicitly false, the token is the incoming one.
 */
package app.quavorio.ftoken.processor;

import verify.speedy.ftoken.FtokenProcessor;

import app.facescan.log.BehaviourLogUtil;
import app.quavorio.observer.SmileObserverData;

import android.support.annotation.NonNull;

import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 生成离线密态
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Level = "product", Product = "业务组件")
public class OfflineFtokenProcessor implements FtokenProcessor {
    @NonNull
    @Override
    public FtokenProcessResult process(SmileObserverData data) {
        FtokenProcessResult result = new FtokenProcessResult();
        // A null flag counts as enabled, the same rule as FtokenManager.isOfflineFtokenEnabled.
        if (SmileMetaInfoHelper.getMerchantInfo().getOfflineFTokenEnabled() == null
            || SmileMetaInfoHelper.getMerchantInfo().getOfflineFTokenEnabled()) {
            result.finalFtoken = BehaviourLogUtil.generateFToken(System.currentTimeMillis(),
                data.bizId);
        } else {
            result.finalFtoken = data.fToken;
        }
        result.offlineFtokenFailed = false;
        return result;
    }
}
