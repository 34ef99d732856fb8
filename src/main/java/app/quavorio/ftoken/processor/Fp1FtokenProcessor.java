/*
 * Replaces fp1-prefixed tokens with the offline token produced by FtokenManager's remote flow;
 * other tokens pass through unchanged.
 */
package app.quavorio.ftoken.processor;

import verify.speedy.ftoken.FtokenProcessor;

import app.quavorio.observer.SmileObserverData;
import app.quavorio.result2.TokenInfo;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Level = "product", Product = "业务组件")
public class Fp1FtokenProcessor implements FtokenProcessor {
    private static final String TAG = "FtokenProcessor";

    @NonNull
    @Override
    public FtokenProcessResult process(SmileObserverData data) {
        FtokenProcessResult result = new FtokenProcessResult();
        result.finalFtoken = data.fToken;
        boolean isFp1FToken = !TextUtils.isEmpty(data.fToken) && data.fToken.startsWith("fp1");

        //fp1转换
        if (isFp1FToken) {
            TokenInfo tokenInfo = FtokenManager.getInstance().getRemoteOfflineFtoken(data);
            result.finalFtoken = tokenInfo.key;
            // getRemoteOfflineFtoken sets valid to true only when generation returned empty and
            // ignoreOfflineFTokenFailed is false, so this flag marks a failure that must not be
            // ignored.
            result.offlineFtokenFailed = tokenInfo.valid;
        }
        return result;
    }
}
