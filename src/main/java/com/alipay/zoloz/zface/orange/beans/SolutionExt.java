/*
 * Plain holder for the four strings of a result extension: result, return code, return sub code
 * and message. toString prints them for logging.
 */
package com.alipay.zoloz.zface.orange.beans;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SolutionExt {
    public String result;
    public String retSubCode;
    public String retcode;
    public String retmessage;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SolutionExt{");
        // Only result is printed without quotes; the three code and message fields are quoted.
        sb.append("result=").append(this.result);
        sb.append(", retSubCode='").append(this.retSubCode).append('\'');
        sb.append(", retcode='").append(this.retcode).append('\'');
        sb.append(", retmessage='").append(this.retmessage).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
