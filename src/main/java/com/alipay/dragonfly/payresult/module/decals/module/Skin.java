/*
 * Skin data held in DecalsConfig.resultPageSkin; DecalsConfig.isScreenValidate reads sizeInfo from
 * it as width*height.
 */
package com.alipay.dragonfly.payresult.module.decals.module;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class Skin
{
    public String fileId;
    public String fileUrl;
    public String materialId;
    public String md5;
    public String pwd;
    public String sizeInfo;
    public String type;

    /**
     * sizeInfo, fileUrl and materialId start as "", so they are non-null unless set otherwise; the
     * other fields start null.
     */
    public Skin() {
        this.sizeInfo = "";
        this.fileUrl = "";
        this.materialId = "";
    }
}
