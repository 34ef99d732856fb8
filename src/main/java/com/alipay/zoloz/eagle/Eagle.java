/*
 * Loads the search, behave and risk models in that order and reports a failure as an
 * EagleErrorCode value or as the code returned by Feature. The search model is required first: if
 * it is missing or fails to load, init returns before the other two are tried. The remaining
 * methods forward directly to static Feature calls.
 */
package com.alipay.zoloz.eagle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.feature.Feature;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Eagle {
    public int init(EagleInitData initData) {
        int returnCode;
        if (initData != null) {

            // Starts at the load-threshold failure code, so an absent or empty search model fails
            // init even though no load was attempted.
            int searchModelRet = -2002;
            if (initData.searchModel != null && initData.searchModel.length > 0) {
                searchModelRet = this.setSearchModel(initData.searchModel);
                EagleLog.i("add search model searchModelRet: " + searchModelRet);
            }

            if (searchModelRet != 0) {
                return searchModelRet;
            }

            // Behave and risk models are both attempted even if the other fails; a missing or
            // empty array keeps its preset failure code.
            int behaveRet = -2003;
            if (initData.behaveModel != null && initData.behaveModel.length > 0) {
                behaveRet = Feature.setBehaveModel(initData.behaveModel);
                EagleLog.i("setBehaveRiskModel behaveRet: " + behaveRet);
            }

            int riskRet = -2004;
            if (initData.riskModel != null && initData.riskModel.length > 0) {
                riskRet = Feature.setRiskModel(initData.riskModel);
                EagleLog.i("setRiskModel riskRet: " + riskRet);
            }
            // A behave failure takes priority over a risk failure. For example, behaveRet -2003
            // with riskRet 0 gives -2003, and behaveRet 0 with riskRet -2004 gives -2004.
            if (behaveRet != 0) {
                returnCode = behaveRet;
            } else {
                returnCode = riskRet != 0 ? riskRet : 0;
            }
        } else {
            // A null initData yields -2001 without touching any model.
            returnCode = -2001;
        }
        return returnCode;
    }

    public int config(FaceSearchConfig faceSearchConfig) {
        return Feature.config(faceSearchConfig);
    }

    public EagleSearchResult query(MultiFeatureInfo multiFeature) {
        return Feature.query(multiFeature);
    }

    public int configIDVerify(String config) {
        return Feature.configIDVerify(config);
    }

    public EagleSearchResult doIDVerify(MultiFeatureInfo multiFeatureInfo) {
        return Feature.doIDVerify(multiFeatureInfo);
    }

    public int setSearchModel(float[] model) {
        return Feature.loadSearchParams(model);
    }
}
