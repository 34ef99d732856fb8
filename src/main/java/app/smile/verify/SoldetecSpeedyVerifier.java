package app.smile.verify;

import android.content.Context;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;

import java.util.Map;

/**
 * The speedy (lite) verify a SoldeTec pre-capture starts without a face-init: its launch params
 * carry the merchant, which is installed into the face SDK's meta info first.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SoldetecSpeedyVerifier {
    private static final String TAG = "SoldetecSpeedyVerifier";
    public static final SoldetecSpeedyVerifier instance = new SoldetecSpeedyVerifier();

    /** Installs the merchant of the params (as the face-pay service's install does); empty params install none. */
    public static void installZoloz(Context context, Map<String, String> params) {
        MerchantInfo merchantInfo = params == null || params.isEmpty() ? null : SmileToPayUtil.mapToMerchantInfo(params);
        BioLog.i(TAG, "installZoloz merchant=" + (merchantInfo != null));
        SmileMetaInfoHelper.install(context, merchantInfo);
        SmileMetaInfoHelper.setMerchantInfo(merchantInfo);
    }
}
