/*
 * Download response that adds one integer, netMethod, to the fields inherited from
 * APFileDownloadRsp, read and written only through its getter and setter pair.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.data;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class FileDownloadRsp extends APFileDownloadRsp {

    private int netMethod;

    public int getNetMethod() {
        return netMethod;
    }

    public void setNetMethod(int netMethod) {
        this.netMethod = netMethod;
    }
}
