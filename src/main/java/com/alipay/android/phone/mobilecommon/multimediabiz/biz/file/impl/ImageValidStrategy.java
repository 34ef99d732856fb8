/*
 * Validity check for downloaded files that accepts a path only when ImageUtils.isImage reports it
 * as an image; nothing else about the file is examined here.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.impl;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.file.interf.FileValidStrategy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.ImageUtils;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class ImageValidStrategy implements FileValidStrategy {
    @Override
    public boolean checkFileValid(String path) {

        return ImageUtils.isImage(path);
    }
}
