package com.alipay.iot.framework.h5.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-h5container", Level = "container", Product = "容器")
public final class R {
    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-h5container", Level = "container", Product = "容器")
    public final static class drawable {
        public static final int btn_text_press_background_no_round_corner = 0x36020001;
        public static final int default_loading_icon = 0x36020002;
        public static final int filter = 0x36020003;
        public static final int filterw = 0x36020004;
        public static final int h5_au_button_bg_for_text_no_round_corner = 0x36020005;
        public static final int h5_au_dialog_bg = 0x36020006;
        public static final int h5_bottom_bg = 0x36020007;
        public static final int h5_bottom_dialog_bg = 0x36020008;
        public static final int h5_btn_debug_console = 0x36020009;
        public static final int h5_btn_dialog_bg = 0x3602000a;
        public static final int h5_btn_dialog_bg_press = 0x3602000b;
        public static final int h5_btn_disable_bg_darkbg = 0x3602000c;
        public static final int h5_btn_sub_bg_darkbg = 0x3602000d;
        public static final int h5_btn_sub_bg_darkbg_press = 0x3602000e;
        public static final int h5_bugme_divider = 0x3602000f;
        public static final int h5_dialog_button = 0x36020010;
        public static final int h5_dialog_card = 0x36020011;
        public static final int h5_dialog_card_nos = 0x36020012;
        public static final int h5_dialog_card_nos_pressed = 0x36020013;
        public static final int h5_dialog_sheet_button_bg = 0x36020014;
        public static final int h5_dialog_window = 0x36020015;
        public static final int h5_embed_location = 0x36020016;
        public static final int h5_embed_marker = 0x36020017;
        public static final int h5_font_close_disable = 0x36020018;
        public static final int h5_font_close_enable = 0x36020019;
        public static final int h5_font_close_selector = 0x3602001a;
        public static final int h5_font_size1_disable = 0x3602001b;
        public static final int h5_font_size1_enable = 0x3602001c;
        public static final int h5_font_size1_selector = 0x3602001d;
        public static final int h5_font_size2_disable = 0x3602001e;
        public static final int h5_font_size2_enable = 0x3602001f;
        public static final int h5_font_size2_selector = 0x36020020;
        public static final int h5_font_size3_disable = 0x36020021;
        public static final int h5_font_size3_enable = 0x36020022;
        public static final int h5_font_size3_selector = 0x36020023;
        public static final int h5_font_size4_disable = 0x36020024;
        public static final int h5_font_size4_enable = 0x36020025;
        public static final int h5_font_size4_selector = 0x36020026;
        public static final int h5_font_size_disable = 0x36020027;
        public static final int h5_font_size_enable = 0x36020028;
        public static final int h5_font_size_selector = 0x36020029;
        public static final int h5_loading_bg = 0x3602002a;
        public static final int h5_loading_view_bg = 0x3602002b;
        public static final int h5_mini_widget_toast_bg = 0x3602002c;
        public static final int h5_msg_flag_bg = 0x3602002d;
        public static final int h5_nav_browse = 0x3602002e;
        public static final int h5_nav_complain = 0x3602002f;
        public static final int h5_nav_copy = 0x36020030;
        public static final int h5_nav_default = 0x36020031;
        public static final int h5_nav_favorites = 0x36020032;
        public static final int h5_nav_font = 0x36020033;
        public static final int h5_nav_menu_normal = 0x36020034;
        public static final int h5_nav_menu_pressed = 0x36020035;
        public static final int h5_nav_menu_selector = 0x36020036;
        public static final int h5_nav_refresh = 0x36020037;
        public static final int h5_nav_share_friend = 0x36020038;
        public static final int h5_options_disable = 0x36020039;
        public static final int h5_options_enable = 0x3602003a;
        public static final int h5_options_selector = 0x3602003b;
        public static final int h5_point_large = 0x3602003c;
        public static final int h5_point_small = 0x3602003d;
        public static final int h5_popmenu_divider = 0x3602003e;
        public static final int h5_redpoint = 0x3602003f;
        public static final int h5_sessiontab_defaultitem = 0x36020040;
        public static final int h5_simple_tip_warn = 0x36020041;
        public static final int h5_simple_toast_bg = 0x36020042;
        public static final int h5_simple_toast_false = 0x36020043;
        public static final int h5_sub_button_sub_darkbg = 0x36020044;
        public static final int h5_subsub_btn_color = 0x36020045;
        public static final int h5_title_bar_back_btn = 0x36020046;
        public static final int h5_title_bar_back_btn_bg_selector = 0x36020047;
        public static final int h5_title_bar_back_btn_press = 0x36020048;
        public static final int h5_title_bar_back_btn_selector = 0x36020049;
        public static final int h5_title_bar_close_btn = 0x3602004a;
        public static final int h5_title_bar_close_btn_press = 0x3602004b;
        public static final int h5_title_bar_close_btn_selector = 0x3602004c;
        public static final int h5_title_bar_more_btn_selector = 0x3602004d;
        public static final int h5_title_bar_progress = 0x3602004e;
        public static final int h5_title_bar_progress_bg = 0x3602004f;
        public static final int h5_title_bar_progress_bg_gold = 0x36020050;
        public static final int h5_title_bar_progress_bg_white = 0x36020051;
        public static final int h5_title_bar_progress_gold = 0x36020052;
        public static final int h5_title_bar_progress_white = 0x36020053;
        public static final int h5_titlebar_more_normal = 0x36020054;
        public static final int h5_titlebar_more_press = 0x36020055;
        public static final int h5_toast_exception = 0x36020056;
        public static final int h5_toast_false = 0x36020057;
        public static final int h5_toast_ok = 0x36020058;
        public static final int h5_trans_close_tv_bg = 0x36020059;
        public static final int h5_trans_titlebar_back = 0x3602005a;
        public static final int h5_uclogo = 0x3602005b;
        public static final int h5_uclogo_white = 0x3602005c;
        public static final int h5_white_title_bar_close_btn = 0x3602005d;
        public static final int h5_white_titlebar_more_normal = 0x3602005e;
        public static final int h5_wv_progress = 0x3602005f;
        public static final int help = 0x36020060;
        public static final int helpw = 0x36020061;
        public static final int info = 0x36020062;
        public static final int infow = 0x36020063;
        public static final int locate = 0x36020064;
        public static final int locatew = 0x36020065;
        public static final int mail = 0x36020066;
        public static final int mailw = 0x36020067;
        public static final int plus = 0x36020068;
        public static final int plusw = 0x36020069;
        public static final int popmenu_shadow_bg = 0x3602006a;
        public static final int richscan = 0x3602006b;
        public static final int richscanw = 0x3602006c;
        public static final int search = 0x3602006d;
        public static final int searchw = 0x3602006e;
        public static final int settings = 0x3602006f;
        public static final int settingsw = 0x36020070;
        public static final int user = 0x36020071;
        public static final int userw = 0x36020072;
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-h5container", Level = "container", Product = "容器")
    public final static class layout {
        public static final int h5_action_sheet = 0x36030001;
        public static final int h5_activity = 0x36030002;
        public static final int h5_as_cancel_button = 0x36030003;
        public static final int h5_as_default_button = 0x36030004;
        public static final int h5_bugme_ext = 0x36030005;
        public static final int h5_bugme_info = 0x36030006;
        public static final int h5_bugme_tabview = 0x36030007;
        public static final int h5_dev_appinfo_activity = 0x36030008;
        public static final int h5_dev_appinfo_item = 0x36030009;
        public static final int h5_dev_appversion_item = 0x3603000a;
        public static final int h5_dev_config_edit_activity = 0x3603000b;
        public static final int h5_dev_setting_layout = 0x3603000c;
        public static final int h5_dev_settings = 0x3603000d;
        public static final int h5_dialog = 0x3603000e;
        public static final int h5_empty_linearlayout = 0x3603000f;
        public static final int h5_font_bar = 0x36030010;
        public static final int h5_loading = 0x36030011;
        public static final int h5_loading_fragment = 0x36030012;
        public static final int h5_loading_view = 0x36030013;
        public static final int h5_nav_loading = 0x36030014;
        public static final int h5_nav_menu_item = 0x36030015;
        public static final int h5_navigation_bar = 0x36030016;
        public static final int h5_network_check_activity = 0x36030017;
        public static final int h5_popmenu = 0x36030018;
        public static final int h5_prompt_input_dialog = 0x36030019;
        public static final int h5_pull_header = 0x3603001a;
        public static final int h5_sessiontab_stub_layout = 0x3603001b;
        public static final int h5_tabbaritem = 0x3603001c;
        public static final int h5_tip = 0x3603001d;
        public static final int h5_toast = 0x3603001e;
        public static final int h5_trans_progress_content = 0x3603001f;
        public static final int h5_trans_web_content = 0x36030020;
        public static final int h5_web_content = 0x36030021;
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-h5container", Level = "container", Product = "容器")
    public final static class anim {
        public static final int h5_tabswitch_in = 0x36040000;
        public static final int h5_tabswitch_out = 0x36040001;
        public static final int h5_translate_in_left = 0x36040002;
        public static final int h5_translate_in_right = 0x36040003;
        public static final int h5_translate_out_left = 0x36040004;
        public static final int h5_translate_out_right = 0x36040005;
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-h5container", Level = "container", Product = "容器")
    public final static class string {
        public static final int h5_DNS_resolution_failed = 0x36070059;
        public static final int h5_DNS_resolution_failed_new = 0x36070000;
        public static final int h5_SSL_certificate_error = 0x3607005a;
        public static final int h5_URL_error = 0x3607005b;
        public static final int h5_URL_error_new = 0x36070001;
        public static final int h5_add_favorites_failed = 0x36070002;
        public static final int h5_add_favorites_success = 0x36070003;
        public static final int h5_app_name = 0x36070004;
        public static final int h5_app_offline = 0x3607005c;
        public static final int h5_backward = 0x36070005;
        public static final int h5_biz_cannot_find_service = 0x3607005d;
        public static final int h5_biz_cannot_save_result = 0x3607005e;
        public static final int h5_biz_no_permission = 0x3607005f;
        public static final int h5_biz_service_already_started = 0x36070060;
        public static final int h5_blank = 0x36070061;
        public static final int h5_browser_provider = 0x36070006;
        public static final int h5_bug_me_err_user = 0x36070062;
        public static final int h5_bug_me_error_param = 0x36070063;
        public static final int h5_camera_photo = 0x36070007;
        public static final int h5_cancel_select = 0x36070008;
        public static final int h5_choose_camera = 0x36070064;
        public static final int h5_choosedate = 0x36070009;
        public static final int h5_choosetime = 0x3607000a;
        public static final int h5_close = 0x3607000b;
        public static final int h5_copied = 0x3607000c;
        public static final int h5_datecancel = 0x3607000d;
        public static final int h5_datevalid = 0x3607000e;
        public static final int h5_default_cancel = 0x3607000f;
        public static final int h5_default_confirm = 0x36070010;
        public static final int h5_delete_msg = 0x36070065;
        public static final int h5_dev_app_toast = 0x36070066;
        public static final int h5_dev_delete_appinfo = 0x36070067;
        public static final int h5_dev_delete_file = 0x36070068;
        public static final int h5_download_succeed = 0x36070011;
        public static final int h5_dpk_button = 0x36070012;
        public static final int h5_dpk_message = 0x36070013;
        public static final int h5_dpk_title = 0x36070014;
        public static final int h5_error_timeout = 0x36070069;
        public static final int h5_error_timeout_new = 0x36070015;
        public static final int h5_file_chooser = 0x36070016;
        public static final int h5_gallery_photo = 0x36070017;
        public static final int h5_getpicfailed = 0x36070018;
        public static final int h5_googleplaynotinstall = 0x36070019;
        public static final int h5_if_download_file = 0x3607001a;
        public static final int h5_image = 0x3607001b;
        public static final int h5_invalidparam = 0x3607001c;
        public static final int h5_last_refresh = 0x3607001d;
        public static final int h5_loading_failed = 0x3607001e;
        public static final int h5_loading_txt = 0x3607001f;
        public static final int h5_locationmsg = 0x3607006a;
        public static final int h5_locationnegbtn = 0x3607006b;
        public static final int h5_locationposbtn = 0x3607006c;
        public static final int h5_longterm = 0x36070020;
        public static final int h5_menu_copy = 0x36070021;
        public static final int h5_menu_favorites = 0x36070022;
        public static final int h5_menu_font = 0x36070023;
        public static final int h5_menu_open_in_browser = 0x36070024;
        public static final int h5_menu_refresh = 0x36070025;
        public static final int h5_menu_report = 0x36070026;
        public static final int h5_menu_report_new = 0x36070027;
        public static final int h5_menu_share = 0x36070028;
        public static final int h5_more = 0x36070029;
        public static final int h5_network_check = 0x3607002a;
        public static final int h5_network_check_apn = 0x3607002b;
        public static final int h5_network_check_disabled = 0x3607002c;
        public static final int h5_network_check_disabling = 0x3607002d;
        public static final int h5_network_check_dns = 0x3607002e;
        public static final int h5_network_check_enabled = 0x3607002f;
        public static final int h5_network_check_enabling = 0x36070030;
        public static final int h5_network_check_errorcode = 0x36070031;
        public static final int h5_network_check_fail = 0x36070032;
        public static final int h5_network_check_gate = 0x36070033;
        public static final int h5_network_check_ip = 0x36070034;
        public static final int h5_network_check_reason = 0x36070035;
        public static final int h5_network_check_state = 0x36070036;
        public static final int h5_network_check_unknow = 0x36070037;
        public static final int h5_network_check_url = 0x36070038;
        public static final int h5_network_check_wifi = 0x36070039;
        public static final int h5_network_error = 0x3607006d;
        public static final int h5_network_error_new = 0x3607003a;
        public static final int h5_network_poor = 0x3607003b;
        public static final int h5_network_unavailable = 0x3607003c;
        public static final int h5_no_grant_permission = 0x3607006e;
        public static final int h5_no_right_to_invoke = 0x3607006f;
        public static final int h5_norightinvoke = 0x3607003d;
        public static final int h5_not_get_value = 0x3607003e;
        public static final int h5_offline_success = 0x36070070;
        public static final int h5_provider = 0x3607003f;
        public static final int h5_pull_can_refresh = 0x36070040;
        public static final int h5_record = 0x36070071;
        public static final int h5_redirect_loop = 0x36070041;
        public static final int h5_refreshing = 0x36070042;
        public static final int h5_release_to_refresh = 0x36070043;
        public static final int h5_save_db_success = 0x36070072;
        public static final int h5_save_image_failed = 0x36070044;
        public static final int h5_save_image_to = 0x36070045;
        public static final int h5_save_select = 0x36070046;
        public static final int h5_save_to_phone = 0x36070047;
        public static final int h5_savepicfailed = 0x36070048;
        public static final int h5_sd_card_unavailable = 0x36070049;
        public static final int h5_security_tips = 0x3607004a;
        public static final int h5_send_to_contact = 0x3607004b;
        public static final int h5_send_to_favorites = 0x3607004c;
        public static final int h5_server_error = 0x3607004d;
        public static final int h5_server_error_new = 0x3607004e;
        public static final int h5_sessiontab_notice_failmsg = 0x3607004f;
        public static final int h5_sessiontab_notice_failtitle = 0x36070050;
        public static final int h5_sessiontab_toast = 0x36070073;
        public static final int h5_sessionwarningpart1 = 0x36070051;
        public static final int h5_sessionwarningpart2 = 0x36070052;
        public static final int h5_shareurl = 0x36070053;
        public static final int h5_snap_error = 0x36070074;
        public static final int h5_snap_sd_error = 0x36070075;
        public static final int h5_src_not_supported = 0x36070054;
        public static final int h5_toast_text_when_gateway_failed = 0x36070055;
        public static final int h5_unknown_error = 0x36070056;
        public static final int h5_update_fail = 0x36070076;
        public static final int h5_user_cacel_operation = 0x36070077;
        public static final int h5_wrongparam = 0x36070057;
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-h5container", Level = "container", Product = "容器")
    public final static class id {
        public static final int adView = 0x360a0074;
        public static final int app_version_container = 0x360a001c;
        public static final int bottom_ll = 0x360a0085;
        public static final int cancel = 0x360a0086;
        public static final int config_edit = 0x360a002c;
        public static final int delete_app = 0x360a001f;
        public static final int dialog_bg = 0x360a0081;
        public static final int dns = 0x360a007e;
        public static final int editText = 0x360a0024;
        public static final int edit_line = 0x360a0084;
        public static final int empty_view = 0x360a0039;
        public static final int ensure = 0x360a0087;
        public static final int error_code = 0x360a007b;
        public static final int et1 = 0x360a0020;
        public static final int fragment_content = 0x360a0031;
        public static final int fragment_preference = 0x360a0032;
        public static final int h5_action_sheet_content = 0x360a0005;
        public static final int h5_action_sheet_title = 0x360a0006;
        public static final int h5_app_config = 0x360a002a;
        public static final int h5_bt_dot = 0x360a006a;
        public static final int h5_bt_dot1 = 0x360a0070;
        public static final int h5_bt_dot_bg = 0x360a006b;
        public static final int h5_bt_dot_bg1 = 0x360a0071;
        public static final int h5_bt_dot_number = 0x360a006c;
        public static final int h5_bt_dot_number1 = 0x360a0072;
        public static final int h5_bt_image = 0x360a0067;
        public static final int h5_bt_image1 = 0x360a006d;
        public static final int h5_bt_options = 0x360a0069;
        public static final int h5_bt_options1 = 0x360a006f;
        public static final int h5_bt_text = 0x360a0068;
        public static final int h5_bt_text1 = 0x360a006e;
        public static final int h5_bugme_clear_all = 0x360a0015;
        public static final int h5_bugme_clear_tab = 0x360a0014;
        public static final int h5_bugme_ext_uploadapplog = 0x360a000a;
        public static final int h5_bugme_ext_uploadapplog_nebulaApp_debug = 0x360a0030;
        public static final int h5_bugme_info_appid = 0x360a000b;
        public static final int h5_bugme_info_button_dump = 0x360a0011;
        public static final int h5_bugme_info_button_screenshot = 0x360a0010;
        public static final int h5_bugme_info_name = 0x360a000c;
        public static final int h5_bugme_info_pkg_nick = 0x360a000e;
        public static final int h5_bugme_info_version = 0x360a000d;
        public static final int h5_bugme_info_webview = 0x360a000f;
        public static final int h5_bugme_tabs = 0x360a0012;
        public static final int h5_bugme_viewPager = 0x360a0013;
        public static final int h5_buttonLayout = 0x360a0038;
        public static final int h5_close_tv = 0x360a0095;
        public static final int h5_contentView = 0x360a0034;
        public static final int h5_copyDB = 0x360a002e;
        public static final int h5_custom_view = 0x360a0075;
        public static final int h5_description = 0x360a008f;
        public static final int h5_dev_appinfo_container = 0x360a0016;
        public static final int h5_dev_fragment = 0x360a0017;
        public static final int h5_dev_info_view = 0x360a0025;
        public static final int h5_dev_start_app = 0x360a0018;
        public static final int h5_do_app = 0x360a0028;
        public static final int h5_edit_appId = 0x360a0027;
        public static final int h5_embed_title_search = 0x360a005f;
        public static final int h5_embed_title_search_stub = 0x360a005e;
        public static final int h5_error_check_layout = 0x360a0076;
        public static final int h5_false_image = 0x360a0090;
        public static final int h5_font_bar = 0x360a003b;
        public static final int h5_font_blank = 0x360a003a;
        public static final int h5_font_close = 0x360a0044;
        public static final int h5_font_size1 = 0x360a003c;
        public static final int h5_font_size2 = 0x360a003e;
        public static final int h5_font_size3 = 0x360a0040;
        public static final int h5_font_size4 = 0x360a0042;
        public static final int h5_fragment = 0x360a0008;
        public static final int h5_full_search_bar = 0x360a0058;
        public static final int h5_full_search_bar_stub = 0x360a0057;
        public static final int h5_get_config = 0x360a0029;
        public static final int h5_h_divider = 0x360a00a0;
        public static final int h5_h_divider_intitle = 0x360a0073;
        public static final int h5_iv_font_close = 0x360a0045;
        public static final int h5_iv_font_size1 = 0x360a003d;
        public static final int h5_iv_font_size2 = 0x360a003f;
        public static final int h5_iv_font_size3 = 0x360a0041;
        public static final int h5_iv_font_size4 = 0x360a0043;
        public static final int h5_iv_icon = 0x360a004e;
        public static final int h5_ll_lv_nav_title = 0x360a004b;
        public static final int h5_ll_lv_title = 0x360a0079;
        public static final int h5_ll_lv_title_loading = 0x360a004a;
        public static final int h5_ll_title = 0x360a0060;
        public static final int h5_loading_body = 0x360a0046;
        public static final int h5_loading_message = 0x360a0048;
        public static final int h5_loading_progress = 0x360a0047;
        public static final int h5_loading_view = 0x360a00a2;
        public static final int h5_lv_nav_back = 0x360a0077;
        public static final int h5_lv_nav_back_loading = 0x360a0049;
        public static final int h5_lv_tv_title = 0x360a007a;
        public static final int h5_ly_providerLayout = 0x360a009c;
        public static final int h5_ly_provider_layout = 0x360a009a;
        public static final int h5_marginLeftView = 0x360a004d;
        public static final int h5_marginRightView = 0x360a0053;
        public static final int h5_material_background = 0x360a0033;
        public static final int h5_message = 0x360a0037;
        public static final int h5_message_content_view = 0x360a0036;
        public static final int h5_mini_toast_icon = 0x360a0091;
        public static final int h5_mini_toast_text = 0x360a0092;
        public static final int h5_nav_close = 0x360a005b;
        public static final int h5_nav_disclaimer = 0x360a0063;
        public static final int h5_nav_loading = 0x360a0065;
        public static final int h5_nav_loading_loading = 0x360a004c;
        public static final int h5_nav_loading_stub = 0x360a0064;
        public static final int h5_nav_options = 0x360a0066;
        public static final int h5_nav_options1 = 0x360a005d;
        public static final int h5_offline = 0x360a002d;
        public static final int h5_pb_progress = 0x360a00a1;
        public static final int h5_pc_container = 0x360a009f;
        public static final int h5_perf_tool = 0x360a002b;
        public static final int h5_popmenu_container = 0x360a0080;
        public static final int h5_popmenu_dot = 0x360a0050;
        public static final int h5_popmenu_dot_bg = 0x360a0051;
        public static final int h5_popmenu_dot_num = 0x360a0052;
        public static final int h5_progress_pb = 0x360a0094;
        public static final int h5_pullrefresh_loading = 0x360a0089;
        public static final int h5_pullrefresh_progress = 0x360a008a;
        public static final int h5_pullrefresh_title = 0x360a008b;
        public static final int h5_rl_title = 0x360a005c;
        public static final int h5_rl_title_bar = 0x360a0055;
        public static final int h5_rpc = 0x360a0026;
        public static final int h5_sessiontab_stub = 0x360a0007;
        public static final int h5_sessiontabcontainer = 0x360a0009;
        public static final int h5_status_bar_adjust_view = 0x360a0056;
        public static final int h5_tabbaritem_badge = 0x360a008d;
        public static final int h5_tabbaritem_badge_small = 0x360a008e;
        public static final int h5_tabbaritem_txticon = 0x360a008c;
        public static final int h5_tabhost = 0x360a0000;
        public static final int h5_tabrootview = 0x360a0001;
        public static final int h5_test_case = 0x360a002f;
        public static final int h5_tf_nav_back = 0x360a0098;
        public static final int h5_tf_nav_ly = 0x360a0097;
        public static final int h5_title_bar = 0x360a0054;
        public static final int h5_title_bar_layout = 0x360a0059;
        public static final int h5_trans_progress_rl = 0x360a0093;
        public static final int h5_trans_web_content = 0x360a0096;
        public static final int h5_tv_nav_back = 0x360a005a;
        public static final int h5_tv_provider_domain = 0x360a009b;
        public static final int h5_tv_provider_uc = 0x360a009e;
        public static final int h5_tv_provider_uclogo = 0x360a009d;
        public static final int h5_tv_subtitle = 0x360a0062;
        public static final int h5_tv_title = 0x360a004f;
        public static final int h5_tv_title_img = 0x360a0061;
        public static final int h5_v_divider = 0x360a0078;
        public static final int h5_warningtips_left = 0x360a0002;
        public static final int h5_web_content = 0x360a0099;
        public static final int info_key = 0x360a001a;
        public static final int info_value = 0x360a001b;
        public static final int inputContent = 0x360a0083;
        public static final int install_status = 0x360a001e;
        public static final int list_item_layout = 0x360a0019;
        public static final int message = 0x360a0082;
        public static final int queryBtn = 0x360a0021;
        public static final int reason = 0x360a007f;
        public static final int refresh_overView = 0x360a0088;
        public static final int rl_h5_action_sheet = 0x360a0004;
        public static final int saveBtn = 0x360a0023;
        public static final int state = 0x360a007d;
        public static final int textView1 = 0x360a0022;
        public static final int title = 0x360a0035;
        public static final int url = 0x360a007c;
        public static final int version = 0x360a001d;
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-h5container", Level = "container", Product = "容器")
    public final static class color {
        public static final int h5_au_button_text_for_text = 0x36080014;
        public static final int h5_card_background = 0x36080000;
        public static final int h5_card_shadow = 0x36080001;
        public static final int h5_lite_blue = 0x36080002;
        public static final int h5_mainTextColor = 0x36080003;
        public static final int h5_nav_bar = 0x36080004;
        public static final int h5_nav_bar_bottomline = 0x36080005;
        public static final int h5_nav_bar_divider = 0x36080006;
        public static final int h5_nav_menu_divider = 0x36080007;
        public static final int h5_provider = 0x36080008;
        public static final int h5_provider_text = 0x36080009;
        public static final int h5_subBtnEnableFalse = 0x3608000a;
        public static final int h5_transparent = 0x3608000b;
        public static final int h5_web_loading_default_bg = 0x3608000c;
        public static final int h5_web_loading_dot_dark = 0x3608000d;
        public static final int h5_web_loading_dot_light = 0x3608000e;
        public static final int h5_web_loading_text = 0x3608000f;
        public static final int h5_white = 0x36080010;
        public static final int network_check_split = 0x36080011;
        public static final int network_check_title = 0x36080012;
        public static final int network_check_value = 0x36080013;
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-h5container", Level = "container", Product = "容器")
    public final static class style {
        public static final int AppThemeNew = 0x360b0000;
        public static final int TextAppearance_Design_Tab = 0x360b0001;
        public static final int TransparentNoAnimationTheme = 0x360b0002;
        public static final int Widget_Design_TabLayout = 0x360b0003;
        public static final int h5_dialogButtonStyle = 0x360b0004;
        public static final int h5_dialog_activity = 0x360b0005;
        public static final int h5_loading_style = 0x360b0006;
        public static final int h5_prompt_dialogButtonStyle = 0x360b0007;
        public static final int h5_prompt_noTitleTransBgDialogStyle = 0x360b0008;
        public static final int h5_subSubButtonDarkbgStyle = 0x360b0009;
        public static final int h5_transparent = 0x360b000a;
        public static final int h5_wb_progress = 0x360b000b;
        public static final int tablauncher_theme = 0x360b000c;
        public static final int toastLikeDialogStyle = 0x360b000d;
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-h5container", Level = "container", Product = "容器")
    public final static class dimen {
        public static final int core_h5_nav_button_text = 0x36090000;
        public static final int core_h5_nav_subtitle_text = 0x36090001;
        public static final int core_h5_nav_title_text = 0x36090002;
        public static final int h5_bottom_height_tab = 0x36090003;
        public static final int h5_bottom_height_tab_icon = 0x36090004;
        public static final int h5_bug_me_info_text_padding = 0x36090005;
        public static final int h5_loading_back_button_width = 0x36090006;
        public static final int h5_loading_divider_height = 0x36090007;
        public static final int h5_loading_divider_width = 0x36090008;
        public static final int h5_loading_dot_margin_center = 0x36090009;
        public static final int h5_loading_dot_margin_top = 0x3609000a;
        public static final int h5_loading_dot_size = 0x3609000b;
        public static final int h5_loading_title_height = 0x3609000c;
        public static final int h5_loading_title_margin_top = 0x3609000d;
        public static final int h5_loading_title_width = 0x3609000e;
        public static final int h5_nav_button_text = 0x3609000f;
        public static final int h5_nav_menu_font = 0x36090010;
        public static final int h5_nav_menu_icon = 0x36090011;
        public static final int h5_nav_options_selector_margin_right = 0x36090012;
        public static final int h5_nav_options_selector_padding = 0x36090013;
        public static final int h5_nav_subtitle_text = 0x36090014;
        public static final int h5_nav_title_text = 0x36090015;
        public static final int h5_prompt_height = 0x36090016;
        public static final int h5_title_height = 0x36090017;
        public static final int h5_tool_bar_height = 0x36090018;
        public static final int h5_tool_bar_icon = 0x36090019;
        public static final int nav_options_selector_width = 0x3609001a;
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-h5container", Level = "container", Product = "容器")
    public final static class attr {
        public static final int bizType = 0x3601000a;
        public static final int tabBackground = 0x36010003;
        public static final int tabIndicatorColor = 0x36010000;
        public static final int tabIndicatorHeight = 0x36010001;
        public static final int tabIndicatorScrollable = 0x36010002;
        public static final int tabMaxWidth = 0x36010005;
        public static final int tabMinWidth = 0x36010004;
        public static final int tabPadding = 0x36010009;
        public static final int tabSelectedTextColor = 0x36010008;
        public static final int tabTextAppearance = 0x36010006;
        public static final int tabTextColor = 0x36010007;
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-h5container", Level = "container", Product = "容器")
    public final static class xml {
        public static final int h5_bugme_setting = 0x36050000;
        public static final int h5_dev_h5app_setting = 0x36050001;
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-h5container", Level = "container", Product = "容器")
    public final static class raw {
        public static final int h5_bizlog_pre = 0x36060000;
        public static final int h5_bridge = 0x36060001;
        public static final int h5_dev_vorlon = 0x36060002;
        public static final int h5_keyboard = 0x36060003;
        public static final int h5_page_error = 0x36060004;
        public static final int h5_performance = 0x36060005;
        public static final int h5_scan = 0x36060006;
        public static final int h5_startparam = 0x36060007;
        public static final int h5_trans_page_error = 0x36060008;
        public static final int h5location_min = 0x36060009;
        public static final int redirect_link = 0x3606000a;
        public static final int security_link = 0x3606000b;
        public static final int share_new_min = 0x3606000c;
        public static final int white_link = 0x3606000d;
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-h5container", Level = "container", Product = "容器")
    public static final class styleable {
        public static final int[] H5TabLayout = {0x36010000, 0x36010001, 0x36010002, 0x36010003, 0x36010004, 0x36010005, 0x36010006, 0x36010007, 0x36010008, 0x36010009};

        public static final int H5TabLayout_tabIndicatorColor = 0;

        public static final int H5TabLayout_tabIndicatorHeight = 1;

        public static final int H5TabLayout_tabIndicatorScrollable = 2;

        public static final int H5TabLayout_tabBackground = 3;

        public static final int H5TabLayout_tabMinWidth = 4;

        public static final int H5TabLayout_tabMaxWidth = 5;

        public static final int H5TabLayout_tabTextAppearance = 6;

        public static final int H5TabLayout_tabTextColor = 7;

        public static final int H5TabLayout_tabSelectedTextColor = 8;

        public static final int H5TabLayout_tabPadding = 9;

        public static final int[] apWebView = {0x3601000a};

        public static final int apWebView_bizType = 0;
    }

}
