/*
 * Holds the status codes, messages and result string returned by a face-init call, with a toString
 * that prints all five fields in quotes for logs.
 */
package com.alipay.zoloz.general.zimid;

import app.text.LogHelper2;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", ExportJarName = "unknown", Level = "product")
public class SmileFaceInitResponse {
    public String retcode;
    public String retSubCode;
    public String retmessage;
    public String result;
    public String retSubMessage;

    @Override
    public String toString() {
        StringBuilder sb = LogHelper2.newStringBuilder("SmileFaceInitResponse{retcode='");
        LogHelper2.appendWithSeparator(sb, retcode, '\'', ", retSubCode='");
        LogHelper2.appendWithSeparator(sb, retSubCode, '\'', ", retmessage='");
        LogHelper2.appendWithSeparator(sb, retmessage, '\'', ", result='");
        LogHelper2.appendWithSeparator(sb, result, '\'', ", retSubMessage='");
        // retSubMessage has no field after it, so its closing quote is added by hand before the
        // brace.
        sb.append(retSubMessage);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
