package com.alipay.android.nebula.appcenter;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public final class R {

    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class anim {
        public static final int h5_tabswitch_in = 906231808;
        public static final int h5_tabswitch_out = 906231809;
        public static final int h5_translate_in_left = 906231810;
        public static final int h5_translate_in_right = 906231811;
        public static final int h5_translate_out_left = 906231812;
        public static final int h5_translate_out_right = 906231813;
    }

    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class attr {
        public static final int bizType = 906035210;
        public static final int tabBackground = 906035203;
        public static final int tabIndicatorColor = 906035200;
        public static final int tabIndicatorHeight = 906035201;
        public static final int tabIndicatorScrollable = 906035202;
        public static final int tabMaxWidth = 906035205;
        public static final int tabMinWidth = 906035204;
        public static final int tabTextAppearance = 906035206;
        public static final int tabTextColor = 906035207;
        public static final int tabSelectedTextColor = 906035208;
        public static final int tabPadding = 906035209;
    }

    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class color {
        public static final int h5_au_button_text_for_text = 906493972;
        public static final int h5_card_background = 906493952;
        public static final int h5_card_shadow = 906493953;
        public static final int h5_lite_blue = 906493954;
        public static final int h5_mainTextColor = 906493955;
        public static final int h5_nav_bar = 906493956;
        public static final int h5_nav_bar_bottomline = 906493957;
        public static final int h5_nav_bar_divider = 906493958;
        public static final int h5_nav_menu_divider = 906493959;
        public static final int h5_provider = 906493960;
        public static final int h5_provider_text = 906493961;
        public static final int h5_subBtnEnableFalse = 906493962;
        public static final int h5_transparent = 906493963;
        public static final int h5_web_loading_default_bg = 906493964;
        public static final int h5_web_loading_dot_dark = 906493965;
        public static final int h5_web_loading_dot_light = 906493966;
        public static final int h5_web_loading_text = 906493967;
        public static final int h5_white = 906493968;
        public static final int network_check_split = 906493969;
        public static final int network_check_title = 906493970;
        public static final int network_check_value = 906493971;
    }

    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class dimen {
        public static final int core_h5_nav_button_text = 906559488;
        public static final int core_h5_nav_subtitle_text = 906559489;
        public static final int core_h5_nav_title_text = 906559490;
        public static final int h5_bottom_height_tab = 906559491;
        public static final int h5_bottom_height_tab_icon = 906559492;
        public static final int h5_bug_me_info_text_padding = 906559493;
        public static final int h5_loading_back_button_width = 906559494;
        public static final int h5_loading_divider_height = 906559495;
        public static final int h5_loading_divider_width = 906559496;
        public static final int h5_loading_dot_margin_center = 906559497;
        public static final int h5_loading_dot_margin_top = 906559498;
        public static final int h5_loading_dot_size = 906559499;
        public static final int h5_loading_title_height = 906559500;
        public static final int h5_loading_title_margin_top = 906559501;
        public static final int h5_loading_title_width = 906559502;
        public static final int h5_nav_button_text = 906559503;
        public static final int h5_nav_menu_font = 906559504;
        public static final int h5_nav_menu_icon = 906559505;
        public static final int h5_nav_options_selector_margin_right = 906559506;
        public static final int h5_nav_options_selector_padding = 906559507;
        public static final int h5_nav_subtitle_text = 906559508;
        public static final int h5_nav_title_text = 906559509;
        public static final int h5_prompt_height = 906559510;
        public static final int h5_title_height = 906559511;
        public static final int h5_tool_bar_height = 906559512;
        public static final int h5_tool_bar_icon = 906559513;
        public static final int nav_options_selector_width = 906559514;
    }

    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class drawable {
        public static final int btn_text_press_background_no_round_corner = 906100737;
        public static final int default_loading_icon = 906100738;
        public static final int filter = 906100739;
        public static final int filterw = 906100740;
        public static final int h5_au_button_bg_for_text_no_round_corner = 906100741;
        public static final int h5_au_dialog_bg = 906100742;
        public static final int h5_bottom_bg = 906100743;
        public static final int h5_bottom_dialog_bg = 906100744;
        public static final int h5_btn_debug_console = 906100745;
        public static final int h5_btn_dialog_bg = 906100746;
        public static final int h5_btn_dialog_bg_press = 906100747;
        public static final int h5_btn_disable_bg_darkbg = 906100748;
        public static final int h5_btn_sub_bg_darkbg = 906100749;
        public static final int h5_btn_sub_bg_darkbg_press = 906100750;
        public static final int h5_bugme_divider = 906100751;
        public static final int h5_dialog_button = 906100752;
        public static final int h5_dialog_card = 906100753;
        public static final int h5_dialog_card_nos = 906100754;
        public static final int h5_dialog_card_nos_pressed = 906100755;
        public static final int h5_dialog_sheet_button_bg = 906100756;
        public static final int h5_dialog_window = 906100757;
        public static final int h5_embed_location = 906100758;
        public static final int h5_embed_marker = 906100759;
        public static final int h5_font_close_disable = 906100760;
        public static final int h5_font_close_enable = 906100761;
        public static final int h5_font_close_selector = 906100762;
        public static final int h5_font_size1_disable = 906100763;
        public static final int h5_font_size1_enable = 906100764;
        public static final int h5_font_size1_selector = 906100765;
        public static final int h5_font_size2_disable = 906100766;
        public static final int h5_font_size2_enable = 906100767;
        public static final int h5_font_size2_selector = 906100768;
        public static final int h5_font_size3_disable = 906100769;
        public static final int h5_font_size3_enable = 906100770;
        public static final int h5_font_size3_selector = 906100771;
        public static final int h5_font_size4_disable = 906100772;
        public static final int h5_font_size4_enable = 906100773;
        public static final int h5_font_size4_selector = 906100774;
        public static final int h5_font_size_disable = 906100775;
        public static final int h5_font_size_enable = 906100776;
        public static final int h5_font_size_selector = 906100777;
        public static final int h5_loading_bg = 906100778;
        public static final int h5_loading_view_bg = 906100779;
        public static final int h5_mini_widget_toast_bg = 906100780;
        public static final int h5_msg_flag_bg = 906100781;
        public static final int h5_nav_browse = 906100782;
        public static final int h5_nav_complain = 906100783;
        public static final int h5_nav_copy = 906100784;
        public static final int h5_nav_default = 906100785;
        public static final int h5_nav_favorites = 906100786;
        public static final int h5_nav_font = 906100787;
        public static final int h5_nav_menu_normal = 906100788;
        public static final int h5_nav_menu_pressed = 906100789;
        public static final int h5_nav_menu_selector = 906100790;
        public static final int h5_nav_refresh = 906100791;
        public static final int h5_nav_share_friend = 906100792;
        public static final int h5_options_disable = 906100793;
        public static final int h5_options_enable = 906100794;
        public static final int h5_options_selector = 906100795;
        public static final int h5_point_large = 906100796;
        public static final int h5_point_small = 906100797;
        public static final int h5_popmenu_divider = 906100798;
        public static final int h5_redpoint = 906100799;
        public static final int h5_sessiontab_defaultitem = 906100800;
        public static final int h5_simple_tip_warn = 906100801;
        public static final int h5_simple_toast_bg = 906100802;
        public static final int h5_simple_toast_false = 906100803;
        public static final int h5_sub_button_sub_darkbg = 906100804;
        public static final int h5_subsub_btn_color = 906100805;
        public static final int h5_title_bar_back_btn = 906100806;
        public static final int h5_title_bar_back_btn_bg_selector = 906100807;
        public static final int h5_title_bar_back_btn_press = 906100808;
        public static final int h5_title_bar_back_btn_selector = 906100809;
        public static final int h5_title_bar_close_btn = 906100810;
        public static final int h5_title_bar_close_btn_press = 906100811;
        public static final int h5_title_bar_close_btn_selector = 906100812;
        public static final int h5_title_bar_more_btn_selector = 906100813;
        public static final int h5_title_bar_progress = 906100814;
        public static final int h5_title_bar_progress_bg = 906100815;
        public static final int h5_title_bar_progress_bg_gold = 906100816;
        public static final int h5_title_bar_progress_bg_white = 906100817;
        public static final int h5_title_bar_progress_gold = 906100818;
        public static final int h5_title_bar_progress_white = 906100819;
        public static final int h5_titlebar_more_normal = 906100820;
        public static final int h5_titlebar_more_press = 906100821;
        public static final int h5_toast_exception = 906100822;
        public static final int h5_toast_false = 906100823;
        public static final int h5_toast_ok = 906100824;
        public static final int h5_trans_close_tv_bg = 906100825;
        public static final int h5_trans_titlebar_back = 906100826;
        public static final int h5_uclogo = 906100827;
        public static final int h5_uclogo_white = 906100828;
        public static final int h5_white_title_bar_close_btn = 906100829;
        public static final int h5_white_titlebar_more_normal = 906100830;
        public static final int h5_wv_progress = 906100831;
        public static final int help = 906100832;
        public static final int helpw = 906100833;
        public static final int info = 906100834;
        public static final int infow = 906100835;
        public static final int locate = 906100836;
        public static final int locatew = 906100837;
        public static final int mail = 906100838;
        public static final int mailw = 906100839;
        public static final int plus = 906100840;
        public static final int plusw = 906100841;
        public static final int popmenu_shadow_bg = 906100842;
        public static final int richscan = 906100843;
        public static final int richscanw = 906100844;
        public static final int search = 906100845;
        public static final int searchw = 906100846;
        public static final int settings = 906100847;
        public static final int settingsw = 906100848;
        public static final int user = 906100849;
        public static final int userw = 906100850;
    }

    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class id {
        public static final int adView = 906625140;
        public static final int app_version_container = 906625052;
        public static final int bottom_ll = 906625157;
        public static final int cancel = 906625158;
        public static final int config_edit = 906625068;
        public static final int delete_app = 906625055;
        public static final int dialog_bg = 906625153;
        public static final int dns = 906625150;
        public static final int editText = 906625060;
        public static final int edit_line = 906625156;
        public static final int empty_view = 906625081;
        public static final int ensure = 906625159;
        public static final int error_code = 906625147;
        public static final int et1 = 906625056;
        public static final int fragment_content = 906625073;
        public static final int fragment_preference = 906625074;
        public static final int h5_action_sheet_content = 906625029;
        public static final int h5_action_sheet_title = 906625030;
        public static final int h5_app_config = 906625066;
        public static final int h5_bt_dot = 906625130;
        public static final int h5_bt_dot1 = 906625136;
        public static final int h5_bt_dot_bg = 906625131;
        public static final int h5_bt_dot_bg1 = 906625137;
        public static final int h5_bt_dot_number = 906625132;
        public static final int h5_bt_dot_number1 = 906625138;
        public static final int h5_bt_image = 906625127;
        public static final int h5_bt_image1 = 906625133;
        public static final int h5_bt_options = 906625129;
        public static final int h5_bt_options1 = 906625135;
        public static final int h5_bt_text = 906625128;
        public static final int h5_bt_text1 = 906625134;
        public static final int h5_bugme_clear_all = 906625045;
        public static final int h5_bugme_clear_tab = 906625044;
        public static final int h5_bugme_ext_uploadapplog = 906625034;
        public static final int h5_bugme_ext_uploadapplog_nebulaApp_debug = 906625072;
        public static final int h5_bugme_info_appid = 906625035;
        public static final int h5_bugme_info_button_dump = 906625041;
        public static final int h5_bugme_info_button_screenshot = 906625040;
        public static final int h5_bugme_info_name = 906625036;
        public static final int h5_bugme_info_pkg_nick = 906625038;
        public static final int h5_bugme_info_version = 906625037;
        public static final int h5_bugme_info_webview = 906625039;
        public static final int h5_bugme_tabs = 906625042;
        public static final int h5_bugme_viewPager = 906625043;
        public static final int h5_buttonLayout = 906625080;
        public static final int h5_close_tv = 906625173;
        public static final int h5_contentView = 906625076;
        public static final int h5_copyDB = 906625070;
        public static final int h5_custom_view = 906625141;
        public static final int h5_description = 906625167;
        public static final int h5_dev_appinfo_container = 906625046;
        public static final int h5_dev_fragment = 906625047;
        public static final int h5_dev_info_view = 906625061;
        public static final int h5_dev_start_app = 906625048;
        public static final int h5_do_app = 906625064;
        public static final int h5_edit_appId = 906625063;
        public static final int h5_embed_title_search = 906625119;
        public static final int h5_embed_title_search_stub = 906625118;
        public static final int h5_error_check_layout = 906625142;
        public static final int h5_false_image = 906625168;
        public static final int h5_font_bar = 906625083;
        public static final int h5_font_blank = 906625082;
        public static final int h5_font_close = 906625092;
        public static final int h5_font_size1 = 906625084;
        public static final int h5_font_size2 = 906625086;
        public static final int h5_font_size3 = 906625088;
        public static final int h5_font_size4 = 906625090;
        public static final int h5_fragment = 906625032;
        public static final int h5_full_search_bar = 906625112;
        public static final int h5_full_search_bar_stub = 906625111;
        public static final int h5_get_config = 906625065;
        public static final int h5_h_divider = 906625184;
        public static final int h5_h_divider_intitle = 906625139;
        public static final int h5_iv_font_close = 906625093;
        public static final int h5_iv_font_size1 = 906625085;
        public static final int h5_iv_font_size2 = 906625087;
        public static final int h5_iv_font_size3 = 906625089;
        public static final int h5_iv_font_size4 = 906625091;
        public static final int h5_iv_icon = 906625102;
        public static final int h5_ll_lv_nav_title = 906625099;
        public static final int h5_ll_lv_title = 906625145;
        public static final int h5_ll_lv_title_loading = 906625098;
        public static final int h5_ll_title = 906625120;
        public static final int h5_loading_body = 906625094;
        public static final int h5_loading_message = 906625096;
        public static final int h5_loading_progress = 906625095;
        public static final int h5_loading_view = 906625186;
        public static final int h5_lv_nav_back = 906625143;
        public static final int h5_lv_nav_back_loading = 906625097;
        public static final int h5_lv_tv_title = 906625146;
        public static final int h5_ly_providerLayout = 906625180;
        public static final int h5_ly_provider_layout = 906625178;
        public static final int h5_marginLeftView = 906625101;
        public static final int h5_marginRightView = 906625107;
        public static final int h5_material_background = 906625075;
        public static final int h5_message = 906625079;
        public static final int h5_message_content_view = 906625078;
        public static final int h5_mini_toast_icon = 906625169;
        public static final int h5_mini_toast_text = 906625170;
        public static final int h5_nav_close = 906625115;
        public static final int h5_nav_disclaimer = 906625123;
        public static final int h5_nav_loading = 906625125;
        public static final int h5_nav_loading_loading = 906625100;
        public static final int h5_nav_loading_stub = 906625124;
        public static final int h5_nav_options = 906625126;
        public static final int h5_nav_options1 = 906625117;
        public static final int h5_offline = 906625069;
        public static final int h5_pb_progress = 906625185;
        public static final int h5_pc_container = 906625183;
        public static final int h5_perf_tool = 906625067;
        public static final int h5_popmenu_container = 906625152;
        public static final int h5_popmenu_dot = 906625104;
        public static final int h5_popmenu_dot_bg = 906625105;
        public static final int h5_popmenu_dot_num = 906625106;
        public static final int h5_progress_pb = 906625172;
        public static final int h5_pullrefresh_loading = 906625161;
        public static final int h5_pullrefresh_progress = 906625162;
        public static final int h5_pullrefresh_title = 906625163;
        public static final int h5_rl_title = 906625116;
        public static final int h5_rl_title_bar = 906625109;
        public static final int h5_rpc = 906625062;
        public static final int h5_sessiontab_stub = 906625031;
        public static final int h5_sessiontabcontainer = 906625033;
        public static final int h5_status_bar_adjust_view = 906625110;
        public static final int h5_tabbaritem_badge = 906625165;
        public static final int h5_tabbaritem_badge_small = 906625166;
        public static final int h5_tabbaritem_txticon = 906625164;
        public static final int h5_tabhost = 906625024;
        public static final int h5_tabrootview = 906625025;
        public static final int h5_test_case = 906625071;
        public static final int h5_tf_nav_back = 906625176;
        public static final int h5_tf_nav_ly = 906625175;
        public static final int h5_title_bar = 906625108;
        public static final int h5_title_bar_layout = 906625113;
        public static final int h5_trans_progress_rl = 906625171;
        public static final int h5_trans_web_content = 906625174;
        public static final int h5_tv_nav_back = 906625114;
        public static final int h5_tv_provider_domain = 906625179;
        public static final int h5_tv_provider_uc = 906625182;
        public static final int h5_tv_provider_uclogo = 906625181;
        public static final int h5_tv_subtitle = 906625122;
        public static final int h5_tv_title = 906625103;
        public static final int h5_tv_title_img = 906625121;
        public static final int h5_v_divider = 906625144;
        public static final int h5_warningtips_left = 906625026;
        public static final int h5_web_content = 906625177;
        public static final int info_key = 906625050;
        public static final int info_value = 906625051;
        public static final int inputContent = 906625155;
        public static final int install_status = 906625054;
        public static final int list_item_layout = 906625049;
        public static final int message = 906625154;
        public static final int queryBtn = 906625057;
        public static final int reason = 906625151;
        public static final int refresh_overView = 906625160;
        public static final int rl_h5_action_sheet = 906625028;
        public static final int saveBtn = 906625059;
        public static final int state = 906625149;
        public static final int textView1 = 906625058;
        public static final int title = 906625077;
        public static final int url = 906625148;
        public static final int version = 906625053;
    }

    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class layout {
        public static final int h5_action_sheet = 906166273;
        public static final int h5_activity = 906166274;
        public static final int h5_as_cancel_button = 906166275;
        public static final int h5_as_default_button = 906166276;
        public static final int h5_bugme_ext = 906166277;
        public static final int h5_bugme_info = 906166278;
        public static final int h5_bugme_tabview = 906166279;
        public static final int h5_dev_appinfo_activity = 906166280;
        public static final int h5_dev_appinfo_item = 906166281;
        public static final int h5_dev_appversion_item = 906166282;
        public static final int h5_dev_config_edit_activity = 906166283;
        public static final int h5_dev_setting_layout = 906166284;
        public static final int h5_dev_settings = 906166285;
        public static final int h5_dialog = 906166286;
        public static final int h5_empty_linearlayout = 906166287;
        public static final int h5_font_bar = 906166288;
        public static final int h5_loading = 906166289;
        public static final int h5_loading_fragment = 906166290;
        public static final int h5_loading_view = 906166291;
        public static final int h5_nav_loading = 906166292;
        public static final int h5_nav_menu_item = 906166293;
        public static final int h5_navigation_bar = 906166294;
        public static final int h5_network_check_activity = 906166295;
        public static final int h5_popmenu = 906166296;
        public static final int h5_prompt_input_dialog = 906166297;
        public static final int h5_pull_header = 906166298;
        public static final int h5_sessiontab_stub_layout = 906166299;
        public static final int h5_tabbaritem = 906166300;
        public static final int h5_tip = 906166301;
        public static final int h5_toast = 906166302;
        public static final int h5_trans_progress_content = 906166303;
        public static final int h5_trans_web_content = 906166304;
        public static final int h5_web_content = 906166305;
    }

    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class raw {
        public static final int h5_bizlog_pre = 906362880;
        public static final int h5_bridge = 906362881;
        public static final int h5_dev_vorlon = 906362882;
        public static final int h5_keyboard = 906362883;
        public static final int h5_page_error = 906362884;
        public static final int h5_performance = 906362885;
        public static final int h5_scan = 906362886;
        public static final int h5_startparam = 906362887;
        public static final int h5_trans_page_error = 906362888;
        public static final int h5location_min = 906362889;
        public static final int redirect_link = 906362890;
        public static final int security_link = 906362891;
        public static final int share_new_min = 906362892;
        public static final int white_link = 906362893;
    }

    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class string {
        public static final int h5_DNS_resolution_failed = 906428505;
        public static final int h5_DNS_resolution_failed_new = 906428416;
        public static final int h5_SSL_certificate_error = 906428506;
        public static final int h5_URL_error = 906428507;
        public static final int h5_URL_error_new = 906428417;
        public static final int h5_add_favorites_failed = 906428418;
        public static final int h5_add_favorites_success = 906428419;
        public static final int h5_app_name = 906428420;
        public static final int h5_app_offline = 906428508;
        public static final int h5_backward = 906428421;
        public static final int h5_biz_cannot_find_service = 906428509;
        public static final int h5_biz_cannot_save_result = 906428510;
        public static final int h5_biz_no_permission = 906428511;
        public static final int h5_biz_service_already_started = 906428512;
        public static final int h5_blank = 906428513;
        public static final int h5_browser_provider = 906428422;
        public static final int h5_bug_me_err_user = 906428514;
        public static final int h5_bug_me_error_param = 906428515;
        public static final int h5_camera_photo = 906428423;
        public static final int h5_cancel_select = 906428424;
        public static final int h5_choose_camera = 906428516;
        public static final int h5_choosedate = 906428425;
        public static final int h5_choosetime = 906428426;
        public static final int h5_close = 906428427;
        public static final int h5_copied = 906428428;
        public static final int h5_datecancel = 906428429;
        public static final int h5_datevalid = 906428430;
        public static final int h5_default_cancel = 906428431;
        public static final int h5_default_confirm = 906428432;
        public static final int h5_delete_msg = 906428517;
        public static final int h5_dev_app_toast = 906428518;
        public static final int h5_dev_delete_appinfo = 906428519;
        public static final int h5_dev_delete_file = 906428520;
        public static final int h5_download_succeed = 906428433;
        public static final int h5_dpk_button = 906428434;
        public static final int h5_dpk_message = 906428435;
        public static final int h5_dpk_title = 906428436;
        public static final int h5_error_timeout = 906428521;
        public static final int h5_error_timeout_new = 906428437;
        public static final int h5_file_chooser = 906428438;
        public static final int h5_gallery_photo = 906428439;
        public static final int h5_getpicfailed = 906428440;
        public static final int h5_googleplaynotinstall = 906428441;
        public static final int h5_if_download_file = 906428442;
        public static final int h5_image = 906428443;
        public static final int h5_invalidparam = 906428444;
        public static final int h5_last_refresh = 906428445;
        public static final int h5_loading_failed = 906428446;
        public static final int h5_loading_txt = 906428447;
        public static final int h5_locationmsg = 906428522;
        public static final int h5_locationnegbtn = 906428523;
        public static final int h5_locationposbtn = 906428524;
        public static final int h5_longterm = 906428448;
        public static final int h5_menu_copy = 906428449;
        public static final int h5_menu_favorites = 906428450;
        public static final int h5_menu_font = 906428451;
        public static final int h5_menu_open_in_browser = 906428452;
        public static final int h5_menu_refresh = 906428453;
        public static final int h5_menu_report = 906428454;
        public static final int h5_menu_report_new = 906428455;
        public static final int h5_menu_share = 906428456;
        public static final int h5_more = 906428457;
        public static final int h5_network_check = 906428458;
        public static final int h5_network_check_apn = 906428459;
        public static final int h5_network_check_disabled = 906428460;
        public static final int h5_network_check_disabling = 906428461;
        public static final int h5_network_check_dns = 906428462;
        public static final int h5_network_check_enabled = 906428463;
        public static final int h5_network_check_enabling = 906428464;
        public static final int h5_network_check_errorcode = 906428465;
        public static final int h5_network_check_fail = 906428466;
        public static final int h5_network_check_gate = 906428467;
        public static final int h5_network_check_ip = 906428468;
        public static final int h5_network_check_reason = 906428469;
        public static final int h5_network_check_state = 906428470;
        public static final int h5_network_check_unknow = 906428471;
        public static final int h5_network_check_url = 906428472;
        public static final int h5_network_check_wifi = 906428473;
        public static final int h5_network_error = 906428525;
        public static final int h5_network_error_new = 906428474;
        public static final int h5_network_poor = 906428475;
        public static final int h5_network_unavailable = 906428476;
        public static final int h5_no_grant_permission = 906428526;
        public static final int h5_no_right_to_invoke = 906428527;
        public static final int h5_norightinvoke = 906428477;
        public static final int h5_not_get_value = 906428478;
        public static final int h5_offline_success = 906428528;
        public static final int h5_provider = 906428479;
        public static final int h5_pull_can_refresh = 906428480;
        public static final int h5_record = 906428529;
        public static final int h5_redirect_loop = 906428481;
        public static final int h5_refreshing = 906428482;
        public static final int h5_release_to_refresh = 906428483;
        public static final int h5_save_db_success = 906428530;
        public static final int h5_save_image_failed = 906428484;
        public static final int h5_save_image_to = 906428485;
        public static final int h5_save_select = 906428486;
        public static final int h5_save_to_phone = 906428487;
        public static final int h5_savepicfailed = 906428488;
        public static final int h5_sd_card_unavailable = 906428489;
        public static final int h5_security_tips = 906428490;
        public static final int h5_send_to_contact = 906428491;
        public static final int h5_send_to_favorites = 906428492;
        public static final int h5_server_error = 906428493;
        public static final int h5_server_error_new = 906428494;
        public static final int h5_sessiontab_notice_failmsg = 906428495;
        public static final int h5_sessiontab_notice_failtitle = 906428496;
        public static final int h5_sessiontab_toast = 906428531;
        public static final int h5_sessionwarningpart1 = 906428497;
        public static final int h5_sessionwarningpart2 = 906428498;
        public static final int h5_shareurl = 906428499;
        public static final int h5_snap_error = 906428532;
        public static final int h5_snap_sd_error = 906428533;
        public static final int h5_src_not_supported = 906428500;
        public static final int h5_toast_text_when_gateway_failed = 906428501;
        public static final int h5_unknown_error = 906428502;
        public static final int h5_update_fail = 906428534;
        public static final int h5_user_cacel_operation = 906428535;
        public static final int h5_wrongparam = 906428503;
    }

    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class style {
        public static final int AppThemeNew = 906690560;
        public static final int TextAppearance_Design_Tab = 906690561;
        public static final int TransparentNoAnimationTheme = 906690562;
        public static final int Widget_Design_TabLayout = 906690563;
        public static final int h5_dialogButtonStyle = 906690564;
        public static final int h5_dialog_activity = 906690565;
        public static final int h5_loading_style = 906690566;
        public static final int h5_prompt_dialogButtonStyle = 906690567;
        public static final int h5_prompt_noTitleTransBgDialogStyle = 906690568;
        public static final int h5_subSubButtonDarkbgStyle = 906690569;
        public static final int h5_transparent = 906690570;
        public static final int h5_wb_progress = 906690571;
        public static final int tablauncher_theme = 906690572;
        public static final int toastLikeDialogStyle = 906690573;
    }

    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class styleable {
        public static final int[] H5TabLayout = new int[] {
            906035200,
            906035201,
            906035202,
            906035203,
            906035204,
            906035205,
            906035206,
            906035207,
            906035208,
            906035209
        };
        public static final int H5TabLayout_tabBackground = 3;
        public static final int H5TabLayout_tabIndicatorColor = 0;
        public static final int H5TabLayout_tabIndicatorHeight = 1;
        public static final int H5TabLayout_tabIndicatorScrollable = 2;
        public static final int H5TabLayout_tabMaxWidth = 5;
        public static final int H5TabLayout_tabMinWidth = 4;
        public static final int H5TabLayout_tabTextAppearance = 6;
        public static final int H5TabLayout_tabTextColor = 7;
        public static final int H5TabLayout_tabSelectedTextColor = 8;
        public static final int H5TabLayout_tabPadding = 9;
        public static final int apWebView_bizType = 0;
        public static final int[] apWebView = new int[] {
            906035210
        };
    }

    @MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class xml {
        public static final int h5_bugme_setting = 906297344;
        public static final int h5_dev_h5app_setting = 906297345;
    }
}
