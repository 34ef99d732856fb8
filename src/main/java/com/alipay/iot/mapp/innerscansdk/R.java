package com.alipay.iot.mapp.innerscansdk;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 资源文件
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class R {

    private R() {
    }

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static final class string {
        public static final int app_name = 0x7f020000;

        private string() {
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static final class raw {
        public static final int qr_detect_v1_50_320x240_47000 = 0x7f01000a;
        public static final int config_4 = 0x7f010001;
        public static final int qr4_int8 = 0x7f010009;
        public static final int oned_ean13_whole_classify = 0x7f010007;
        public static final int qr_ruyi_240_160 = 0x7f01000b;
        public static final int dct_1 = 0x7f010002;
        public static final int lexicon_3 = 0x7f010003;
        public static final int transform_gray3_5 = 0x7f01000d;
        public static final int clf_code_rgb_defualt_1_0 = 0x7f010000;
        public static final int oned_code128_whole_classify = 0x7f010005;
        public static final int oned_ean13_one_by_one_classify = 0x7f010006;
        public static final int rec_2 = 0x7f01000c;
        public static final int oned_segmentation = 0x7f010008;
        public static final int oned_code128_one_by_one_classify = 0x7f010004;

        private raw() {
        }
    }
}
