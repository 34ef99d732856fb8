package com.alipay.iot.component.payresult;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public final class R {
    private R() {
    }

    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class attr {
        public static final int backgroundColor = 1057030144;
        public static final int bg_color_end = 1057030145;
        public static final int bg_color_start = 1057030146;
        public static final int inner_radius = 1057030147;
        public static final int isRadiusAdjustBounds = 1057030148;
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
        public static final int prograssColor = 1057030163;
        public static final int radius = 1057030164;
        public static final int radiusBottomLeft = 1057030165;
        public static final int radiusBottomRight = 1057030166;
        public static final int radiusTopLeft = 1057030167;
        public static final int radiusTopRight = 1057030168;
        public static final int rbBorderColor = 1057030169;
        public static final int rbBorderWidth = 1057030170;
        public static final int ring_block_count = 1057030171;
        public static final int ring_block_width = 1057030172;
        public static final int ring_color = 1057030173;
        public static final int ring_radius = 1057030174;
        public static final int show_arc = 1057030175;
        public static final int sv_animationDuration = 1057030176;
        public static final int sv_animationType = 1057030177;
        public static final int sv_background = 1057030178;
        public static final int sv_doneCircleColor = 1057030179;
        public static final int sv_doneCircleRadius = 1057030180;
        public static final int sv_doneStepLineColor = 1057030181;
        public static final int sv_doneStepMarkColor = 1057030182;
        public static final int sv_doneTextColor = 1057030183;
        public static final int sv_nextStepCircleColor = 1057030184;
        public static final int sv_nextStepCircleEnabled = 1057030185;
        public static final int sv_nextStepLineColor = 1057030186;
        public static final int sv_nextTextColor = 1057030187;
        public static final int sv_selectedCircleColor = 1057030188;
        public static final int sv_selectedCircleRadius = 1057030189;
        public static final int sv_selectedStepNumberColor = 1057030190;
        public static final int sv_selectedTextColor = 1057030191;
        public static final int sv_stepLineWidth = 1057030192;
        public static final int sv_stepNumberTextSize = 1057030193;
        public static final int sv_stepPadding = 1057030194;
        public static final int sv_stepViewStyle = 1057030195;
        public static final int sv_steps = 1057030196;
        public static final int sv_stepsNumber = 1057030197;
        public static final int sv_textPadding = 1057030198;
        public static final int sv_textSize = 1057030199;
        public static final int sv_typeface = 1057030200;

        private attr() {
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class color {
        public static final int color_cccccc = 1057095680;
        public static final int g22 = 1057095681;
        public static final int payloading_color_explain = 1057095682;
        public static final int payresult_alipay_blue = 1057095683;
        public static final int payresult_alipay_blue_pressed = 1057095684;
        public static final int payresult_bg_easter = 1057095685;
        public static final int payresult_black = 1057095686;
        public static final int payresult_color_message = 1057095687;
        public static final int payresult_color_title = 1057095688;
        public static final int payresult_result_detail_discount = 1057095689;
        public static final int payresult_result_detail_payment_msg = 1057095690;
        public static final int payresult_result_detail_payment_title = 1057095691;
        public static final int payresult_result_line = 1057095692;
        public static final int payresult_result_msg = 1057095693;
        public static final int payresult_result_rmb = 1057095694;
        public static final int payresult_result_total_amount = 1057095695;
        public static final int payresult_timeout = 1057095696;
        public static final int payresult_transparent = 1057095697;
        public static final int payresult_white = 1057095698;
        public static final int payresylt_result_bg = 1057095699;
        public static final int payresylt_result_error = 1057095700;
        public static final int payresylt_result_error_msg = 1057095701;
        public static final int payresylt_result_title = 1057095702;
        public static final int presult_t0 = 1057095703;
        public static final int presult_w2 = 1057095704;
        public static final int presult_w3 = 1057095705;
        public static final int presult_w4 = 1057095706;

        private color() {
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class drawable {
        public static final int bg_btn_border_blue = 1057161216;
        public static final int bg_btn_border_white = 1057161217;
        public static final int bg_count_down = 1057161218;
        public static final int bg_easter_exit = 1057161219;
        public static final int bg_scancode_easter_exit = 1057161220;
        public static final int bg_view__white = 1057161221;
        public static final int easter_back_btn = 1057161222;
        public static final int email_default = 1057161223;
        public static final int payresult_alipay_logo = 1057161224;
        public static final int payresult_alipay_logo2 = 1057161225;
        public static final int payresult_bg_land = 1057161226;
        public static final int payresult_bg_white_r18 = 1057161227;
        public static final int payresult_blue_button_bg = 1057161228;
        public static final int payresult_close_btn_v2 = 1057161229;
        public static final int payresult_default_ant_v2 = 1057161230;
        public static final int payresult_default_icon_2 = 1057161231;
        public static final int payresult_default_nown_v2 = 1057161232;
        public static final int payresult_error_ant_v2 = 1057161233;
        public static final int payresult_error_fork_v2 = 1057161234;
        public static final int payresult_error_icon_2 = 1057161235;
        public static final int payresult_ic_success_page_logo = 1057161236;
        public static final int payresult_result_default = 1057161237;
        public static final int payresult_result_default_land = 1057161238;
        public static final int payresult_result_error = 1057161239;
        public static final int payresult_result_error2 = 1057161240;
        public static final int payresult_result_success = 1057161241;
        public static final int payresult_success_result_placeholder = 1057161242;
        public static final int payresult_text_color_blue = 1057161243;
        public static final int payresult_text_color_white = 1057161244;
        public static final int payresult_thunder_bg = 1057161245;
        public static final int thunder_bg = 1057161246;

        private drawable() {
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class id {
        public static final int All = 1057226752;
        public static final int Circle = 1057226753;
        public static final int Line = 1057226754;
        public static final int None = 1057226755;
        public static final int automatic = 1057226756;
        public static final int container_h5 = 1057226757;
        public static final int exit_btn = 1057226758;
        public static final int hardware = 1057226759;
        public static final int img_logo = 1057226760;
        public static final int laout_have_extends = 1057226761;
        public static final int layout_close = 1057226762;
        public static final int layout_hava_extends_and_have_amount = 1057226763;
        public static final int layout_hava_extends_and_no_amount = 1057226764;
        public static final int layout_have_extends_amount = 1057226765;
        public static final int layout_no_extends = 1057226766;
        public static final int layout_no_extends_amount = 1057226767;
        public static final int layout_titlebar = 1057226768;
        public static final int layout_top = 1057226769;
        public static final int lottiePlaceHolder = 1057226770;
        public static final int payresult_decals = 1057226771;
        public static final int restart = 1057226772;
        public static final int result_ad_container = 1057226773;
        public static final int result_ad_placeholder = 1057226774;
        public static final int result_amount = 1057226775;
        public static final int result_amount_close_anim = 1057226776;
        public static final int result_amount_rl = 1057226777;
        public static final int result_amount_rl_close_anim = 1057226778;
        public static final int result_btn_action = 1057226779;
        public static final int result_btn_close = 1057226780;
        public static final int result_detail_list = 1057226781;
        public static final int result_icon = 1057226782;
        public static final int result_logo = 1057226783;
        public static final int result_logo_anim = 1057226784;
        public static final int result_main = 1057226785;
        public static final int result_message = 1057226786;
        public static final int result_name = 1057226787;
        public static final int result_offscreen_ad_container = 1057226788;
        public static final int result_rmb = 1057226789;
        public static final int result_rmb_close_anim = 1057226790;
        public static final int result_success_logo = 1057226791;
        public static final int result_success_logo_close_anim = 1057226792;
        public static final int result_tip = 1057226793;
        public static final int result_title = 1057226794;
        public static final int result_title_close_anim = 1057226795;
        public static final int result_titlebar = 1057226796;
        public static final int result_widget_countdown = 1057226797;
        public static final int reverse = 1057226798;
        public static final int rl_colse_anim = 1057226799;
        public static final int rl_open_anim = 1057226800;
        public static final int rocket_container = 1057226801;
        public static final int scancode_layout = 1057226802;
        public static final int software = 1057226803;
        public static final int tvBottomText = 1057226804;
        public static final int tv_caption = 1057226805;
        public static final int tv_hava_extends_and_no_amount_title = 1057226806;
        public static final int tv_have_extends_amount = 1057226807;
        public static final int tv_have_extends_rmb = 1057226808;
        public static final int tv_have_extends_sub_title = 1057226809;
        public static final int tv_have_extends_title = 1057226810;
        public static final int tv_loading_title = 1057226811;
        public static final int tv_no_extends_amount = 1057226812;
        public static final int tv_no_extends_sub_title = 1057226813;
        public static final int tv_no_extends_title = 1057226814;
        public static final int view_group = 1057226815;
        public static final int view_loading_animation = 1057226816;

        private id() {
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class layout {
        public static final int h5_layout = 1057292288;
        public static final int layout_big_easter = 1057292289;
        public static final int layout_easter = 1057292290;
        public static final int layout_easter_v2 = 1057292291;
        public static final int layout_scancode_easter = 1057292292;
        public static final int layout_scancode_native_tip = 1057292293;
        public static final int payloading_layout = 1057292294;
        public static final int payresult_default_layout = 1057292295;
        public static final int payresult_default_layout_online_v2 = 1057292296;
        public static final int payresult_default_layout_v2 = 1057292297;
        public static final int payresult_default_outer_pay_layout = 1057292298;
        public static final int payresult_error_layout = 1057292299;
        public static final int payresult_error_layout_online_v2 = 1057292300;
        public static final int payresult_error_outer_pay_layout = 1057292301;
        public static final int payresult_item_detail_discount = 1057292302;
        public static final int payresult_item_detail_discount_online_v2 = 1057292303;
        public static final int payresult_item_detail_discount_v2 = 1057292304;
        public static final int payresult_rocket_layout = 1057292305;
        public static final int payresult_success_layout = 1057292306;
        public static final int payresult_success_layout_anim = 1057292307;
        public static final int payresult_success_layout_anim_back = 1057292308;
        public static final int payresult_success_layout_anim_cube = 1057292309;
        public static final int payresult_success_layout_anim_online_v2 = 1057292310;
        public static final int payresult_success_layout_anim_v2 = 1057292311;
        public static final int payresult_success_layout_anim_v3 = 1057292312;
        public static final int payresult_widget_titlebar = 1057292313;
        public static final int payresult_widget_titlebar_loading = 1057292314;
        public static final int payresult_widget_titlebar_v2 = 1057292315;

        private layout() {
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class string {
        public static final int app_name = 1057357824;
        public static final int payloading_explain = 1057357825;
        public static final int payresult_btn_close_text = 1057357826;
        public static final int payresult_result_changeAmount = 1057357827;
        public static final int payresult_result_default_message = 1057357828;
        public static final int payresult_result_default_message_land = 1057357829;
        public static final int payresult_result_default_message_oyter_pay = 1057357830;
        public static final int payresult_result_default_title = 1057357831;
        public static final int payresult_result_discount = 1057357832;
        public static final int payresult_result_error_message_land = 1057357833;
        public static final int payresult_result_merchant_total_amout_name = 1057357834;
        public static final int payresult_result_pay_amount = 1057357835;
        public static final int payresult_result_payment = 1057357836;
        public static final int payresult_result_success_msg = 1057357837;
        public static final int payresult_result_totalAmount = 1057357838;
        public static final int payresult_result_total_amout_name = 1057357839;
        public static final int presult_close = 1057357840;

        private string() {
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class styleable {
        public static final int CircleOverlayView_bg_color_end = 0;
        public static final int CircleOverlayView_bg_color_start = 1;
        public static final int CircleOverlayView_inner_radius = 2;
        public static final int CircleOverlayView_ring_block_count = 3;
        public static final int CircleOverlayView_ring_block_width = 4;
        public static final int CircleOverlayView_ring_color = 5;
        public static final int CircleOverlayView_ring_radius = 6;
        public static final int CircleOverlayView_show_arc = 7;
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
        public static final int RoundButton_backgroundColor = 0;
        public static final int RoundButton_isRadiusAdjustBounds = 1;
        public static final int RoundButton_radius = 2;
        public static final int RoundButton_radiusBottomLeft = 3;
        public static final int RoundButton_radiusBottomRight = 4;
        public static final int RoundButton_radiusTopLeft = 5;
        public static final int RoundButton_radiusTopRight = 6;
        public static final int RoundButton_rbBorderColor = 7;
        public static final int RoundButton_rbBorderWidth = 8;
        public static final int StepView_sv_animationDuration = 0;
        public static final int StepView_sv_animationType = 1;
        public static final int StepView_sv_background = 2;
        public static final int StepView_sv_doneCircleColor = 3;
        public static final int StepView_sv_doneCircleRadius = 4;
        public static final int StepView_sv_doneStepLineColor = 5;
        public static final int StepView_sv_doneStepMarkColor = 6;
        public static final int StepView_sv_doneTextColor = 7;
        public static final int StepView_sv_nextStepCircleColor = 8;
        public static final int StepView_sv_nextStepCircleEnabled = 9;
        public static final int StepView_sv_nextStepLineColor = 10;
        public static final int StepView_sv_nextTextColor = 11;
        public static final int StepView_sv_selectedCircleColor = 12;
        public static final int StepView_sv_selectedCircleRadius = 13;
        public static final int StepView_sv_selectedStepNumberColor = 14;
        public static final int StepView_sv_selectedTextColor = 15;
        public static final int StepView_sv_stepLineWidth = 16;
        public static final int StepView_sv_stepNumberTextSize = 17;
        public static final int StepView_sv_stepPadding = 18;
        public static final int StepView_sv_stepViewStyle = 19;
        public static final int StepView_sv_steps = 20;
        public static final int StepView_sv_stepsNumber = 21;
        public static final int StepView_sv_textPadding = 22;
        public static final int StepView_sv_textSize = 23;
        public static final int StepView_sv_typeface = 24;
        public static final int loading_progressbar_prograssColor = 0;
        public static final int[] CircleOverlayView = new int[]{2130771969, 2130771970, 2130771971, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999};
        public static final int[] LottieAnimationView = new int[]{2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986};
        public static final int[] RoundButton = new int[]{2130771968, 2130771972, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994};
        public static final int[] StepView = new int[]{2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024};
        public static final int[] loading_progressbar = {2130771987};

        private styleable() {
        }

        // Remaps attribute ids from the 0x7f package to the bundle's 0x3f package.
        static {
            for (int i = 0; i < CircleOverlayView.length; i++) {
                int i2 = CircleOverlayView[i];
                if (i2 >>> 24 == 127) {
                    CircleOverlayView[i] = ((((16711680 & i2) >> 16) + 0) << 16) | 0x3f000000 | (i2 & 65535);
                }
            }
            for (int i3 = 0; i3 < LottieAnimationView.length; i3++) {
                int i4 = LottieAnimationView[i3];
                if (i4 >>> 24 == 127) {
                    LottieAnimationView[i3] = ((((16711680 & i4) >> 16) + 0) << 16) | 0x3f000000 | (i4 & 65535);
                }
            }
            for (int i5 = 0; i5 < RoundButton.length; i5++) {
                int i6 = RoundButton[i5];
                if (i6 >>> 24 == 127) {
                    RoundButton[i5] = ((((16711680 & i6) >> 16) + 0) << 16) | 0x3f000000 | (i6 & 65535);
                }
            }
            for (int i7 = 0; i7 < StepView.length; i7++) {
                int i8 = StepView[i7];
                if (i8 >>> 24 == 127) {
                    StepView[i7] = ((((16711680 & i8) >> 16) + 0) << 16) | 0x3f000000 | (i8 & 65535);
                }
            }
            for (int i9 = 0; i9 < loading_progressbar.length; i9++) {
                int i10 = loading_progressbar[i9];
                if (i10 >>> 24 == 127) {
                    loading_progressbar[i9] = 0x3f000000 | ((((16711680 & i10) >> 16) + 0) << 16) | (i10 & 65535);
                }
            }
        }
    }
}
