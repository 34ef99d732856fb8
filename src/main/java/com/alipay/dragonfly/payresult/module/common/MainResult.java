/*
 * Carries the inputs of one pay-result run: tokens, bar code, trade number, the query response,
 * the inside callback and params, and whether the run came from a push.
 */
package com.alipay.dragonfly.payresult.module.common;

import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.dragonfly.framework.inside.api.InsideCallBack;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class MainResult
{
    public String authToken;
    public String barCode;
    public String ftoken;
    public InsideCallBack insideCallBack;
    public InsideParams insideParams;
    public boolean isFromPush;
    public ResultPageQuery.ResultPageQueryRes res;
    public int timeout;
    public String tradeNo;
    public String engineType;

    public MainResult()
    {
        // Only these three fields get defaults; the strings, callback, params and response stay
        // null until a caller sets them.
        this.timeout = 5;
        this.isFromPush = false;
        this.engineType = "h5";
    }
}
