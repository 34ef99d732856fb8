/*
 * Plain mutable holder for scan height, width and mode integers.
 */
package com.alipay.android.auto.mode;

/**
 * 扫码参数封装
 * 
 */
public class QRParam {
    public int height;

    public int mode;

    public int width;
}
