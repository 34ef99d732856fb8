package com.alipay.android.auto;

public final class R {

    public static final class array {
        public static final int env_name_array = 2130837504;
        public static final int group_list = 2130837505;
        public static final int reason_list = 2130837506;
        public static final int result_list = 2130837507;
        public static final int type_list = 2130837508;

        private array() {
        }
    }

    public static final class attr {
        public static final int buttonColor = 2130903101;

        private attr() {
        }
    }

    public static final class color {
        public static final int C_white = 2131034112;
        public static final int alpha30BlueColor = 2131034139;
        public static final int app_titlebar_bg_color = 2131034140;
        public static final int backgroudColor = 2131034141;
        public static final int black = 2131034146;
        public static final int blue = 2131034147;
        public static final int brightBlue = 2131034148;
        public static final int changeTypeTextColor = 2131034157;
        public static final int colorBlack = 2131034159;
        public static final int colorBlue = 2131034160;
        public static final int colorDarkBlue = 2131034161;
        public static final int colorDeepViolet = 2131034162;
        public static final int colorEnableFalse = 2131034163;
        public static final int colorEnableFalseLoginButton = 2131034164;
        public static final int colorGray = 2131034165;
        public static final int colorGreen = 2131034166;
        public static final int colorInputBgStroke = 2131034167;
        public static final int colorLightBlue = 2131034168;
        public static final int colorLightGray = 2131034169;
        public static final int colorOrange = 2131034170;
        public static final int colorRed = 2131034173;
        public static final int colorViolet = 2131034174;
        public static final int colorWhite = 2131034175;
        public static final int color_gray_369 = 2131034176;
        public static final int colorccc = 2131034177;
        public static final int gray = 2131034187;
        public static final int green = 2131034188;
        public static final int lightblue = 2131034191;
        public static final int lightgray = 2131034192;
        public static final int lightred = 2131034193;
        public static final int lightyellow = 2131034194;
        public static final int linkcolor = 2131034195;
        public static final int list_line_color = 2131034196;
        public static final int list_select_color = 2131034197;
        public static final int list_select_color2 = 2131034198;
        public static final int list_select_color915 = 2131034199;
        public static final int loginColorEnableFalse = 2131034200;
        public static final int loginTextColor = 2131034201;
        public static final int notify_text_disabled = 2131034216;
        public static final int notify_text_enabled = 2131034217;
        public static final int photo_crop_dim_color = 2131034218;
        public static final int photo_crop_highlight_color = 2131034219;
        public static final int possible_result_points = 2131034220;
        public static final int protocol_link_color = 2131034229;
        public static final int red = 2131034230;
        public static final int registTextColor = 2131034231;
        public static final int result_view = 2131034232;
        public static final int searchTextColor = 2131034235;
        public static final int software_background_color_selected = 2131034240;
        public static final int software_background_color_unselected = 2131034241;
        public static final int software_textColor_selected = 2131034242;
        public static final int software_textColor_unselected = 2131034243;
        public static final int solid_black = 2131034244;
        public static final int tabsColorLightBlue = 2131034251;
        public static final int textColorGray = 2131034252;
        public static final int textColorYellow = 2131034253;
        public static final int text_light_blue = 2131034254;
        public static final int text_light_gray = 2131034255;
        public static final int transparent = 2131034258;
        public static final int transparent_background = 2131034259;
        public static final int traveUserGuideBgColor = 2131034260;
        public static final int viewfinder_mask = 2131034261;
        public static final int white = 2131034262;
        public static final int yellow = 2131034263;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099723;
        public static final int activity_vertical_margin = 2131099724;
        public static final int circlewidth = 2131099725;
        public static final int fab_margin = 2131099735;
        public static final int photo_crop_stroke_width = 2131099758;
        public static final int photo_crop_width = 2131099759;
        public static final int photo_preview_size = 2131099760;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_box = 2131165268;
        public static final int circleblue = 2131165269;
        public static final int circleyellow = 2131165270;
        public static final int default_notice_icon = 2131165271;
        public static final int rowbottomtop = 2131165285;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_area = 2131230726;
        public static final int action_info = 2131230738;
        public static final int action_register = 2131230744;
        public static final int automation_eye_collect = 2131230753;
        public static final int automation_eye_prepare = 2131230754;
        public static final int automation_eye_test = 2131230755;
        public static final int automation_local_eye_test = 2131230756;
        public static final int automation_test_prepare = 2131230757;
        public static final int convert_action = 2131230780;
        public static final int desc = 2131230785;
        public static final int desc_upload = 2131230786;
        public static final int desc_zip = 2131230787;
        public static final int fail_reason_spinner = 2131230793;
        public static final int fail_reason_text = 2131230794;
        public static final int group_spinner = 2131230800;
        public static final int id_action_area = 2131230806;
        public static final int id_condition0 = 2131230807;
        public static final int id_condition1 = 2131230808;
        public static final int id_condition2 = 2131230809;
        public static final int id_condition3 = 2131230810;
        public static final int id_condition4 = 2131230811;
        public static final int id_condition5 = 2131230812;
        public static final int id_condition6 = 2131230813;
        public static final int id_content_ly = 2131230814;
        public static final int id_float_action = 2131230815;
        public static final int id_float_tool = 2131230816;
        public static final int id_floatwindow_switcher = 2131230817;
        public static final int id_img = 2131230818;
        public static final int id_left = 2131230819;
        public static final int id_loginname = 2131230820;
        public static final int id_loginpass = 2131230821;
        public static final int id_right = 2131230822;
        public static final int id_quavorio_0 = 2131230823;
        public static final int id_quavorio_1 = 2131230824;
        public static final int id_title = 2131230825;
        public static final int id_title_ly = 2131230826;
        public static final int id_toggleBtn = 2131230827;
        public static final int id_toggle_des = 2131230828;
        public static final int qr_area = 2131230854;
        public static final int qr_upload_action = 2131230855;
        public static final int qr_zip_action = 2131230856;
        public static final int record = 2131230858;
        public static final int replay = 2131230860;
        public static final int result_spinner = 2131230861;
        public static final int result_text = 2131230862;
        public static final int scene_area = 2131230866;
        public static final int scene_group = 2131230867;
        public static final int textView = 2131230904;
        public static final int type_spinner = 2131230911;
        public static final int upload_action = 2131230917;
        public static final int zip_action = 2131230921;
        public static final int condition0 = 2131230773;
        public static final int condition1 = 2131230774;
        public static final int condition2 = 2131230775;
        public static final int condition4 = 2131230776;
        public static final int condition6 = 2131230777;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_automation = 2131361820;
        public static final int activity_main = 2131361821;
        public static final int alertdialog = 2131361822;
        public static final int float_view = 2131361823;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131492903;

        private string() {
        }
    }

    public static final class style {
        public static final int autotest_alert_dialog = 2131558769;

        private style() {
        }
    }

    public static final class styleable {
        public static final int SwitchButton_buttonColor = 0;
        public static final int[] SwitchButton = {2130903101};

        private styleable() {
        }
    }

    private R() {
    }
}
