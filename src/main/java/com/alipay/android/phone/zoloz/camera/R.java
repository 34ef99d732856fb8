package com.alipay.android.phone.zoloz.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product" , Product = "业务组件")
public final class R {
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product" , Product = "业务组件")
    public static final class attr {
        public static final int renderPromptMask = 0x31010000;
        public static final int renderFaceRegions = 0x31010001;
        public static final int renderFace1RegionColor = 0x31010002;
        public static final int renderFace2RegionColor = 0x31010003;
        public static final int renderFace3RegionColor = 0x31010004;
        public static final int renderFace4RegionColor = 0x31010005;
        public static final int renderFaceRegionLineWidth = 0x31010006;
        public static final int cornerRationX = 0x31010008;
        public static final int cornerRationY = 0x3101000a;
        public static final int frameType = 0x31010019;
        public static final int renderCapturing = 0x3101001a;
        public static final int beauty = 0x3101001b;
    }
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product" , Product = "业务组件")
    public static final class drawable {
        public static final int capture_ing = 0x31020000;
        public static final int detect_border = 0x31020001;
    }
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product" , Product = "业务组件")
    public static final class id {
        public static final int color = 0x31030000;
        public static final int depth = 0x31030001;
        public static final int slir = 0x31030002;
    }
    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product" , Product = "业务组件")
    public static final class styleable {
        public static final int[] CameraSurfaceView = { 0x0101011d, 0x31010000, 0x31010001, 0x31010002, 0x31010003, 0x31010004, 0x31010005, 0x31010006, 0x31010008, 0x3101000a, 0x31010019, 0x3101001a, 0x3101001b };
        public static final int CameraSurfaceView_android_scaleType = 0;
        public static final int CameraSurfaceView_beauty = 12;
        public static final int CameraSurfaceView_cornerRationX = 8;
        public static final int CameraSurfaceView_cornerRationY = 9;
        public static final int CameraSurfaceView_frameType = 10;
        public static final int CameraSurfaceView_renderCapturing = 11;
        public static final int CameraSurfaceView_renderFace1RegionColor = 3;
        public static final int CameraSurfaceView_renderFace2RegionColor = 4;
        public static final int CameraSurfaceView_renderFace3RegionColor = 5;
        public static final int CameraSurfaceView_renderFace4RegionColor = 6;

        public static final int CameraSurfaceView_renderFaceRegionLineWidth = 7;

        public static final int CameraSurfaceView_renderFaceRegions = 2;

        public static final int CameraSurfaceView_renderPromptMask = 1;
    }
}
