package com.alipay.iot.component.bizoperation.biz;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo( BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class R {
	@MpaasClassInfo( BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public static final class anim {
		public static final int thunder_in = 0x3e040000;
		public static final int thunder_out = 0x3e040001;
	}
	@MpaasClassInfo( BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public static final class color {
		public static final int activity_bg = 0x3e050000;
		public static final int b1 = 0x3e050001;
		public static final int b10 = 0x3e050002;
		public static final int b11 = 0x3e050003;
		public static final int b12 = 0x3e050004;
		public static final int b13 = 0x3e050005;
		public static final int b14 = 0x3e050006;
		public static final int b2 = 0x3e050007;
		public static final int b3 = 0x3e050008;
		public static final int b4 = 0x3e050009;
		public static final int b5 = 0x3e05000a;
		public static final int b6 = 0x3e05000b;
		public static final int b7 = 0x3e05000c;
		public static final int b8 = 0x3e05000d;
		public static final int b9 = 0x3e05000e;
		public static final int bg_blue_edge_press_solid = 0x3e05000f;
		public static final int bg_blue_edge_press_stroke = 0x3e050010;
		public static final int bg_blue_edge_solid = 0x3e050011;
		public static final int bg_blue_edge_stroke = 0x3e050012;
		public static final int bg_dialog_cancel_normal = 0x3e050013;
		public static final int bg_dialog_cancel_pressed = 0x3e050014;
		public static final int bg_dialog_confirm_normal = 0x3e050015;
		public static final int bg_dialog_confirm_pressed = 0x3e050016;
		public static final int bg_keybord_ok_normal = 0x3e050017;
		public static final int bg_keybord_ok_pressed = 0x3e050018;
		public static final int btn_del_keyboard_normal = 0x3e050019;
		public static final int btn_del_keyboard_normal_press = 0x3e05001a;
		public static final int btn_keyboard_del_normal = 0x3e05001b;
		public static final int btn_keyboard_del_press = 0x3e05001c;
		public static final int btn_keyboard_normal = 0x3e05001d;
		public static final int btn_keyboard_normal_press = 0x3e05001e;
		public static final int custom_dialog_mask = 0x3e05001f;
		public static final int dialog_progress_color = 0x3e050020;
		public static final int et_input = 0x3e050021;
		public static final int et_input_line_4 = 0x3e050022;
		public static final int face_circle_mask = 0x3e050023;
		public static final int face_processing_mask = 0x3e050024;
		public static final int float_capture_face_region_color = 0x3e050025;
		public static final int g0 = 0x3e050026;
		public static final int g1 = 0x3e050027;
		public static final int g10 = 0x3e050028;
		public static final int g11 = 0x3e050029;
		public static final int g12 = 0x3e05002a;
		public static final int g13 = 0x3e05002b;
		public static final int g14 = 0x3e05002c;
		public static final int g15 = 0x3e05002d;
		public static final int g16 = 0x3e05002e;
		public static final int g17 = 0x3e05002f;
		public static final int g18 = 0x3e050030;
		public static final int g19 = 0x3e050031;
		public static final int g2 = 0x3e050032;
		public static final int g20 = 0x3e050033;
		public static final int g21 = 0x3e050034;
		public static final int g22 = 0x3e050035;
		public static final int g23 = 0x3e050036;
		public static final int g3 = 0x3e050037;
		public static final int g4 = 0x3e050038;
		public static final int g5 = 0x3e050039;
		public static final int g6 = 0x3e05003a;
		public static final int g7 = 0x3e05003b;
		public static final int g8 = 0x3e05003c;
		public static final int g9 = 0x3e05003d;
		public static final int gass_cover = 0x3e05003e;
		public static final int image_circle = 0x3e05003f;
		public static final int keyboard_timeout_toast_background = 0x3e050040;
		public static final int ladybird_head_stroke = 0x3e050041;
		public static final int ladybird_head_text = 0x3e050042;
		public static final int ok_pay_disable = 0x3e050043;
		public static final int payresult_bg_easter = 0x3e050044;
		public static final int payresult_white = 0x3e050045;
		public static final int person_head_border = 0x3e050046;
		public static final int presult_t0 = 0x3e050047;
		public static final int presult_w2 = 0x3e050048;
		public static final int presult_w3 = 0x3e050049;
		public static final int presult_w4 = 0x3e05004a;
		public static final int r0 = 0x3e05004b;
		public static final int r1 = 0x3e05004c;
		public static final int r2 = 0x3e05004d;
		public static final int retry_dialog_other_text = 0x3e05004e;
		public static final int rocket_quavorio_bg = 0x3e05004f;
		public static final int root_layout_bg = 0x3e050050;
		public static final int round_progress_bar = 0x3e050051;
		public static final int stepview_circle_done = 0x3e050052;
		public static final int stepview_circle_selected = 0x3e050053;
		public static final int stepview_line_done = 0x3e050054;
		public static final int stepview_line_next = 0x3e050055;
		public static final int stepview_mark = 0x3e050056;
		public static final int stepview_selected_number = 0x3e050057;
		public static final int stepview_text_done = 0x3e050058;
		public static final int stepview_text_next = 0x3e050059;
		public static final int stepview_text_selected = 0x3e05005a;
		public static final int t0 = 0x3e05005b;
		public static final int t1 = 0x3e05005c;
		public static final int t2 = 0x3e05005d;
		public static final int text_keyboard_normal = 0x3e05005e;
		public static final int text_keyboard_press = 0x3e05005f;
		public static final int textedit_cursor = 0x3e050060;
		public static final int title_bar_retry_btn = 0x3e050061;
		public static final int title_bar_tv_time = 0x3e050062;
		public static final int pelsafen_circle_detecting_page_background_orange = 0x3e050063;
		public static final int tv_dis_below = 0x3e050064;
		public static final int tv_dis_below_0 = 0x3e050065;
		public static final int tv_dis_up = 0x3e050066;
		public static final int tv_dis_up_0 = 0x3e050067;
		public static final int tv_protocol = 0x3e050068;
		public static final int w0 = 0x3e050069;
		public static final int w1 = 0x3e05006a;
		public static final int w2 = 0x3e05006b;
		public static final int w3 = 0x3e05006c;
		public static final int y1 = 0x3e05006d;
	}
	@MpaasClassInfo( BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public static final class drawable {
		public static final int ads_default_bg = 0x3e020000;
		public static final int bg_easter_exit = 0x3e020001;
		public static final int bg_scancode_easter_exit = 0x3e020002;
		public static final int payresult_thunder_bg = 0x3e020003;
	}
	@MpaasClassInfo( BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public static final class id {
		public static final int container_h5 = 0x3e080001;
		public static final int exit_btn = 0x3e080002;
		public static final int lottiePlaceHolder = 0x3e080004;
		public static final int scancode_layout = 0x3e080003;
		public static final int tvBottomText = 0x3e080005;
		public static final int view_group = 0x3e080000;
	}
	@MpaasClassInfo( BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public static final class layout {
		public static final int layout_big_easter = 0x3e030000;
		public static final int layout_easter = 0x3e030001;
		public static final int layout_easter_offscreen = 0x3e030002;
		public static final int layout_easter_v2 = 0x3e030003;
		public static final int layout_scancode_easter = 0x3e030004;
		public static final int layout_scancode_native_tip = 0x3e030005;
	}
	@MpaasClassInfo( BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public static final class string {
		public static final int app_name = 0x3e060000;
		public static final int presult_close = 0x3e060001;
	}
	@MpaasClassInfo( BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public static final class style {
		public static final int custom_dialog_style = 0x3e070000;
	}
}
