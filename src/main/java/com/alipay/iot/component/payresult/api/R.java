package com.alipay.iot.component.payresult.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", Level = "product", ExportJarName = "unknown", Product = ":iot-component-payresult")
public final class R {

    @MpaasClassInfo(BundleName = "iot-component-payresult", Level = "product", ExportJarName = "unknown", Product = ":iot-component-payresult")
    public static final class attr {
        public static final int lottie_autoPlay = 1057030149;
        public static final int lottie_colorFilter = 1057030150;
        public static final int lottie_enableMergePathsForKitKatAndAbove = 1057030151;
        public static final int lottie_fileName = 1057030152;
        public static final int lottie_imageAssetsFolder = 1057030153;
        public static final int lottie_loop = 1057030154;
        public static final int lottie_progress = 1057030155;
        public static final int lottie_rawRes = 1057030156;
        public static final int lottie_renderMode = 1057030157;
        public static final int lottie_repeatCount = 1057030158;
        public static final int lottie_repeatMode = 1057030159;
        public static final int lottie_scale = 1057030160;
        public static final int lottie_speed = 1057030161;
        public static final int lottie_url = 1057030162;

        private attr() {
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-payresult", Level = "product", ExportJarName = "unknown", Product = ":iot-component-payresult")
    public static final class id {
        public static final int automatic = 1057226756;
        public static final int hardware = 1057226759;
        public static final int restart = 1057226772;
        public static final int reverse = 1057226798;
        public static final int software = 1057226803;

        private id() {
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-payresult", Level = "product", ExportJarName = "unknown", Product = ":iot-component-payresult")
    public static final class string {
        public static final int app_name = 1057357824;

        private string() {
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-payresult", Level = "product", ExportJarName = "unknown", Product = ":iot-component-payresult")
    public static final class styleable {
        public static final int LottieAnimationView_lottie_autoPlay = 0;
        public static final int LottieAnimationView_lottie_colorFilter = 1;
        public static final int LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove = 2;
        public static final int LottieAnimationView_lottie_fileName = 3;
        public static final int LottieAnimationView_lottie_imageAssetsFolder = 4;
        public static final int LottieAnimationView_lottie_loop = 5;
        public static final int LottieAnimationView_lottie_progress = 6;
        public static final int LottieAnimationView_lottie_rawRes = 7;
        public static final int LottieAnimationView_lottie_renderMode = 8;
        public static final int LottieAnimationView_lottie_repeatCount = 9;
        public static final int LottieAnimationView_lottie_repeatMode = 10;
        public static final int LottieAnimationView_lottie_scale = 11;
        public static final int LottieAnimationView_lottie_speed = 12;
        public static final int LottieAnimationView_lottie_url = 13;
        public static final int[] LottieAnimationView = {2130771973, 2130771974, 2130771975, 2130771976, 2130771977,
                2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985,
                2130771986};

        // Remaps resource ids from package 0x7f to this bundle's package 0x3f.
        static {
            int index = 0;
            while (true) {
                int[] ids = LottieAnimationView;
                if (index >= ids.length) {
                    break;
                }
                int value = ids[index];
                if (value >>> 24 == 127) {
                    ids[index] = ((value & 0xff0000) >> 16) + 0 << 16 | 0x3f000000 | 0xffff & value;
                }
                index++;
            }
        }

        private styleable() {
        }
    }

    private R() {
    }
}
