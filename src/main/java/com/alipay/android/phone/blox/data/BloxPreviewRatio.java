package com.alipay.android.phone.blox.data;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxPreviewRatio {

    /**
     * 预览比例回调监听器接口，
     * 负责处理预览比例的更新和错误信息
     */

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public interface PreviewRectListener {
        /**
         * 返回最适配的预览比例
         * @param width 宽
         * @param height 高
         * @param video_width 视频宽
         * @param video_height 视频高
         */
        void  onPreviewRectSet(int width, int height, int video_width, int video_height);
        /**
         * 设置预览比例错误返回的错误码和消息
         * @param code 错误码
         * @param msg 错误消息
         */
        void onPreviewRatioSetError(int code, String msg);
    }

    /**
     * 初始化预览比例
     */
    public BloxPreviewRatio() {
        // When no ratio is given the value is -1. The field initializer sets the same value, so
        // both constructors agree.
        this.previewRatio = -1;
    }
    /**
     * 构造预览比例类
     * @param preview_ratio 期望的预览比例，取决于输入的编辑比例
     * @param listener 预览比例回调函数
     */
    public BloxPreviewRatio(float preview_ratio, PreviewRectListener listener) {
        // The ratio is stored as given with no range check, and the listener may be null.
        this.previewRatio = preview_ratio;
        this.previewRectListener = listener;
    }

    public float previewRatio  = -1;
    public PreviewRectListener previewRectListener;
}
