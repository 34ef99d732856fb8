/*
 * The fields of a request for app descriptions, all public strings and null until set.
 */
package com.alipay.mobile.nebula.appcenter.model;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The request for app descriptions.
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class AppReq {
    public String system;
    public String client;
    public String sdk;
    public String platform;
    public String env;
    public String channel;
    public String query;
    public String bundleid;
    public String existed;
    public String grayRules;
    public String stableRpc;
    public String httpReqUrl;

    @Override
    public String toString() {
        // Prints only six fields and leaves out the others, such as system and grayRules; unset
        // fields print as "null".
        return "AppReq{env=" + env + ", channel=" + channel + ", bundleid=" + bundleid + ", client=" + client
                + ", query=" + query + ", httpReqUrl=" + httpReqUrl + "}";
    }
}
