/*
 * Builds the search parameters for the Pelsafen face search by layering server configuration over
 * local values. buildSearchConfig seeds a PelsafenFaceSearchConfig from topN, securityLevel and
 * deltaT and hands it to BizConfig for the faceSearch group. It then restores the local topN or
 * securityLevel wherever the result is below 1. Finally it serialises the merged server and local
 * values into searchConfigJson. The static instance carries the local values.
 */
package face.config;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.api.zface.utils.ConfigValidateUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenFaceSearchConfig;
import app.text.LogHelper2;

/**
 * 人脸识别匹配参数
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice",ExportJarName = "unknown",Level = "product",Product = "业务组件")
public class FaceSearchConfig2 {

    private static final String TAG = "d";
    public static FaceSearchConfig2 instance = new FaceSearchConfig2();

    //人脸比较范围
    public int topN;
    // 识别结果比较的阈值
    public int securityLevel;
    public float deltaT;

    /**
     * 构建ZOLOZ人脸识别参数配置类
     * @return 参考ZOLOZ提供的人脸识别参数配置类(PelsafenFaceSearchConfig)
     */
    public PelsafenFaceSearchConfig buildSearchConfig() {
        final PelsafenFaceSearchConfig pelsafenFaceSearchConfig = new PelsafenFaceSearchConfig();


        pelsafenFaceSearchConfig.topN = this.topN;
        pelsafenFaceSearchConfig.deltaT = this.deltaT;
        pelsafenFaceSearchConfig.securityLevel = this.securityLevel;
        // Local values are written first so that anything the faceSearch group leaves alone keeps
        // them; the checks below treat topN and securityLevel as possibly replaced by this call.
        BizConfig.getInstance().getGroupConfig("faceSearch", pelsafenFaceSearchConfig);
        // Example: a server topN of 0 is reported and then replaced by the local topN; deltaT gets
        // no such check.
        if (pelsafenFaceSearchConfig.topN < 1){
            ConfigValidateUtils.reportConfigInValidate("faceSearch", "topN", pelsafenFaceSearchConfig.topN);
            //配置无效时使用本地参数
            pelsafenFaceSearchConfig.topN = this.topN;
        }
        if (pelsafenFaceSearchConfig.securityLevel < 1){
            ConfigValidateUtils.reportConfigInValidate("faceSearch", "securityLevel", pelsafenFaceSearchConfig.securityLevel);
            //配置无效时使用本地参数
            pelsafenFaceSearchConfig.securityLevel = this.securityLevel;
        }
        JSONObject localfaceSearchJsonObject = (JSONObject) JSONObject.toJSON(pelsafenFaceSearchConfig);
        JSONObject jSONObject = new JSONObject(BizConfig.getInstance().getConfigGroup("faceSearch"));
        // The server group is the base and the object's own JSON is laid over it, so a key present
        // in both takes the object's checked value, while server-only keys survive; for example,
        // server {topN:0, x:1} with topN restored to 5 gives topN 5 and x 1.
        jSONObject.putAll(localfaceSearchJsonObject);
        pelsafenFaceSearchConfig.searchConfigJson = JSONObject.toJSONString(jSONObject);
        BioLog.i(
                TAG,
                LogHelper2
                        .create("searchConfigJson:")
                        .append(localfaceSearchJsonObject.toString())
                        .append(" serverJson: ")
                        .append(jSONObject.toString())
                        .toString()
        );
        return pelsafenFaceSearchConfig;
    }

    @Override
    public String toString() {
        StringBuilder pelsafenFaceSearchConfig = LogHelper2.create("PelsafenFaceSearchConfig{");
        pelsafenFaceSearchConfig.append("topN=").append(this.topN);
        pelsafenFaceSearchConfig.append(", securityLevel=").append(this.securityLevel);
        pelsafenFaceSearchConfig.append(", deltaT=").append(this.deltaT);
        pelsafenFaceSearchConfig.append("}");
        return pelsafenFaceSearchConfig.toString();
    }
}
