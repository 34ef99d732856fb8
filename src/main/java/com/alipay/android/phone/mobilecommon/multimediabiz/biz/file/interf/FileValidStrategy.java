package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @desc : 验证文件存在性接口
 */
@MpaasClassInfo(ExportJarName= "api", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
public interface FileValidStrategy {
    /**
     * 文件验证
     * @param pathname
     */
    boolean checkFileValid(String pathname);
}
