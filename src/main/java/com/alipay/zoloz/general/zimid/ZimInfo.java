/*
 * Holds the ID, client data, version, log ID, expiry and smile-result flag of an init session;
 * toString prints only zimId and zimInitClientData, so the other fields stay out of logs.
 */
package com.alipay.zoloz.general.zimid;

import app.text.LogHelper2;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", ExportJarName = "unknown", Level = "product")
public class ZimInfo {
    public String zimId;
    public String zimInitClientData;
    public String appVersion;
    public String remoteLogID;
    public long expiredDate;
    /**
     * Stays false unless a caller sets it.
     */
    public boolean enableSmileResult = false;

    @Override
    public String toString() {
        StringBuilder sb = LogHelper2.newStringBuilder("{zimId='");
        LogHelper2.appendWithSeparator(sb, zimId, '\'', ", zimInitClientData='");
        sb.append(zimInitClientData);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
