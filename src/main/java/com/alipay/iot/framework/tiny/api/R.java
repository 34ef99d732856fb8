package com.alipay.iot.framework.tiny.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public final class R {
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public static final class layout {
        public static final int tiny_presentation_container = 772014083;
        public static final int tiny_widget_title_bar = 772014085;

        public static final int stub_error_layout = 772014081;
        public static final int stub_loading_layout = 772014082;
    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public static final class id {
        public static final int containerParent = 772210695;
        public static final int content = 772210693;
        public static final int ivToolBarBack = 772210700;
        public static final int ivToolBarClose = 772210702;
        public static final int stub_error_layout = 772210697;
        public static final int stub_loading_layout = 772210696;
        public static final int titleBar = 772210694;
        public static final int titlebar_content = 772210699;
        public static final int tvToolBarTitle = 772210701;

        public static final int ic_error = 772210689;
        public static final int tv_tip = 772210690;
        public static final int tv_close = 772210691;
        public static final int ic_loading = 772210692;
    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public static final class drawable {
        public static final int thunder_bg = 771883026;

        public static final int ic_signal_3g = 771883010;
        public static final int ic_signal_cellular_1 = 771883011;
        public static final int ic_signal_cellular_2 = 771883012;
        public static final int ic_signal_cellular_3 = 771883013;
        public static final int ic_signal_cellular_4 = 771883014;
        public static final int ic_signal_cmcc = 771883015;
        public static final int ic_signal_cuc = 771883016;
        public static final int ic_signal_ethernet = 771883017;
        public static final int ic_signal_no = 771883018;
        public static final int ic_signal_offline = 771883019;
        public static final int ic_signal_wifi_1 = 771883020;
        public static final int ic_signal_wifi_2 = 771883021;
        public static final int ic_signal_wifi_3 = 771883022;
        public static final int ic_signal_wifi_4 = 771883023;
        public static final int bg_gray_round = 771883009;

    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public static final class mipmap {
        public static final int tiny_ic_back = 771948547;
        public static final int tiny_ic_close = 771948548;

    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public static final class style {
        public static final int tiny_custom_dialog_style = 772145152;

    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public static final class color {
        public static final int g22 = 772079616;
        public static final int tiny_b1 = 772079617;
        public static final int tiny_bg = 772079618;
        public static final int tiny_g3 = 772079619;
    }

}
