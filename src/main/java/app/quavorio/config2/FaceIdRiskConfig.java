/*
 * Holds risk flags and parameters for face ID risk checks, and supplies a database password that
 * persists in SharedPreferences across runs. The first time no password is stored, one is created
 * as a random UUID, saved, and then cached in this object.
 */
package app.quavorio.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.text.LogHelper2;

import java.util.HashMap;
import java.util.UUID;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceIdRiskConfig {
    private static final String TAG = "a";
    public static final String prefsName = "a";
    public boolean riskFlag = false;
    public boolean riskFlag2 = false;
    public HashMap<String, String> params = new HashMap<String, String>();
    public String faceIdRiskPwd;

    public FaceIdRiskConfig() {
        riskFlag = false;
        riskFlag2 = false;
        params = new HashMap<String, String>();
    }

    /**
     * Returns the cached value when one is set. Otherwise a fresh UUID serves as the default for
     * the lookup. If the lookup returns exactly that UUID, nothing was stored yet, so the UUID is
     * saved with commit, which writes synchronously. context is used only when nothing is cached.
     */
    public final String getFaceIdRiskPwd2(Context context) {
        if (!TextUtils.isEmpty(faceIdRiskPwd)) {
            return faceIdRiskPwd;
        }
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        String defValue = UUID.randomUUID().toString();
        String pwd = defValue;
        faceIdRiskPwd = prefs.getString("face_id_risk_db_pwd", defValue);

        if (defValue.equals(faceIdRiskPwd)) {
            pwd = faceIdRiskPwd;

            // store the defValue.
            BioLog.d(TAG, "storeFaceIdRiskPwd()");
            boolean result = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString("face_id_risk_db_pwd", pwd).commit();
        }

        BioLog.d(TAG, "getFaceIdRiskPwd()");
        return faceIdRiskPwd;
    }

    @Override
    public String toString() {
        StringBuilder sb = LogHelper2.create("FaceIdRiskConfig{");
        sb.append(", params=").append(params);
        sb.append(",}");
        return sb.toString();
    }
}
