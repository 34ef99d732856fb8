/*
 * Holds the outcome of a face feature search: a result code plus one FeatureVerifyInfo for each
 * candidate match. EagleWrapper fills it by converting the engine's search result, copying the
 * code and each candidate's scores, ids, security level and extra map. The nested class also
 * carries string key constants, and both classes give a readable toString for logging.
 */
package com.alipay.zoloz.pelsafen.face;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FeatureVerifyResult {

    /**
     * The codes are 0–3 and 5. The conversion in EagleWrapper passes unlisted engine codes
     * through, so retValue can hold other values too.
     */
    public final static int VERIFY_SUCCESS = 0;
    public final static int VERIFY_SUCCESS_NOTFOUND = 1;
    public final static int VERIFY_FAILED = 2;
    public final static int VERIFY_SUCCESS_RISK = 3;
    public final static int VERIFY_SUCCESS_UNCERTAIN = 5;

    public int retValue;
    /**
     * This stays null after the no-arg constructor until a caller sets it; toString prints "null"
     * in that case.
     */
    public List<FeatureVerifyInfo> listVerifyInfo;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("FeatureVerifyResult{");
        sb.append("retValue='").append(retValue).append('\'');
        // Example: a list of three entries gives "infoSize=3". No comma separates this from the
        // retValue part.
        sb.append("infoSize=").append(listVerifyInfo != null ? listVerifyInfo.size() + "" : "null");
        sb.append('}');
        return sb.toString();
    }

    public FeatureVerifyResult() {

    }

    public FeatureVerifyResult(int retValue, List<FeatureVerifyInfo> listVerifyInfo) {
        this.retValue = retValue;
        this.listVerifyInfo = listVerifyInfo;
    }

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class FeatureVerifyInfo {

        public String faceID;
        public String uid;
        public int securityLevel;
        public float compScore;
        public float compScore3D;
        public float compScoreIr;
        public float compScoreHs;         // HS
        public float compScorePo;         // PO
        public float compScoreIris;       // iris verify score

        /**
         * The map may be null; toString prints "null" in its place.
         */
        public Map<String, Object> extraInfo;

        /**
         * Nothing in this file reads these KEY_ constants; they only give fixed key names to code
         * that does.
         */
        public static final String KEY_USER_NAME = "userName";
        public static final String KEY_DUPLICATE = "isDuplicate";

        public FeatureVerifyInfo() {

        }

        /**
         * @param faceID One of the IDs used to identify a image
         * @param uid The necessary information about who the face belongs to
         * @param securityLevel The security level used in identify this face
         * @param compScore The score between the face provided and the face in database
         * @param compScore3D The 3d score between the face provided and the face in database
         */
        public FeatureVerifyInfo(String faceID, String uid, int securityLevel, float compScore, float compScore3D) {
            // Neither short constructor sets the Ir, Hs, Po or Iris scores, so they stay 0.0. This
            // one also leaves extraInfo null.
            this.faceID = faceID;
            this.uid = uid;
            this.securityLevel = securityLevel;
            this.compScore = compScore;
            this.compScore3D = compScore3D;
        }

        public FeatureVerifyInfo(String faceID, String uid, int securityLevel, float compScore, float compScore3D, Map<String, Object> extraInfo) {
            this.faceID = faceID;
            this.uid = uid;
            this.securityLevel = securityLevel;
            this.compScore = compScore;
            this.compScore3D = compScore3D;
            this.extraInfo = extraInfo;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("FeatureVerifyInfo{");
            sb.append("faceID='").append(faceID).append('\'');
            sb.append(", uid='").append(uid).append('\'');
            sb.append(", securityLevel=").append(securityLevel);
            sb.append(", compScore=").append(compScore);
            sb.append(", compScore3D=").append(compScore3D);
            sb.append(", compScoreIr=").append(compScoreIr);
            sb.append(", compScoreHS =").append(compScoreHs);
            sb.append(", compScorePO =").append(compScorePo);
            sb.append(", compScoreIris=").append(compScoreIris);
            // Entries are joined with ", " in the map's own iteration order, each in its
            // "key=value" form, for example "[a=1, b=2]".
            sb.append(", extraInfo=[").append(extraInfo == null ? "null" : TextUtils.join(", ", extraInfo.entrySet())).append("]");
            sb.append('}');
            return sb.toString();
        }

        public static final String KEY_EXTRAS = "extras";
        public static final String KEY_ACCOUNTID = "accountId";
        public static final String KEY_LOGON_ID = "logonId";
        public static final String KEY_FACTOR = "factor";
        public static final String KEY_FACTOR_TYPE = "factorType";
        public static final String KEY_ZID = "zid";
    }
}
