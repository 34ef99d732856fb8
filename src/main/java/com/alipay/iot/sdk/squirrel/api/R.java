package com.alipay.iot.sdk.squirrel.api;

public final class R {
    private R() {
    }

    public static final class bool {
        private bool() {
        }

        public static final int squirrel_client_export = 2130968579;
        public static final int squirrel_export = 2130968580;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int squirrel_panel_bg = 2131165286;
    }

    public static final class id {
        private id() {
        }

        public static final int back_btn = 2131230758;
        public static final int clear_data_btn = 2131230768;
        public static final int close_btn = 2131230771;
        public static final int home_btn = 2131230803;
        public static final int icon = 2131230804;
        public static final int installed_layout = 2131230832;
        public static final int message = 2131230839;
        public static final int name = 2131230842;
        public static final int panel_base_layout = 2131230849;
        public static final int panel_info_layout = 2131230850;
        public static final int refresh_btn = 2131230859;
        public static final int stop_process_btn = 2131230893;
        public static final int uninstall_layout = 2131230913;
        public static final int uninstall_package_btn = 2131230914;
        public static final int update = 2131230916;
    }

    public static final class layout {
        private layout() {
        }

        public static final int squirrel_app_item_layout = 2131361833;
        public static final int squirrel_panel_layout = 2131361834;
    }

    public static final class string {
        private string() {
        }

        public static final int squirrel_core_process_name = 2131492911;
    }

    public static final class style {
        private style() {
        }

        public static final int SquirrelClientTheme = 2131558604;
    }

}
