/*
 * Mutable holder for the fields of one face solution result: face token, action, verify result,
 * factor text and type, mask flag, tokens and ids, a pay switch, and merchant pids kept as a
 * fastjson JSONArray. toString writes every field except alipayUid, so that id never shows up in
 * the log line it builds.
 */
package com.alipay.zoloz.zface.orange.beans;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SolutionResult {
    public String action;
    public String alipayUid;
    public String allowFullAssistVerify;
    public String authToken;
    public String confirmAction;
    public String faceVerifyResult;
    public String factorText;
    /**
     * Defaults to 0 when unset, just as isMask and needQueryDataPlugin default to false.
     */
    public int factorType;
    public String ftoken;
    public boolean isMask;
    public String logInfo;
    public JSONArray merchantPayPids;
    public boolean needQueryDataPlugin;
    public String paySwitch;
    public String type;
    public String zimId;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SolutionResult{");
        sb.append("ftoken='").append(this.ftoken).append('\'');
        sb.append(", action='").append(this.action).append('\'');
        sb.append(", faceVerifyResult='").append(this.faceVerifyResult).append('\'');
        sb.append(", type='").append(this.type).append('\'');
        sb.append(", factorText='").append(this.factorText).append('\'');
        // Numeric and boolean fields are wrapped in quotes like the strings, so factorType 3
        // prints as factorType='3'.
        sb.append(", factorType='").append(this.factorType).append('\'');
        sb.append(", confirmAction='").append(this.confirmAction).append('\'');
        sb.append(", needQueryDataPlugin='").append(this.needQueryDataPlugin).append('\'');
        sb.append(", logInfo='").append(this.logInfo).append('\'');
        sb.append(", zimId='").append(this.zimId).append('\'');
        sb.append(", isMask='").append(this.isMask).append('\'');
        sb.append(", authToken='").append(this.authToken).append('\'');
        sb.append(", paySwitch='").append(this.paySwitch).append('\'');
        // Checked for null explicitly and printed as the text null. Otherwise the array's toString
        // supplies its JSON text, for example ["a","b"].
        sb.append(", merchantPayPids='").append(this.merchantPayPids == null ? "null" : this.merchantPayPids.toString()).append('\'');
        // Printed last, without quotes.
        sb.append(",allowFullAssistVerify= ").append(this.allowFullAssistVerify);
        sb.append('}');
        return sb.toString();
    }
}
