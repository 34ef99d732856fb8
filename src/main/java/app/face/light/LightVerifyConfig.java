/*
 * Derives light face verify settings from a BioAppDescription's ext properties into one shared
 * instance. Light verify is turned on only when the enable flag is true and a features map is
 * present. In that case the map is kept and detection is configured with verifyMode 1 under
 * "facepay".
 */
package app.face.light;

import app.quavorio.config2.DetectConfig;
import app.text.LogHelper2;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", BundleName="iot-component-scanfaceservice", Level="product", Product="业务组件")
public class LightVerifyConfig {
    private static final String TAG = "b";
    public static final LightVerifyConfig instance = new LightVerifyConfig();
    public boolean lightVerifyEnable = false;
    public Map<String, byte[]> verifyFeatures = null;

    public void parseLightVerifyConfig(BioAppDescription bioAppDescription) {
        // Both fields are reset first, so a description without the keys turns light verify off
        // instead of keeping the previous call's state.
        this.lightVerifyEnable = false;
        this.verifyFeatures = null;
        Map<String, Object> map = bioAppDescription.getExtProperty();
        // A missing key counts as false; a present value that is not a Boolean throws
        // ClassCastException, and a null value fails on unboxing.
        boolean verifyEnable = map.containsKey("light_face_verify_enable") && ((Boolean)map.get("light_face_verify_enable")).booleanValue();
        Map features = null;
        if (map.containsKey("light_face_verify_features")) {
            features = (Map)map.get("light_face_verify_features");
        }
        // For example, the enable flag true with no features entry leaves lightVerifyEnable false
        // and DetectConfig untouched.
        if (verifyEnable && features != null) {
            this.lightVerifyEnable = true;
            this.verifyFeatures = features;
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("verifyMode", "1");
            DetectConfig.instance.configure(hashMap, 0, "facepay", true);
        }
        BioLog.d(TAG, LogHelper2.create("lightVerifyEnable = ").append(this.lightVerifyEnable).toString());
    }
}
