/*
 * Checks whether another app package is installed by asking the PackageManager for its info.
 * isHasService builds on getPackageInfo and logs the version name and code it finds.
 */
package com.sunmi.sdk

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

import com.alipay.mobile.framework.MpaasClassInfo
import com.sunmi.scanner.utils.LogUtils

@MpaasClassInfo(ExportJarName = "api", Level = "lib", BundleName = "iot-common-thirdaar", Product = "\u5e93")
object Utils {
    private val tag = Utils::class.java.name

    @JvmStatic
    fun isHasService(ctx:Context,pkg:String):Boolean{
        val packageInfo = getPackageInfo(ctx, pkg)
        if (packageInfo != null){
            val ver = packageInfo.versionName
            // longVersionCode exists only from API 28 (P), so older devices fall back to the int
            // versionCode.
            val vercode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                packageInfo.longVersionCode
            else
                packageInfo.versionCode
            LogUtils.i(tag, "isHasService: pkg:$pkg,ver.$ver($vercode)")
        }
        // Only the package's presence decides the result; the version is logged but never
        // compared.
        return packageInfo != null
    }

    @JvmStatic
    fun getPackageInfo(context: Context, pkg: String): PackageInfo? {
        try {
            val pm = context.packageManager
            return pm.getPackageInfo(pkg, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return  null
    }
}
