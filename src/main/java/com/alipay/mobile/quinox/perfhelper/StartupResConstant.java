/*
 * Holds three fixed lists of resource names used around startup: layouts, layouts whose constant
 * name marks them as not cacheable, and drawables. Each entry is a fully qualified name of the
 * form package:type/entry, which is the form Resources.getIdentifier accepts when its type and
 * package arguments are null.
 */
package com.alipay.mobile.quinox.perfhelper;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class StartupResConstant {
    /**
     * Seven layout entries; in each, the text before the colon is the resource package and the
     * text after layout/ is the entry name.
     */
    public static final String[] STARTUP_LAYOUTS = { "com.alipay.android.phone.openplatform:layout/alipay_home_layout",
                                                    "com.alipay.android.phone.openplatform:layout/alipay_home_head",
                                                    "com.alipay.android.phone.openplatform:layout/alipay_tab_msg_bar",
                                                    "com.alipay.android.widget.fortunehome:layout/tab_bar_view",
                                                    "com.alipay.android.phone.discovery.o2ohome:layout/o2o_tab_bar_view",
                                                    "com.alipay.android.phone.wealth.home:layout/asset_tab_bar_view",
                                                    "com.alipay.mobile.homefeeds:layout/card_list_foot", };

    /**
     * Layout entries kept separate from STARTUP_LAYOUTS. The comma after the last entry is allowed
     * by the array initializer and adds no element.
     */
    public static final String[] STARTUP_LAYOUTS_CANT_CACHE = {
            "com.alipay.android.tablauncher:layout/launcher_tab",
            "com.alipay.mobile.base.commonbiz:layout/launcher_title_bar",
            "com.alipay.mobile.base.commonbiz:layout/title_search_button",
            "com.alipay.mobile.base.commonbiz:layout/launcher_title_search_item",
            "com.alipay.mobile.antui:layout/default_badge_layout",
            "com.alipay.android.phone.openplatform:layout/home_app_info",

    };

    /**
     * Drawable entries in the same package:type/entry form, with drawable as the type.
     */
    public static final String[] STARTUP_DRAWABLES = { "com.alipay.android.tablauncher:drawable/tab_black_bg",
                                                    "com.alipay.android.phone.openplatform:drawable/tab_bar_alipay",
                                                    "com.alipay.android.widget.fortunehome:drawable/tab_bar_asset",
                                                    "com.alipay.android.phone.discovery.o2ohome:drawable/tab_bar_o2o",
                                                    "com.alipay.android.phone.openplatform:drawable/async_home_head_btn_selector", };
}
