package com.alipay.iot.component.thirdaar.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName = "iot-common-thirdaar")
public final class R {
    private R() {
    }

    @MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName = "iot-common-thirdaar")
    public static final class attr {
        private attr() {
        }

        public static final int SpinKitViewStyle = 486604800;
        public static final int SpinKit_Color = 486604801;
        public static final int SpinKit_Style = 486604802;
        public static final int fastScrollEnabled = 486604803;
        public static final int fastScrollHorizontalThumbDrawable = 486604804;
        public static final int fastScrollHorizontalTrackDrawable = 486604805;
        public static final int fastScrollVerticalThumbDrawable = 486604806;
        public static final int fastScrollVerticalTrackDrawable = 486604807;
        public static final int layoutManager = 486604808;
        public static final int lottieAnimationViewStyle = 486604809;
        public static final int lottie_autoPlay = 486604810;
        public static final int lottie_cacheComposition = 486604811;
        public static final int lottie_colorFilter = 486604812;
        public static final int lottie_enableMergePathsForKitKatAndAbove = 486604813;
        public static final int lottie_fallbackRes = 486604814;
        public static final int lottie_fileName = 486604815;
        public static final int lottie_imageAssetsFolder = 486604816;
        public static final int lottie_loop = 486604817;
        public static final int lottie_progress = 486604818;
        public static final int lottie_rawRes = 486604819;
        public static final int lottie_renderMode = 486604820;
        public static final int lottie_repeatCount = 486604821;
        public static final int lottie_repeatMode = 486604822;
        public static final int lottie_scale = 486604823;
        public static final int lottie_speed = 486604824;
        public static final int lottie_url = 486604825;
        public static final int reverseLayout = 486604826;
        public static final int spanCount = 486604827;
        public static final int stackFromEnd = 486604828;
    }

    @MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName = "iot-common-thirdaar")
    public static final class dimen {
        private dimen() {
        }

        public static final int fastscroll_default_thickness = 486670336;
        public static final int fastscroll_margin = 486670337;
        public static final int fastscroll_minimum_range = 486670338;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 486670339;
        public static final int item_touch_helper_swipe_escape_max_velocity = 486670340;
        public static final int item_touch_helper_swipe_escape_velocity = 486670341;
    }

    @MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName = "iot-common-thirdaar")
    public static final class id {
        private id() {
        }

        public static final int ChasingDots = 486735872;
        public static final int Circle = 486735873;
        public static final int CubeGrid = 486735874;
        public static final int DoubleBounce = 486735875;
        public static final int FadingCircle = 486735876;
        public static final int FoldingCube = 486735877;
        public static final int MultiplePulse = 486735878;
        public static final int MultiplePulseRing = 486735879;
        public static final int Pulse = 486735880;
        public static final int PulseRing = 486735881;
        public static final int RotatingCircle = 486735882;
        public static final int RotatingPlane = 486735883;
        public static final int ThreeBounce = 486735884;
        public static final int WanderingCubes = 486735885;
        public static final int Wave = 486735886;
        public static final int automatic = 486735887;
        public static final int hardware = 486735888;
        public static final int item_touch_helper_previous_elevation = 486735889;
        public static final int loading_tv_message = 486735890;
        public static final int loading_view = 486735891;
        public static final int lottie_layer_name = 486735892;
        public static final int restart = 486735893;
        public static final int reverse = 486735894;
        public static final int software = 486735895;
    }

    @MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName = "iot-common-thirdaar")
    public static final class layout {
        private layout() {
        }

        public static final int loading_wait_dialog = 486801408;
    }

    @MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName = "iot-common-thirdaar")
    public static final class string {
        private string() {
        }

        public static final int app_name = 486866944;
        public static final int loading_default_messsage = 486866946;
    }

    @MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName = "iot-common-thirdaar")
    public static final class style {
        private style() {
        }

        public static final int SpinKitView = 486932480;
        public static final int SpinKitView_ChasingDots = 486932481;
        public static final int SpinKitView_Circle = 486932482;
        public static final int SpinKitView_CubeGrid = 486932483;
        public static final int SpinKitView_DoubleBounce = 486932484;
        public static final int SpinKitView_FadingCircle = 486932485;
        public static final int SpinKitView_FoldingCube = 486932486;
        public static final int SpinKitView_Large = 486932487;
        public static final int SpinKitView_Large_ChasingDots = 486932488;
        public static final int SpinKitView_Large_Circle = 486932489;
        public static final int SpinKitView_Large_CubeGrid = 486932490;
        public static final int SpinKitView_Large_DoubleBounce = 486932491;
        public static final int SpinKitView_Large_FadingCircle = 486932492;
        public static final int SpinKitView_Large_FoldingCube = 486932493;
        public static final int SpinKitView_Large_MultiplePulse = 486932494;
        public static final int SpinKitView_Large_MultiplePulseRing = 486932495;
        public static final int SpinKitView_Large_Pulse = 486932496;
        public static final int SpinKitView_Large_PulseRing = 486932497;
        public static final int SpinKitView_Large_RotatingCircle = 486932498;
        public static final int SpinKitView_Large_RotatingPlane = 486932499;
        public static final int SpinKitView_Large_ThreeBounce = 486932500;
        public static final int SpinKitView_Large_WanderingCubes = 486932501;
        public static final int SpinKitView_Large_Wave = 486932502;
        public static final int SpinKitView_MultiplePulse = 486932503;
        public static final int SpinKitView_MultiplePulseRing = 486932504;
        public static final int SpinKitView_Pulse = 486932505;
        public static final int SpinKitView_PulseRing = 486932506;
        public static final int SpinKitView_RotatingCircle = 486932507;
        public static final int SpinKitView_RotatingPlane = 486932508;
        public static final int SpinKitView_Small = 486932509;
        public static final int SpinKitView_Small_ChasingDots = 486932510;
        public static final int SpinKitView_Small_Circle = 486932511;
        public static final int SpinKitView_Small_CubeGrid = 486932512;
        public static final int SpinKitView_Small_DoubleBounce = 486932513;
        public static final int SpinKitView_Small_FadingCircle = 486932514;
        public static final int SpinKitView_Small_FoldingCube = 486932515;
        public static final int SpinKitView_Small_MultiplePulse = 486932516;
        public static final int SpinKitView_Small_MultiplePulseRing = 486932517;
        public static final int SpinKitView_Small_Pulse = 486932518;
        public static final int SpinKitView_Small_PulseRing = 486932519;
        public static final int SpinKitView_Small_RotatingCircle = 486932520;
        public static final int SpinKitView_Small_RotatingPlane = 486932521;
        public static final int SpinKitView_Small_ThreeBounce = 486932522;
        public static final int SpinKitView_Small_WanderingCubes = 486932523;
        public static final int SpinKitView_Small_Wave = 486932524;
        public static final int SpinKitView_ThreeBounce = 486932525;
        public static final int SpinKitView_WanderingCubes = 486932526;
        public static final int SpinKitView_Wave = 486932527;
        public static final int loadingDialog = 486932528;
        public static final int loadingDialog_Loading = 486932529;
    }

    @MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName = "iot-common-thirdaar")
    public static final class styleable {
        private styleable() {
        }

        public static final int[] LottieAnimationView = new int[]{2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993};
        public static final int LottieAnimationView_lottie_autoPlay = 0;
        public static final int LottieAnimationView_lottie_cacheComposition = 1;
        public static final int LottieAnimationView_lottie_colorFilter = 2;
        public static final int LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove = 3;
        public static final int LottieAnimationView_lottie_fallbackRes = 4;
        public static final int LottieAnimationView_lottie_fileName = 5;
        public static final int LottieAnimationView_lottie_imageAssetsFolder = 6;
        public static final int LottieAnimationView_lottie_loop = 7;
        public static final int LottieAnimationView_lottie_progress = 8;
        public static final int LottieAnimationView_lottie_rawRes = 9;
        public static final int LottieAnimationView_lottie_renderMode = 10;
        public static final int LottieAnimationView_lottie_repeatCount = 11;
        public static final int LottieAnimationView_lottie_repeatMode = 12;
        public static final int LottieAnimationView_lottie_scale = 13;
        public static final int LottieAnimationView_lottie_speed = 14;
        public static final int LottieAnimationView_lottie_url = 15;
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771994, 2130771995, 2130771996};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int[] SpinKitView = new int[]{2130771969, 2130771970};
        public static final int SpinKitView_SpinKit_Color = 0;
        public static final int SpinKitView_SpinKit_Style = 1;

        // Move resource ids of package 0x7f into this bundle's package 0x1d.
        static {
            for (int i = 0; i < LottieAnimationView.length; ++i) {
                int value = LottieAnimationView[i];
                if ((value >>> 24) == 127) {
                    LottieAnimationView[i] = (value & 16777215) + (0 << 16) | 0x1D000000;
                }
            }
            for (int i = 0; i < RecyclerView.length; ++i) {
                int value = RecyclerView[i];
                if ((value >>> 24) == 127) {
                    RecyclerView[i] = (value & 16777215) + (0 << 16) | 0x1D000000;
                }
            }
            for (int i = 0; i < SpinKitView.length; ++i) {
                int value = SpinKitView[i];
                if ((value >>> 24) == 127) {
                    SpinKitView[i] = (value & 16777215) + (0 << 16) | 0x1D000000;
                }
            }
        }
    }
}
