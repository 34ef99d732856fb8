/*
 * Holds the input for a face-scene request and turns it into an Android Bundle of preload
 * parameters. setExt parses the ext text into extJsonObj, which getSpaceCode, correct and
 * generatePreloadParams then read, and correct can add to it. Call setExt before correct, and
 * correct before generatePreloadParams. A later setExt with non-empty, parseable text replaces
 * extJsonObj and drops what correct added.
 */
package com.alipay.dragonfly.booth.transaction.module;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Set;

@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "unknown", Level = "product", Product="业务组件")
public class FaceEasterInput {
    private static final String TAG = FaceEasterInput.class.getSimpleName();
    public String option; // 面容场景
    public String token; // {@link tokenType} type的值
    public String tokenType; // token 的类型
    public String ext; // 扩展字段
    private String spaceCode;
    public String caller; // 服务标识，
    public String appId;
    public String metaInfo; // 刷脸的 metaInfo
    /**
     * ext 解析后的 JSON
     * */
    public JSONObject extJsonObj;

    /**
     * Only a String is accepted; any other type, including null, leaves both fields untouched. An
     * empty string sets ext but keeps the earlier extJsonObj. Text that fails to parse is logged
     * and also leaves extJsonObj as it was.
     */
    public void setExt(Object ext) {
        if (ext instanceof String) {
            this.ext = (String)ext;
            if (!TextUtils.isEmpty(this.ext)) {
                try {
                    this.extJsonObj = JSON.parseObject((String)ext);
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
        }
    }

    /**
     * A non-empty spaceCode set through the setter wins. Otherwise the spaceCode key inside ext is
     * used, and the result is null when neither exists.
     */
    public String getSpaceCode() {
        if (!TextUtils.isEmpty(spaceCode)) {
            return spaceCode;
        }
        if (extJsonObj != null) {
            return extJsonObj.getString("spaceCode");
        }
        return null;
    }

    public void setSpaceCode(Object spaceCode) {
        if (spaceCode instanceof String) {
            this.spaceCode = (String) spaceCode;
        }
    }

    public void correct() {
        // tokenType 为 iotLoginSessionId 时，将 token 放入 ext 的 iotLoginSessionId 中
        if (TextUtils.equals(tokenType, "iotLoginSessionId")) {
            if (extJsonObj == null) {
                extJsonObj = new JSONObject();
            }
            // This overwrites any iotLoginSessionId already in ext.
            extJsonObj.put("iotLoginSessionId", token);
        }
    }

    public Bundle generatePreloadParams() {
        Bundle bundle = new Bundle();
        if (extJsonObj != null) {
            // Each ext entry whose key and string value are both non-empty is copied flat into the
            // bundle, and the whole object is added under ext. For example, {"a":"1","b":""} gives
            // a=1 plus ext. Later puts override same-named keys, so ext entries named appid or
            // spaceCode are always replaced.
            Set<String> keySet = extJsonObj.keySet();
            for (String key : keySet) {
                if (!TextUtils.isEmpty(key)) {
                    String v = extJsonObj.getString(key);
                    if (!TextUtils.isEmpty(v)) {
                        bundle.putString(key, v);
                    }
                }
            }
            bundle.putString("ext", extJsonObj.toJSONString());
        }

        // Token types ftoken and securityCode both go out under the ftoken key; any other
        // tokenType adds no token entry.
        if (TextUtils.equals(tokenType, "ftoken") || TextUtils.equals(tokenType, "securityCode")) {
            bundle.putString("ftoken", token);
        } else if (TextUtils.equals(tokenType, "barcode")) {
            bundle.putString("barcode", token);
        } else if (TextUtils.equals(tokenType, "tradeNo")) {
            bundle.putString("tradeNo", token);
        }

        // appid and spaceCode are put even when null.
        bundle.putString("appid", appId);
        bundle.putString("spaceCode", getSpaceCode());
        return bundle;
    }

    @Override
    public String toString() {
        // Leaves out metaInfo and the parsed extJsonObj; ext appears only as its raw text.
        return "FaceEasterInput{" +
                "option='" + option + '\'' +
                ", token='" + token + '\'' +
                ", tokenType='" + tokenType + '\'' +
                ", ext='" + ext + '\'' +
                ", spaceCode='" + spaceCode + '\'' +
                ", caller='" + caller + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }
}
