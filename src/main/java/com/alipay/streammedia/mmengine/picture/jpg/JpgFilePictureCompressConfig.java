/*
 * Holds one JPEG file compress request as public mutable fields with no logic, checks or defaults
 * beyond Java's zero, false and null, so a caller must set each value it needs.
 */
package com.alipay.streammedia.mmengine.picture.jpg;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The older form of a JPEG file compress request, which PictureConfig(JpgFilePictureCompressConfig)
 * takes over.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class JpgFilePictureCompressConfig {
    public String srcFile;
    public int srcWidth;
    public int srcHeight;
    public int rotate;
    public boolean needMirror;
    public int cropX;
    public int cropY;
    public int cropMode;
    public int minDimension;
    public int maxDimension;
    public int qualityLevel;
    public boolean useAshMem;
    public boolean debugLog;
    public boolean perfLog;
}
