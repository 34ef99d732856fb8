/*
 * Describes a service to start, parsed from JSON: its type, code, minimum version and start
 * parameters, plus an optional DynamicExtModel built from the clientParams entry. getDynamicModel
 * does the parsing. Most other accessors forward to the extension model and return null when it is
 * absent. getAddStartParams narrows the start parameters to the keys listed in the extension's
 * sevicesKey, and getStringKeys splits its stringKey list.
 */
package com.alipay.dragonfly.booth.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DynamicModel {
    private static final String TAG = DynamicModel.class.getSimpleName();

    private String serviceType = null;// 服务类型
    private String serviceCode = null;// 服务code
    private String minVersion = null;// 最小版本
    private DynamicExtModel extModel = null;// 扩展模型
    /**
     * Set by getDynamicModel from the "startParams" key.
     */
    private JSONObject mStartParams = null;// 服务启动参数

    /**
     * Returns null for null input or when the first parse throws. extModel stays null when
     * clientParams is absent, null, or fails to parse. Any error after the first parse is logged,
     * and the partly filled model is still returned.
     */
    public static DynamicModel getDynamicModel(JSONObject jsonObject) {
        DynamicModel returnModel = null;
        if (jsonObject != null) {
            try {
                returnModel = JSON.parseObject(jsonObject.toJSONString(), DynamicModel.class);
                // startParams类型不是string类型所以这里需要额外处理
                if (jsonObject.containsKey("startParams")) {
                    JSONObject object = jsonObject.getJSONObject("startParams");
                    returnModel.mStartParams = object;
                }
                // clientParams类型不是string类型所以这里需要额外处理
                if (jsonObject.containsKey("clientParams")) {
                    JSONObject clientParams = jsonObject.getJSONObject("clientParams");
                    // A null nested model is stored as is, so every ext-based getter then returns
                    // null.
                    DynamicExtModel extModel = DynamicExtModel.getExDynamicModel(clientParams);
                    returnModel.extModel = extModel;
                }

            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
        return returnModel;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public JSONObject getmStartParams() {
        return mStartParams;
    }

    public void setmStartParams(JSONObject mStartParams) {
        this.mStartParams = mStartParams;
    }

    public DynamicExtModel getExtModel() {
        return extModel;
    }

    public void setExtModel(DynamicExtModel extModel) {
        this.extModel = extModel;
    }

    /**
     * Start parameters carried inside clientParams, separate from the top-level mStartParams.
     */
    public JSONObject getClientStartParams() {
        if (null == extModel) {
            return null;
        } else {
            return extModel.getStartParams();
        }
    }

    /**
     * Returns null without start params, and the full mStartParams when there is no ext model, no
     * sevicesKey, or an exception. Otherwise it builds a new object with only the listed keys.
     * Example: params {a:1,b:2,c:3} with sevicesKey "a,c,x" gives {a:1,c:3}; x is skipped as
     * absent. Keys are not trimmed, so "a, c" looks up " c".
     */
    public JSONObject getAddStartParams() {
        if (null == mStartParams) {
            return null;
        }
        if (null == extModel) {
            return mStartParams;
        }
        try {

            String sevicesKey = extModel.getSevicesKey();

            if (sevicesKey == null) {
                return mStartParams;
            }

            // An empty sevicesKey splits to one empty name, so the result holds only an entry
            // under the empty key, if one exists.
            String[] sevices = sevicesKey.split(",");
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < sevices.length; i++) {
                String key = sevices[i];
                if (mStartParams.containsKey(key)) {
                    jsonObject.put(key, mStartParams.get(key));
                }
            }
            return jsonObject;
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return mStartParams;
    }

    public JSONObject getCheckParams() {
        if (null == extModel) {
            return null;
        } else {
            return extModel.getCheckParams();
        }
    }

    /**
     * Returns null without an ext model or with an empty stringKey. Example: "a,b," gives
     * ["a","b"], because String.split drops trailing empty pieces.
     */
    public String[] getStringKeys() {
        if (null != extModel) {
            try {
                String stringKey = extModel.getStringKey();
                if (!TextUtils.isEmpty(stringKey)) {
                    return stringKey.split(",");
                }
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }
        return null;
    }

    public JSONObject getCheckBpassReturn() {
        if (null == extModel) {
            return null;
        } else {
            return extModel.getCheckBpassReturn();
        }
    }

    /**
     * Returns null for missing params, an empty key or an absent key. Present values are turned
     * into text by fastjson's getString, and a stored null stays null.
     */
    public String getStartParamsForkey(String key) {
        if (null == mStartParams || TextUtils.isEmpty(key)) {
            return null;
        }
        if (mStartParams.containsKey(key)) {
            return mStartParams.getString(key);
        }

        return null;
    }
}
