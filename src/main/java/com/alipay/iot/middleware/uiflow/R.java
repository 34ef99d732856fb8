package com.alipay.iot.middleware.uiflow;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown",Level="lib",Product="刷脸业务",BundleName="iot-middleware-uiflow")
public final class R {
    @MpaasClassInfo(ExportJarName="unknown",Level="lib",Product="刷脸业务",BundleName="iot-middleware-uiflow")
    public static final class id {
        public static final int rcCircle = 839516160;

        public static final int rcNormal = 839516161;

        public static final int rcRound = 839516162;
    }

    @MpaasClassInfo(ExportJarName="unknown",Level="lib",Product="刷脸业务",BundleName="iot-middleware-uiflow")
    public static final class string {
        public static final int soldetec_request_overlay_permission_note = 838991872;
    }

    @MpaasClassInfo(ExportJarName="unknown",Level="lib",Product="刷脸业务",BundleName="iot-middleware-uiflow")
    public static final class style {
        public static final int AdaptiveDialogTheme = 839450626;

        public static final int AdaptivePresentationTheme = 839450627;

        public static final int CompActivityTheme = 839450624;

        public static final int CompNoAnimation = 839450625;
    }

    @MpaasClassInfo(ExportJarName="unknown",Level="lib",Product="刷脸业务",BundleName="iot-middleware-uiflow")
    public static final class attr {
        public static final int bg_color_end = 838926362;

        public static final int bg_color_start = 838926361;

        public static final int borderColor = 838926373;

        public static final int borderWidth = 838926374;

        public static final int border_color = 838926377;

        public static final int border_width = 838926376;

        public static final int circle = 838926375;

        public static final int innerRadiusPercentBaseParentWidth = 838926364;

        public static final int inner_radius = 838926356;

        public static final int layout_heightPercent = 838926355;

        public static final int layout_marginBottomPercent = 838926340;

        public static final int layout_marginEndPercent = 838926342;

        public static final int layout_marginLeftPercent = 838926337;

        public static final int layout_marginPercent = 838926336;

        public static final int layout_marginRightPercent = 838926339;

        public static final int layout_marginStartPercent = 838926341;

        public static final int layout_marginTopPercent = 838926338;

        public static final int layout_maxHeightPercent = 838926345;

        public static final int layout_maxWidthPercent = 838926344;

        public static final int layout_minHeightPercent = 838926347;

        public static final int layout_minWidthPercent = 838926346;

        public static final int layout_paddingBottomPercent = 838926350;

        public static final int layout_paddingLeftPercent = 838926351;

        public static final int layout_paddingPercent = 838926348;

        public static final int layout_paddingRightPercent = 838926353;

        public static final int layout_paddingTopPercent = 838926349;

        public static final int layout_textSizePercent = 838926343;

        public static final int layout_widthPercent = 838926354;

        public static final int rcBorderColor = 838926371;

        public static final int rcBorderPadding = 838926372;

        public static final int rcBorderRadius = 838926367;

        public static final int rcBorderWidth = 838926370;

        public static final int rcType = 838926369;

        public static final int ringBlockWidthPercentBaseParentWidth = 838926366;

        public static final int ringRadiusPercentBaseParentWidth = 838926365;

        public static final int ring_block_count = 838926360;

        public static final int ring_block_width = 838926358;

        public static final int ring_color = 838926359;

        public static final int ring_radius = 838926357;

        public static final int show_arc = 838926363;
    }

    @MpaasClassInfo(ExportJarName="unknown",Level="lib",Product="刷脸业务",BundleName="iot-middleware-uiflow")
    public static final class styleable {
        public static final int CircleImageView_border_color = 1;

        public static final int CircleImageView_border_width = 0;

        public static final int CircleOverlayView_bg_color_end = 6;

        public static final int CircleOverlayView_bg_color_start = 5;

        public static final int CircleOverlayView_innerRadiusPercentBaseParentWidth = 8;

        public static final int CircleOverlayView_inner_radius = 0;

        public static final int CircleOverlayView_ringBlockWidthPercentBaseParentWidth = 10;

        public static final int CircleOverlayView_ringRadiusPercentBaseParentWidth = 9;

        public static final int CircleOverlayView_ring_block_count = 4;

        public static final int CircleOverlayView_ring_block_width = 2;

        public static final int CircleOverlayView_ring_color = 3;

        public static final int CircleOverlayView_ring_radius = 1;

        public static final int CircleOverlayView_show_arc = 7;

        public static final int PercentLayout_Layout_layout_heightPercent = 18;

        public static final int PercentLayout_Layout_layout_marginBottomPercent = 4;

        public static final int PercentLayout_Layout_layout_marginEndPercent = 6;

        public static final int PercentLayout_Layout_layout_marginLeftPercent = 1;

        public static final int PercentLayout_Layout_layout_marginPercent = 0;

        public static final int PercentLayout_Layout_layout_marginRightPercent = 3;

        public static final int PercentLayout_Layout_layout_marginStartPercent = 5;

        public static final int PercentLayout_Layout_layout_marginTopPercent = 2;

        public static final int PercentLayout_Layout_layout_maxHeightPercent = 9;

        public static final int PercentLayout_Layout_layout_maxWidthPercent = 8;

        public static final int PercentLayout_Layout_layout_minHeightPercent = 11;

        public static final int PercentLayout_Layout_layout_minWidthPercent = 10;

        public static final int PercentLayout_Layout_layout_paddingBottomPercent = 14;

        public static final int PercentLayout_Layout_layout_paddingLeftPercent = 15;

        public static final int PercentLayout_Layout_layout_paddingPercent = 12;

        public static final int PercentLayout_Layout_layout_paddingRightPercent = 16;

        public static final int PercentLayout_Layout_layout_paddingTopPercent = 13;

        public static final int PercentLayout_Layout_layout_textSizePercent = 7;

        public static final int PercentLayout_Layout_layout_widthPercent = 17;

        public static final int RCImageView_rcBorderColor = 3;

        public static final int RCImageView_rcBorderPadding = 4;

        public static final int RCImageView_rcBorderRadius = 0;

        public static final int RCImageView_rcBorderWidth = 2;

        public static final int RCImageView_rcType = 1;

        public static final int round_image_view_borderColor = 0;

        public static final int round_image_view_borderWidth = 1;

        public static final int round_image_view_circle = 2;

        public static final int[] CircleImageView = { 838926376, 838926377 };

        public static final int[] CircleOverlayView = { 838926356, 838926357, 838926358, 838926359, 838926360, 838926361, 838926362, 838926363, 838926364, 838926365, 838926366 };

        public static final int[] PercentLayout_Layout = { 838926336, 838926337, 838926338, 838926339, 838926340, 838926341, 838926342, 838926343, 838926344, 838926345, 838926346, 838926347, 838926348, 838926349, 838926350, 838926351, 838926353, 838926354, 838926355 };

        public static final int[] RCImageView = { 838926367, 838926369, 838926370, 838926371, 838926372 };

        public static final int[] round_image_view = { 838926373, 838926374, 838926375 };
    }
}
