/*
 * Holds the face-recognition mode taken from a server configuration map, shared through one
 * eagerly created static instance; applyConfigMap updates faceMode and toString renders it for
 * logs.
 */
package face.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import app.text.LogHelper2;

import java.util.Map;

/**
 * 人脸识别模式配置，从服务端配置中解析 faceMode。
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice",ExportJarName = "unknown",Level = "product",Product = "业务组件")
public class FaceModeConfig {

    private static final String TAG = "c";
    public static FaceModeConfig instance = new FaceModeConfig();

    //人脸识别的模式
    public String faceMode;

    public FaceModeConfig() {
        this.faceMode = null;
    }

    /**
     * 解析服务端下发的配置，更新 faceMode
     * @param map 服务端配置信息，优先读取 zolozConfig 中的 faceMode，否则读取 faceMode
     */
    public void applyConfigMap(final Map<String, String> map) {
        // A zolozConfig entry takes priority: once that key exists, a top-level faceMode key is
        // ignored, even if the JSON lacks faceMode or fails to parse.
        if (map.containsKey("zolozConfig")) {
            String modeConfig = map.get("zolozConfig");
            try {
                JSONObject jsonObject = JSON.parseObject(modeConfig);
                String faceModeInner = jsonObject.getString("faceMode");
                // An empty or missing inner faceMode keeps the previous value instead of clearing
                // it.
                if(!TextUtils.isEmpty(faceModeInner)){
                    this.faceMode = faceModeInner;
                }
            } catch (Exception exception) {
                // Any parse or read failure is only logged, so faceMode keeps its prior value.
                BioLog.e(TAG ,"parse JSONObject ZFaceModeConfig Exception:", exception);
            }
        } else {
            if (map.containsKey("faceMode")) {
                // The value is copied as is here, so an empty or null entry replaces the previous
                // mode.
                this.faceMode = map.get("faceMode");
            }
        }
    }

    public String toString() {
        StringBuilder sb = LogHelper2.create("ZFaceModeConfig{");
        sb.append("faceMode=").append(this.faceMode);
        // degradeMode is always printed as 0 and has no field behind it.
        sb.append(", degradeMode=").append(0);
        sb.append("}");
        return sb.toString();
    }
}
