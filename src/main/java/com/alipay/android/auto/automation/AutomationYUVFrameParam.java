/*
 * A plain holder for a saved YUV frame's preview width and height, length, angle and a success
 * flag that defaults to false.
 */
package com.alipay.android.auto.automation;

/**
 * 自动化保存YUV帧结果类
 */

public class AutomationYUVFrameParam {
    public int previewWidth;

    public int previewHeight;

    public int length;

    public int angle;

    public boolean isSuccess = false;
}
