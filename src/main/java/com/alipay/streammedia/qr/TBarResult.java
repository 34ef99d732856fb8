/*
 * Holds one barcode decode result: the text content or raw hex bytes, with isHex telling which
 * applies. It also holds the bounding rectangle as x, y, width and height, type and sub-type
 * codes, and a list of points. All fields are public. Getters and setters exist only for content,
 * the rectangle and the two types, so isHex, hex and points are read and written through the
 * fields.
 */
package com.alipay.streammedia.qr;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 条形码解析结果.
 * 
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class TBarResult {

    /** 条码是否是十六进制.*/
    public boolean             isHex;
    /** 二维码内容.*/
    public String              content;
    /** 二维码内容Hex.*/
    public byte[]              hex;
    /** 矩形坐标-x.*/
    public int                 rectX;
    /** 矩形坐标-y.*/
    public int                 rectY;
    /** 矩形宽度.*/
    public int                 rectW;
    /** 矩形高度.*/
    public int                 rectH;
    /** 类型 */
    public int                 type;
    /** 子类型 */
    public int                 subType;
    /** 点列表 */
    public List<RectPoints>    points;

    public String getContent() {
        return content;
    }

    public int getRectH() {
        return rectH;
    }

    public int getRectW() {
        return rectW;
    }

    public int getRectX() {
        return rectX;
    }

    public int getRectY() {
        return rectY;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    /**
     * The setters store values as given; nothing keeps the width or height non-negative or the
     * content non-null.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setRectH(int rectH) {
        this.rectH = rectH;
    }

    public void setRectW(int rectW) {
        this.rectW = rectW;
    }

    public void setRectX(int rectX) {
        this.rectX = rectX;
    }

    public void setRectY(int rectY) {
        this.rectY = rectY;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }

}
