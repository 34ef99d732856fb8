/*
 * Result of a face search: an overall status code, the candidates that were compared, the gallery
 * size and a string map of extra details. Each candidate is a FeatureVerifyInfo holding a face id,
 * a user id, a security level, a main score and a 3D comparison score, scores for further
 * modalities, and an optional map of extra values. All fields are public and mutable. Nothing here
 * computes or checks them, so agreement between retValue and the candidate list depends on whoever
 * fills them in.
 */
package com.alipay.zoloz.eagle;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EagleSearchResult {
    /**
     * Possible values for retValue; no constant is defined for 4.
     */
    public static final int VERIFY_SUCCESS           = 0;
    public static final int VERIFY_SUCCESS_NOTFOUND  = 1;
    public static final int VERIFY_FAILED            = 2;
    public static final int VERIFY_SUCCESS_RISK      = 3;
    public static final int VERIFY_SUCCESS_UNCERTAIN = 5;

    ////////////////////////////////Field//////////////////////////////////////
    public List<FeatureVerifyInfo> listVerifyInfo;
    public int                     retValue;
    public int                     libSize;                  // 当前底库数量
    public Map<String, String>     verifyExtraInfo;

    ////////////////////////////////Field end/////////////////////////////////

    /**
     * Constructor
     */
    public EagleSearchResult() {
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through.
     * libSize stays 0 and verifyExtraInfo stays null.
     */
    public EagleSearchResult(int retValue, List<FeatureVerifyInfo> listFeatureVerifyInfos) {
        this.retValue = retValue;
        this.listVerifyInfo = listFeatureVerifyInfos;
    }

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class FeatureVerifyInfo {

        public static final String KEY_USER_NAME = "userName";
        public static final String KEY_LOGON_ID  = "logonId";
        public static final String KEY_ACCOUNTID = "accountId";
        public static final String KEY_EXTRAS    = "extras";
        public static final String KEY_FACTOR = "factor";
        public static final String KEY_ZID    = "zid";
        public static final String KEY_FACTOR_TYPE    = "factorType";
        public static final String KEY_DUPLICATE    = "isDuplicate";


        public String faceID;
        public String uid;
        public int    securityLevel;
        public float  compScore;
        public float  compScore3D;
        public float  compScoreIr;
        public float  compScoreHs;
        public float  compScorePo;
        public float  compScoreIris;
        public Map<String, Object> extraInfo;

        public FeatureVerifyInfo() {
        }

        /**
         * Leaves extraInfo null and the IR, Hs, Po and iris scores at 0.0. For such an object,
         * toString shows "extraInfo=[null]".
         */
        public FeatureVerifyInfo(String faceID, String uid, int securityLevel, float compScore, float compScore3D) {
            this.faceID = faceID;
            this.uid = uid;
            this.securityLevel = securityLevel;
            this.compScore = compScore;
            this.compScore3D = compScore3D;
        }

        /**
         * Same as the five-value form, but it also keeps a reference to the caller's map as
         * extraInfo, without copying it.
         */
        public FeatureVerifyInfo(String faceID, String uid, int securityLevel, float compScore, float compScore3D, Map<String, Object> info) {
            this.faceID = faceID;
            this.uid = uid;
            this.securityLevel = securityLevel;
            this.compScore = compScore;
            this.compScore3D = compScore3D;
            this.extraInfo = info;
        }

        /**
         * Entries are joined with ", " using each Map.Entry's toString, in the map's own iteration
         * order. A map holding zid -> "a1" and factor -> 2 gives "extraInfo=[zid=a1, factor=2]" or
         * the reverse order.
         */
        @Override
        public String toString() {
            return "FeatureVerifyInfo{" +
                "faceID='" + faceID + '\'' +
                ", uid='" + uid + '\'' +
                ", securityLevel=" + securityLevel +
                ", compScore=" + compScore +
                ", compScore3D=" + compScore3D +
                ", compScoreIr=" + compScoreIr +
                ", compScoreHs=" + compScoreHs +
                ", compScorePo=" + compScorePo +
                ", compScoreIris=" + compScoreIris +
                ", extraInfo=[" + (extraInfo == null ? "null" :  TextUtils.join(", ", extraInfo.entrySet())) + "]" +
                '}';
        }
    }
}
