/*
 * Holds the parameters for starting a remote app: an app id or a scheme, plus start and extension
 * parameter JSON strings, all set through plain setters.
 */
package com.alipay.iot.soldetec.api.remote;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Product = "容器", Level = "container")
public class SoldeTecRemoteViewStartAppRequest {
    private String appId;
    private String schema;
    private String startParams;
    private String extParams;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSchema() {
        if (TextUtils.isEmpty(schema) && !TextUtils.isEmpty(appId)) {
            schema = "engine://platformapi/startapp?appId=" + appId + "&type=cube";
        }
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getStartParams() {
        return startParams;
    }

    public void setStartParams(String startParams) {
        this.startParams = startParams;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    @Override
    public String toString() {
        return "SoldeTecRemoteViewStartAppRequest{" +
                "appId='" + appId + '\'' +
                ", schema='" + schema + '\'' +
                ", startParams='" + startParams + '\'' +
                ", extParams='" + extParams + '\'' +
                '}';
    }
}
