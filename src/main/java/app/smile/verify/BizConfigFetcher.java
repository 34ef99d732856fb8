package app.smile.verify;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.SmileToMetaInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Fetches the biz config id a verify needs when the config service holds none ("bizConfigId").
 * No gateway operation of the program answers a biz config id (the biz-config gateway answers keys
 * for a config type), so there is nothing to ask: the fetch answers "", the callers' missing-config path.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BizConfigFetcher {
    private static final String TAG = "BizConfigFetcher";

    public String fetchBizConfig(SmileToMetaInfo metaInfo, String deviceNum) {
        BioLog.w(TAG, "no biz config id configured, device " + deviceNum);
        return "";
    }
}
