/*
 * Request body for the facepay action gateway calls, converted to and from JSON with fastjson.
 * Each field carries a JSONField name equal to its own name, so the JSON keys match the field
 * names exactly. The two static helpers catch every Throwable, log it, and return a fallback value
 * instead of throwing, so callers must check for null or an empty string.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", Level = "product", BundleName = "iot-component-scanfaceservice", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class FacepayActionRequest extends AbstractFacepayRequest {

    @JSONField(name = "zimId")
    public String zimId;
    @JSONField(name = "bizId")
    public String bizId;
    @JSONField(name = "apdidToken")
    public String apdidToken;
    @JSONField(name = "userId")
    public String userId;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "zid")
    public String zid;

    @JSONField(name = "ftoken")
    public String ftoken;
    @JSONField(name = "groupId")
    public String groupId;
    @JSONField(name = "elasticDBVersion")
    public String elasticDBVersion;
    @JSONField(name = "action")
    public String action;
    @JSONField(name = "nextAction")
    public String nextAction;
    @JSONField(name = "userInput")
    public String userInput;
    @JSONField(name = "accountChosen")
    public String accountChosen;
    @JSONField(name = "extInfo")
    public String extInfo;

    @JSONField(name = "appVersion")
    public String appVersion;
    @JSONField(name = "biztid")
    public String biztid;
    /**
     * Serialized as a nested JSON object of string pairs, not as a string like the other fields.
     */
    @JSONField(name = "bizData")
    public Map<String, String> bizData;
    @JSONField(name = "merchantPayPid")
    public String merchantPayPid;
    @JSONField(name = "autoConfirmSupport")
    public String autoConfirmSupport;
    /**
     * A primitive, so it defaults to false and is always written to JSON, while unset String
     * fields are null.
     */
    @JSONField(name = "needQueryDataPlugin")
    public boolean needQueryDataPlugin;


    @JSONField(name = "appId")
    public String appId;
    @JSONField(name = "fullAssistVerify")
    public String fullAssistVerify;
    @JSONField(name = "serviceId")
    public String serviceId;

    /**
     * @param jsonString
     * @return FacepayActionRequest entity, or null if parsing fails
     */
    public static FacepayActionRequest fromJsonString(String jsonString) {
        // Starts as null, so a parse failure returns null instead of throwing.
        FacepayActionRequest actionRequest = null;
        try {
            actionRequest = JSON.parseObject(jsonString, FacepayActionRequest.class);
        } catch (Throwable throwable) {
            // Any failure from fastjson, including a runtime error, is only logged at warn level.
            BioLog.w(throwable);
        }
        return actionRequest;
    }

    /**
     * @param request
     * @return JSON string of the FacepayActionRequest, or an empty string if serialization fails
     */
    public static String toJsonString(FacepayActionRequest request) {
        // Starts as an empty string, so a serialization failure yields "" rather than null, and
        // callers cannot tell this apart from a legitimately empty result without checking.
        String result = "";
        try {
            result = JSON.toJSONString(request);
        } catch (Throwable throwable) {
            BioLog.w(throwable);
        }
        return result;
    }

    /**
     * Prints all 23 fields declared here, in a different order from their declarations, and none
     * inherited from AbstractFacepayRequest; every value, including the map and the boolean, is
     * wrapped in single quotes.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("FacepayActionRequest{");

        sb.append("zimId='").append(zimId).append('\'');
        sb.append(",bizId='").append(bizId).append('\'');
        sb.append(",apdidToken='").append(apdidToken).append('\'');
        sb.append(",userId='").append(userId).append('\'');
        sb.append(",type='").append(type).append('\'');
        sb.append(",ftoken='").append(ftoken).append('\'');
        sb.append(",groupId='").append(groupId).append('\'');
        sb.append(",elasticDBVersion='").append(elasticDBVersion).append('\'');
        sb.append(",action='").append(action).append('\'');
        sb.append(",nextAction='").append(nextAction).append('\'');
        sb.append(",userInput='").append(userInput).append('\'');
        sb.append(",accountChosen='").append(accountChosen).append('\'');
        sb.append(",extInfo='").append(extInfo).append('\'');

        sb.append(",appVersion='").append(appVersion).append('\'');
        sb.append(",biztid='").append(biztid).append('\'');
        sb.append(",serviceId='").append(serviceId).append('\'');
        sb.append(",zid='").append(zid).append('\'');
        sb.append(",bizData='").append(bizData).append('\'');
        sb.append(",merchantPayPid='").append(merchantPayPid).append('\'');
        sb.append(",autoConfirmSupport='").append(autoConfirmSupport).append('\'');
        sb.append(",needQueryDataPlugin='").append(needQueryDataPlugin).append('\'');

        sb.append(",appId='").append(appId).append('\'');
        // The fullAssistVerify value appears in the log under the label fullCertVerify, so search
        // for that label when reading logs.
        sb.append(",fullCertVerify='").append(fullAssistVerify).append('\'');

        sb.append("} ");
        return sb.toString();
    }

}
