/*
 * Plain holder for an activity's class name and launch mode: launchMode starts as "standard" until
 * a caller overwrites the public field, and toString prints both values in quotes, showing a null
 * className as null.
 */
package com.alipay.mobile.quinox.bundle.component;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public final class BundleActivityInfo {
    public String className;
    public String launchMode;
    
    public BundleActivityInfo() {
        this.launchMode = "standard"; // 默认值
    }
    
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BundleActivityInfo{");
        sb.append("className='").append(this.className).append('\'');
        sb.append(", launchMode='").append(this.launchMode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
