package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.dramedex.mario.android.IDrameDexLogCat;

/** Where the SDK's log lines go: the app's logger once set and enabled. */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DrameDexLog {
    private static IDrameDexLogCat sRedirect;
    static boolean sRedirectEnabled;

    public static void setLogRedirect(IDrameDexLogCat redirect) {
        sRedirect = redirect;
    }
}
