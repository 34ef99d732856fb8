/*
 * Fills an outgoing RPC request's extra-info map with merchant and device identifiers. It reads
 * the current merchant record from the meta-info helper and the machine-info singleton, and copies
 * each value only when it is non-empty. A blank or missing field therefore leaves any entry the
 * map already has under that key untouched.
 */
package app.quavorio.marketing;

import android.text.TextUtils;

import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MachineInfo;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.marketing.MarketingConfigRequest;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class MerchantExtInfoProvider implements MarketingConfigRequest {
    public MerchantExtInfoProvider() {
        super();
    }

    /**
     * Changes the caller's map in place, and a present, non-empty value replaces any existing
     * entry with the same key.
     */
    public void addRpcRequestExtInfo(Map<String, String> extInfo) {
        MerchantInfo merchantInfo = SmileMetaInfoHelper.getMerchantInfo();
        MachineInfo machineInfo = MachineInfo.getInstance();
        // With no merchant record none of the six merchant keys are written, but the camera model
        // below is still checked on its own.
        if(merchantInfo != null) {
            if(!TextUtils.isEmpty(merchantInfo.getIsvPid())) {
                extInfo.put("isvPid", merchantInfo.getIsvPid());
            }

            if(!TextUtils.isEmpty(merchantInfo.getIndustryBizType())) {
                extInfo.put("industryBizType", merchantInfo.getIndustryBizType());
            }

            if(!TextUtils.isEmpty(merchantInfo.getAppId())) {
                extInfo.put("appId", merchantInfo.getAppId());
            }

            if(!TextUtils.isEmpty(merchantInfo.getMerchantId())) {
                extInfo.put("merchantId", merchantInfo.getMerchantId());
            }

            if(!TextUtils.isEmpty(merchantInfo.getGroupId())) {
                extInfo.put("groupId", merchantInfo.getGroupId());
            }

            if(!TextUtils.isEmpty(merchantInfo.getLogicGroupId())) {
                extInfo.put("logicGroupId", merchantInfo.getLogicGroupId());
            }
        }

        if(machineInfo != null && !TextUtils.isEmpty(machineInfo.getCameraModel())) {
            extInfo.put("cameraModel", machineInfo.getCameraModel());
        }
    }
}
