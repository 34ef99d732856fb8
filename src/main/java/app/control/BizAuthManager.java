/*
 * Holds one shared set of authorization values (mode, ticket and status) that start as
 * placeholders. They are filled either directly by setAuthInfo or by loadAuthInfo, which decrypts
 * a comma-separated record from the "feature_manager" preferences and splits it into the three
 * fields.
 */
package app.control;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BizAuthManager {
    private static final String TAG = "BizAuthManager";
    public static final BizAuthManager instance = new BizAuthManager();
    public String authKey = "";
    public String authMode = "";
    public String authSource = "";
    /**
     * Status starts as the "__INVALID__" marker rather than empty, so a state that was never
     * loaded differs from the all-empty state that loadAuthInfo writes for a short record.
     */
    public String authStatus = "__INVALID__";
    public String authTicket = "";

    public final void setAuthInfo(String authMode, String authTicket, String authStatus) {
        this.authMode = authMode;
        this.authTicket = authTicket;
        this.authStatus = authStatus;
    }

    public void loadAuthInfo(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("feature_manager", 0);
        String result = null;
        String aValue = sharedPreferences.getString("authCheckResult", null);
        // If no record is stored, or decryption yields an empty string, all three fields keep
        // their current values and nothing is reset.
        if (aValue != null) {
            result = TaobaoSecurityEncryptor.dynamicDecrypt(new ContextWrapper(context), aValue);
        }
        if (!TextUtils.isEmpty(result)) {
            // stored as "mode,ticket,status"
            String[] infos = result.split(",");
            BioLog.d(TAG, "readAuthInfo() : infos =" + infos);
            // A record with fewer than three parts clears all three fields. split drops trailing
            // empty parts, so "m,t," gives only two parts and is cleared. Parts beyond the third
            // are ignored.
            if (infos == null || infos.length < 3) {
                this.authMode = "";
                this.authTicket = "";
                this.authStatus = "";
                return;
            }
            setAuthInfo(infos[0], infos[1], infos[2]);
        }
    }
}
