/*
 * Holds output options for face images on three channels (RGB, IR and depth) as public mutable
 * fields, with no logic beyond toString. Each channel repeats the same group of fields: a needed
 * flag, type and subtype strings, a zip-only-raw-data flag, an attribute flag with its own type
 * and subtype, and a digest flag. RGB and IR also have a compression rate, mirroring, resizing
 * with a target width, and a format string. Callers fill the fields directly after construction,
 * because there is no constructor that takes values.
 */
package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenDataConfig;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceDataConfig implements PelsafenDataConfig {

    /**
     * Starts null, as does every string field here that has no initializer.
     */
    public String storeType = null;

    public boolean rgbImageNeeded = false;
    /**
     * Numeric fields without an initializer, such as this rate and rgbResizedWidth, start at 0,
     * and booleans without one start at false.
     */
    public float rgbImageCompressRate;
    public boolean rgbNeedMirror;
    public boolean rgbNeedResize = false;
    public int rgbResizedWidth;
    public boolean rgbNeedDigest = false;
    public String rgbImageFormat;
    public String rgbImageType;
    public String rgbImageSubType;
    public boolean rgbZipOnlyRawData;
    /**
     * Starts at -0.1f. It is the only numeric field here that does not start at 0.
     */
    public float rgbScale =-0.1f;
    public boolean rgbImageAttrNeeded = false;
    public String rgbImageAttrType;
    public String rgbImageAttrSubType;

    /**
     * The IR group mirrors the RGB group above, field for field, except that it has no scale
     * field.
     */
    public boolean irImageNeeded = false;
    public boolean irNeedMirror;
    public float irImageCompressRate;
    public boolean irNeedResize = false;
    public boolean irNeedDigest = false;
    public int irResizedWidth;
    public String irImageFormat;
    public String irImageType;
    public String irImageSubType;
    public boolean irZipOnlyRawData;
    public boolean irImageAttrNeeded = false;
    public String irImageAttrType;
    public String irImageAttrSubType;

    /**
     * Unlike RGB and IR, the depth group has no compression, mirror, resize or format fields.
     */
    public boolean depthImageNeeded = false;
    public String depthImageType;
    public String depthImageSubType;
    public boolean depthZipOnlyRawData;
    public boolean depthImageAttrNeeded = false;
    public String depthImageAttrType;
    public String depthImageAttrSubType;
    public boolean depthNeedDigest = false;

    /**
     * Kept apart from the IR group above; it is false until set.
     */
    public boolean irNeedRawData = false;

    /**
     * Wraps string values in single quotes and prints numbers and flags bare.
     */
    @Override
    public String toString() {
        return new StringBuilder("PelsafenFaceDataConfig{")
                .append("storeType='").append(storeType).append('\'')
                .append(", rgbImageNeeded=").append(rgbImageNeeded)
                .append(", rgbImageCompressRate=").append(rgbImageCompressRate)
                .append(", rgbNeedMirror=").append(rgbNeedMirror)
                .append(", rgbNeedResize=").append(rgbNeedResize)
                .append(", rgbResizedWidth=").append(rgbResizedWidth)
                .append(", rgbNeedDigest=").append(rgbNeedDigest)
                .append(", rgbImageFormat='").append(rgbImageFormat).append('\'')
                .append(", rgbImageType='").append(rgbImageType).append('\'')
                .append(", rgbImageSubType='").append(rgbImageSubType).append('\'')
                .append(", rgbImageAttrNeeded=").append(rgbImageAttrNeeded)
                .append(", rgbImageAttrType='").append(rgbImageAttrType).append('\'')
                .append(", rgbImageAttrSubType='").append(rgbImageAttrSubType).append('\'')
                .append(", irImageNeeded=").append(irImageNeeded)
                .append(", irNeedMirror=").append(irNeedMirror)
                .append(", irImageCompressRate=").append(irImageCompressRate)
                .append(", irNeedResize=").append(irNeedResize)
                .append(", irNeedDigest=").append(irNeedDigest)
                .append(", irResizedWidth=").append(irResizedWidth)
                .append(", irImageFormat='").append(irImageFormat).append('\'')
                .append(", irImageType='").append(irImageType).append('\'')
                .append(", irImageSubType='").append(irImageSubType).append('\'')
                .append(", irImageAttrNeeded=").append(irImageAttrNeeded)
                .append(", irImageAttrType='").append(irImageAttrType).append('\'')
                .append(", irImageAttrSubType='").append(irImageAttrSubType).append('\'')
                .append(", depthImageNeeded=").append(depthImageNeeded)
                .append(", depthImageType='").append(depthImageType).append('\'')
                .append(", depthImageSubType='").append(depthImageSubType).append('\'')
                .append(", depthImageAttrNeeded=").append(depthImageAttrNeeded)
                .append(", depthImageAttrType='").append(depthImageAttrType).append('\'')
                .append(", depthImageAttrSubType='").append(depthImageAttrSubType).append('\'')
                .append(", depthNeedDigest=").append(depthNeedDigest)
                .append(", irNeedRawData =").append(irNeedRawData)
                .append('}')
                .toString();
    }
}
