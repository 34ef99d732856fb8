/*
 * Keeps one Application in a static field and returns it from both getters.
 */
package com.alipay.mobile.quinox.utils;

import android.app.Application;
import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "util", Level = "framework", Product = "quinox")
public class ContextHolder {
    private static Application sContext = null;
    private static FakeContext fakeContext = null;
    /**
     * Only the first non-null Application is kept, so repeated calls from several init points are
     * harmless. A null argument leaves the field open for a later call to set.
     */
    public static void setContext(Application context){
        if(sContext == null){
            //App只需要设置一次，但初始化点很多，可以对于这个方法多次调用
            sContext = context;
        }
        fakeContext = new FakeContext(sContext);
    }

    public static Application getContext() {
        return sContext;//不要参与 fakecontext
    }

    public static Context getFakeContext() {
        return sContext;//不要参与 fakecontext
    }
}
