/*
 * Response of the facepay action gateway calls. It adds only a log-friendly toString over the
 * result fields it inherits.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.action;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "product", BundleName = "iot-component-scanfaceservice", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class FacepayActionResponse extends AbstractFacepayResponse {

    /**
     * Prints the inherited retcode, retSubCode, retmessage and result; result is appended through
     * its own toString, or as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("FacepayActionResponse{");
        sb.append("retcode='").append(retcode).append('\'');
        sb.append("subcode='").append(retSubCode).append('\'');
        sb.append(", retmessage='").append(retmessage).append('\'');
        sb.append(", result='").append(result).append('\'');
        sb.append("} ");
        return sb.toString();
    }

}
