/*
 * Wraps one Eagle engine behind a singleton, feeding it face features and turning its answers into
 * FeatureVerifyResult objects. loadSearchModelData must succeed (engine init returning 0) before
 * any search method does work. config stores the event callback. When capacity flag 8 is set,
 * config also copies the face-search settings into a FaceSearchConfig that is pushed to the
 * engine. doFaceSearch queries with the first person's multimodal feature and writes the converted
 * result, library size and extra info back into that person and the data. The two getEagle…
 * methods return the raw engine result, or null on any bad input.
 */
package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.Eagle;
import com.alipay.zoloz.eagle.EagleDTXStatus;
import com.alipay.zoloz.eagle.EagleInitData;
import com.alipay.zoloz.eagle.EagleSearchResult;
import com.alipay.zoloz.eagle.FaceSearchConfig;
import com.alipay.zoloz.eagle.MultiFeatureInfo;
import com.alipay.zoloz.pelsafen.PelsafenLog;
import com.alipay.zoloz.pelsafen.PelsafenRecordLogger;
import com.alipay.zoloz.pelsafen.algorithm.IPelsafenDelegate;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenFaceSearchConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EagleWrapper {
    private static final String TAG = "EagleWrapper";
    /**
     * Created eagerly when the class loads, so getInstance normally just returns this object.
     */
    private static EagleWrapper instance = new EagleWrapper();
    private IPelsafenDelegate mCallback;
    private FaceSearchConfig mSearchConfig;
    private boolean enableFaceSearch = false;
    /**
     * The DTX flags are set by config and then read by doFaceSearch, which records them in the
     * state log.
     */
    private boolean isSupportDtx = false;
    private boolean isDtxOpen = false;
    private Eagle mEagle = new Eagle();

    /**
     * Set to true only by a successful loadSearchModelData; nothing here resets it.
     */
    private boolean hasInited = false;

    /**
     * searchResult and its listVerifyInfo must be non-null. Entries are converted one by one in
     * the engine's order.
     */
    public static FeatureVerifyResult convertSearchResult(EagleSearchResult searchResult) {
        FeatureVerifyResult mResult = new FeatureVerifyResult();
        mResult.retValue = convertEagleToFeatureCode(searchResult.retValue);
        mResult.listVerifyInfo = new ArrayList<FeatureVerifyResult.FeatureVerifyInfo>();

        for(EagleSearchResult.FeatureVerifyInfo info : searchResult.listVerifyInfo) {
            FeatureVerifyResult.FeatureVerifyInfo tmpInfo = convertVerifyInfo(info);
            mResult.listVerifyInfo.add(tmpInfo);
        }
        return mResult;
    }

    /**
     * Copies each score and id field. extraInfo is assigned by reference, so both objects share
     * the same map.
     */
    private static FeatureVerifyResult.FeatureVerifyInfo convertVerifyInfo(EagleSearchResult.FeatureVerifyInfo info) {
        FeatureVerifyResult.FeatureVerifyInfo mInfo = new FeatureVerifyResult.FeatureVerifyInfo();
        mInfo.compScore = info.compScore;
        mInfo.compScore3D = info.compScore3D;
        mInfo.compScoreIr = info.compScoreIr;
        mInfo.compScoreHs = info.compScoreHs;
        mInfo.compScorePo = info.compScorePo;
        mInfo.compScoreIris = info.compScoreIris;
        mInfo.securityLevel = info.securityLevel;
        mInfo.faceID = info.faceID;
        mInfo.uid = info.uid;
        mInfo.extraInfo = info.extraInfo;
        return mInfo;
    }

    /**
     * Returns the singleton instance, creating it if needed.
     */
    public static EagleWrapper getInstance() {
        if(instance == null) {
            instance = new EagleWrapper();
        }
        return instance;
    }

    /**
     * Config eagle wrapper
     * @param callback
     * @param config
     */
    public void config(IPelsafenDelegate callback, PelsafenFaceServiceConfig config) {
        // The callback is kept even when face search is disabled, so doFaceSearch still sends its
        // event.
        this.mCallback = callback;

        // bit 8 of the capacity flags enables face search
        enableFaceSearch = ((config.taskFlowConfig.capacity & 8) == 8);
        // Example: capacity 12 gives 12 & 8 = 8, so search is enabled; capacity 7 gives 0, so it
        // is disabled and nothing else is configured.
        if(enableFaceSearch) {
            // The config object is reused across calls and each field is overwritten on every
            // enabled call.
            if(mSearchConfig == null) {
                mSearchConfig = new FaceSearchConfig();
            }
            PelsafenFaceSearchConfig pelsafenCacheConfig = config.faceSearchConfig;
            mSearchConfig.topN = pelsafenCacheConfig.topN;
            mSearchConfig.securityLevel = pelsafenCacheConfig.securityLevel;
            mSearchConfig.dctBehaviorPara = pelsafenCacheConfig.dctBehaviorPara;
            mSearchConfig.riskControlPara = pelsafenCacheConfig.riskControlPara;
            mSearchConfig.enableDctBehavior = pelsafenCacheConfig.enableDctBehavior;

            /* dtx */
            isSupportDtx = EagleDTXStatus.getInstance().isSupportDTX();
            isDtxOpen = pelsafenCacheConfig.enableDtx;

            // DTX is turned on in the engine only when the caller asks for it and the device
            // supports it. Example: enableDtx true on an unsupported device gives false.
            mSearchConfig.enableDtx = isDtxOpen && isSupportDtx;
            PelsafenLog.i(TAG, "supportDtx: " + isSupportDtx + "isDtxOpen: " + isDtxOpen);

            mSearchConfig.enableRiskControl = pelsafenCacheConfig.enableRiskControl;
            mSearchConfig.dctRiskMainControl = pelsafenCacheConfig.dctRiskMainControl;
            mSearchConfig.deltaT = pelsafenCacheConfig.deltaT;
            mSearchConfig.searchConfigJson = pelsafenCacheConfig.searchConfigJson;
            // The whole config is pushed to the engine on every enabled call; no change reaches
            // the engine without this.
            mEagle.config(mSearchConfig);
        } else {
            PelsafenLog.E(TAG, "config", "enableFaceSearch: " + enableFaceSearch);
        }
    }

    public void configIDVerify(String config) {
        // The config string is handed to the engine unchanged.
        mEagle.configIDVerify(config);
    }

    /**
     * @param pelsafenData : PelsafenFaceData
     * @return result code of FeatureVerifyResult, VERIFY_FAILED if the search could not run
     */
    public int doFaceSearch(PelsafenFaceData pelsafenData) {

        // This stays the result whenever the wrapper is not inited or the input has no usable
        // feature.
        int retValue = FeatureVerifyResult.VERIFY_FAILED;

        // The DTX state is recorded on every call, before any input check and even when not
        // inited.
        HashMap<String, String> userDefineMeta = new HashMap<>(2);
        userDefineMeta.put("param1", Boolean.toString(isDtxOpen));
        userDefineMeta.put("param2", Boolean.toString(isSupportDtx));
        userDefineMeta.put("param3", EagleDTXStatus.getInstance().getVersion());
        PelsafenRecordLogger.getInstance().submit("zf_dtx_state", userDefineMeta);

        if(null != mCallback) {
            // Event -30 is sent before the search whatever its outcome. Session id is -1 when
            // pelsafenData is null.
            PelsafenFaceData data = new PelsafenFaceData(-30);
            // The event goes out whether or not the search can run.
            data.setSessionId( null != pelsafenData ? pelsafenData.getSessionId() : -1);
            mCallback.handleEventTriggered(-30, data);
        }

        if(!hasInited) {
            PelsafenLog.e(TAG," has not inited !!!");
        } else if (null != pelsafenData && null != pelsafenData.getPersonInfo() && !pelsafenData.getPersonInfo().isEmpty()) {
            ArrayList<PelsafenPersonInfo> personInfos = pelsafenData.getPersonInfo();
            MultiFeatureInfo info = personInfos.get(0).getMultiModalFeature();
            if(null != info && !info.features.isEmpty()) {
                // Builds a fresh query from the stored features and mask flag rather than passing
                // the stored object.
                MultiFeatureInfo queryInfo = new MultiFeatureInfo(0, info.features, info.isMask);
                EagleSearchResult searchResult = mEagle.query(queryInfo);
                FeatureVerifyResult mResult = convertSearchResult(searchResult);
                // The converted result and the library size are attached to the first person, so
                // callers read them from pelsafenData and not only from the return value.
                personInfos.get(0).setFeatureVerifyResult(mResult);

                PelsafenFeatureLibInfo libInfo = new PelsafenFeatureLibInfo();
                libInfo.libSize = searchResult.libSize;
                personInfos.get(0).setFeatureLibInfo(libInfo);

                // The code returned is the engine code after convertEagleToFeatureCode.
                retValue = mResult.retValue;

                // verifyExtraInfo must be non-null. Each entry is copied into pelsafenData's extras.
                Map<String, String> tmpMap = searchResult.verifyExtraInfo;
                for(String key : tmpMap.keySet()) {
                    pelsafenData.setExtra(key, tmpMap.get(key));
                    PelsafenLog.d(TAG, "verifyExtraInfo key: " + key + " value: " + tmpMap.get(key));
                }

            } else {
                PelsafenLog.e(TAG, " feature data empty!!!");
            }
        } else {
            PelsafenLog.e(TAG, "data error");
        }

        // enableFaceSearch is only logged here; it does not decide whether the search above runs.
        PelsafenLog.w(TAG, "doFaceSearch enableFaceSearch: " + enableFaceSearch);
        return retValue;
    }

    /**
     * Uses the same input checks as getEagleSearchResult, but calls the engine's ID verification
     * instead of query. Each failed check logs and returns null. Unlike doFaceSearch, nothing is
     * written back into pelsafenData and no event is sent.
     */
    public EagleSearchResult getEagleIDVerifyResult(PelsafenFaceData pelsafenData){
        if(!hasInited) {
            PelsafenLog.e(TAG, "getEagleIDVerifyResult failed: EagleWrapper not inited");
            return null;
        }
        if(null == pelsafenData){
            PelsafenLog.e(TAG, "getEagleIDVerifyResult failed: parameter data is null");
            return null;
        }
        ArrayList<PelsafenPersonInfo> personInfos = pelsafenData.getPersonInfo();
        if(null == personInfos){
            PelsafenLog.e(TAG, "getEagleIDVerifyResult failed: parameter data personInfos is null");
            return null;
        }
        if(personInfos.size() == 0){
            PelsafenLog.e(TAG, "getEagleIDVerifyResult failed: parameter data personInfos is empty");
            return null;
        }

        MultiFeatureInfo info = personInfos.get(0).getMultiModalFeature();
        if(null == info){
            PelsafenLog.e(TAG, "getEagleIDVerifyResult failed: parameter data's person info has no feature");
            return null;
        }
        if(info.features.isEmpty()){
            PelsafenLog.e(TAG, "getEagleIDVerifyResult failed: parameter data's person info feature is empty");
            return null;
        }

        MultiFeatureInfo queryInfo = new MultiFeatureInfo(0, info.features, info.isMask);

        return mEagle.doIDVerify(queryInfo);
    }

    /**
     * Returns the engine's raw query result for the first person's feature, or null if not inited
     * or the input is missing or empty. Nothing is converted or stored in pelsafenData.
     */
    public EagleSearchResult getEagleSearchResult(PelsafenFaceData pelsafenData){
        if(!hasInited) {
            PelsafenLog.e(TAG, "getEagleSearchResult failed: EagleWrapper not inited");
            return null;
        }
        if(null == pelsafenData){
            PelsafenLog.e(TAG, "getEagleSearchResult failed: parameter data is null");
            return null;
        }
        ArrayList<PelsafenPersonInfo> personInfos = pelsafenData.getPersonInfo();
        if(null == personInfos){
            PelsafenLog.e(TAG, "getEagleSearchResult failed: parameter data personInfos is null");
            return null;
        }
        if(personInfos.size() == 0){
            PelsafenLog.e(TAG, "getEagleSearchResult failed: parameter data personInfos is empty");
            return null;
        }

        MultiFeatureInfo info = personInfos.get(0).getMultiModalFeature();
        if(null == info){
            PelsafenLog.e(TAG, "getEagleSearchResult failed: parameter data's person info has no feature");
            return null;
        }
        if(info.features.isEmpty()){
            PelsafenLog.e(TAG, "getEagleSearchResult failed: parameter data's person info feature is empty");
            return null;
        }

        MultiFeatureInfo queryInfo = new MultiFeatureInfo(0, info.features, info.isMask);

        return mEagle.query(queryInfo);
    }

    public boolean isEnableFaceSearch() {
        return enableFaceSearch;
    }

    /**
     * @return true if eagle wrapper had inited, otherwise return false
     */
    public boolean isInited() {
        return hasInited;
    }

    /**
     * Initializes the search engine with the given model data, once.
     * @param initData
     */
    public synchronized void loadSearchModelData(EagleInitData initData) {
        if(null == initData || hasInited) {
            PelsafenLog.e(TAG, "loadSearchModelData error,hasInited = " + hasInited);
            return;
        }

        // Only the model sizes are logged; any of the three models may be null here.
        if(null != initData.behaveModel) {
            PelsafenLog.w(TAG, "behaveModel size: " + initData.behaveModel.length);
        }

        if(null != initData.riskModel) {
            PelsafenLog.w(TAG, "riskModel size: " + initData.riskModel.length);
        }

        if(null != initData.searchModel) {
            PelsafenLog.w(TAG,"init search model len:" + initData.searchModel.length);
        }

        int ret = mEagle.init(initData);
        if(ret == 0) {
            hasInited = true;
        } else {
            PelsafenLog.e(TAG,"loadSearchModelData error");
        }
    }

    /**
     * 将EAGLE返回值转换合并为CACHE的返回值
     */
    private static int convertEagleToFeatureCode(int eagleRet) {
        int cacheCode = eagleRet;
        switch (eagleRet) {
            case 0:
                cacheCode = FeatureVerifyResult.VERIFY_SUCCESS;
                break;
            case 1:
                cacheCode = FeatureVerifyResult.VERIFY_SUCCESS_NOTFOUND;
                break;
            case 3:
                cacheCode = FeatureVerifyResult.VERIFY_SUCCESS_RISK;
                break;
            case 5:
                cacheCode = FeatureVerifyResult.VERIFY_SUCCESS_UNCERTAIN;
                break;
            case 2:
                cacheCode = FeatureVerifyResult.VERIFY_FAILED;
                break;
        }
        return cacheCode;
    }

}
