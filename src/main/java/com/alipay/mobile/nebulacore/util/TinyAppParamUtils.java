package com.alipay.mobile.nebulacore.util;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

public class TinyAppParamUtils {

    /** The id of the mini program a page belongs to, from the page's start params. */
    public static String getAppId(H5Page page) {
        return page == null ? null : H5Utils.getString(page.getParams(), "appId");
    }
}
