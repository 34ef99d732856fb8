/*
 * Constructs an object whose only effect is a warning log showing the given flag and the class
 * loader that loaded this class.
 */
package com.alipay;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class JHCL {
    public JHCL(int initFlag) {
        Log.w("JHCL", "initFlag = " + initFlag + " JHCL classloader = " + this.getClass().getClassLoader());
    }
}
