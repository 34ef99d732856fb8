package com.alipay.streammedia.video.editor;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Binding of the native video editor's frame picker: open a video, seek, render the frame at a
 * time into a bitmap, release.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class NativeVideoEditor {
    public static native int pickerInit(VideoPicker picker, PickerParam param);

    public static native int pickerRelease(VideoPicker picker);

    public static native VideoSeekResult pickerSeek(VideoPicker picker, long pts);

    public static native VideoGetFrameResult pickerGetFrame(VideoPicker picker, long pts, Bitmap bitmap);
}
