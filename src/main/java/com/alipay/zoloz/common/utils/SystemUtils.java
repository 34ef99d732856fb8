/*
 * Reads Android system properties and the build brand to identify device ROMs and their versions.
 * getSystemProperty reaches the hidden properties API reflectively and returns the supplied
 * default on any failure; both version getters pass null as that default. getSunMiRomVersion reads
 * its property only after isSunMiRom matches Build.BRAND. Each method first tries the 支Asm
 * PatchProxy hook, as in the other utility class.
 */
package com.alipay.zoloz.common.utils;

import android.os.Build;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public final class SystemUtils {
   /**
    * When non-null, every method here routes through PatchProxy.proxy first and uses its result if
    * isSupported.
    */
   public static ChangeQuickRedirect 支Asm;

   public static String getAlipayOsRomVersion() {
      ChangeQuickRedirect redirect = 支Asm;
      if(redirect != null) {
         PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, redirect, true, "getAlipayOsRomVersion()", new Class[0], String.class);
         if(result.isSupported) {
            return (String)result.result;
         }
      }

      // With null as default, callers get null when the property cannot be read.
      return getSystemProperty("ro.alipayiot.build.version", (String)null);
   }

   public static String getSunMiRomVersion() {
      ChangeQuickRedirect redirect = 支Asm;
      if(redirect != null) {
         PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, redirect, true, "getSunMiRomVersion()", new Class[0], String.class);
         if(result.isSupported) {
            return (String)result.result;
         }
      }

      String version = null;
      // Other brands return null without touching system properties.
      if(isSunMiRom()) {
         version = getSystemProperty("ro.version.sunmi_versionname", (String)null);
      }

      return version;
   }

   public static String getSystemProperty(String key, String defaultValue) {
      ChangeQuickRedirect redirect = 支Asm;
      if(redirect != null) {
         PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, (Object)null, redirect, true, "getSystemProperty(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
         if(result.isSupported) {
            return (String)result.result;
         }
      }

      String value;
      try {
         // android.os.SystemProperties is hidden, so it is reached through reflection
         Class systemProperties = Class.forName("android.os.SystemProperties");
         // get is static, so the Class object passed as receiver is ignored by invoke; key and
         // defaultValue are forwarded unchanged.
         value = (String)systemProperties.getMethod("get", new Class[]{String.class, String.class}).invoke(systemProperties, new Object[]{key, defaultValue});
      } catch (Throwable e) {
         value = defaultValue;
      }

      return value;
   }

   public static boolean isSunMiRom() {
      ChangeQuickRedirect redirect = 支Asm;
      if(redirect != null) {
         PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, redirect, true, "isSunMiRom()", new Class[0], Boolean.TYPE);
         if(result.isSupported) {
            return ((Boolean)result.result).booleanValue();
         }
      }

      // Calling equalsIgnoreCase on the constant tolerates a null BRAND and matches any letter
      // case.
      return "SUNMI".equalsIgnoreCase(Build.BRAND);
   }
}
