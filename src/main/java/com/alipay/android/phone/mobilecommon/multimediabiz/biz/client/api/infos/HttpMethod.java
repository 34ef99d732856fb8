package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.api.infos;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public enum HttpMethod {
        /**
         * The GET method.
         */
        GET,
        /**
         * The POST method.
         */
        POST,
        /**
         * The DELETE method.
         */
        DELETE,
        /**
         * The PUT method.
         */
        PUT
}
