/*
 * Static string helpers that compare dotted version strings numerically, hex-encode characters,
 * join varargs into one string, and test for emptiness or all-digit text. Every method first
 * offers its call to PatchProxy through the shared field 支Asm and returns that result when it
 * reports isSupported; otherwise it runs its own body. compareVersion and isNumeric both call
 * isEmpty, so a proxied isEmpty also changes how they treat input.
 */
package com.alipay.zoloz.common.utils;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class StringUtils {
   /**
    * Public and static, so one assignment makes every method below try PatchProxy.proxy before its
    * own logic; while it is null the plain bodies always run.
    */
   public static ChangeQuickRedirect 支Asm;

   /**
    * Returns 1 if version is greater than otherVersion, -1 if it is smaller, 0 if equal
    * and -2 if either is empty or cannot be parsed.
    */
   public static int compareVersion(String version, String otherVersion) {
      ChangeQuickRedirect redirect = 支Asm;
      if(redirect != null) {
         PatchProxyResult result = PatchProxy.proxy(new Object[]{version, otherVersion}, (Object)null, redirect, true, "compareVersion(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Integer.TYPE);
         // When the proxy reports isSupported, its result is returned and the method's own body is
         // skipped entirely.
         if(result.isSupported) {
            return ((Integer)result.result).intValue();
         }
      }

      // A null or empty argument on either side skips parsing and falls through to -2.
      if(!isEmpty(version) && !isEmpty(otherVersion)) {
         // split takes a regex, hence the escaped dot; "1..2" yields an empty middle segment,
         // while trailing empties as in "1.2." are dropped by split.
         String[] otherParts = otherVersion.split("\\.");
         String[] parts = version.split("\\.");
         int index;
         long part;
         long otherPart;
         // pad the shorter version with "0" segments so both have the same length
         if(otherParts.length < parts.length) {
            String[] padded = new String[parts.length];
            System.arraycopy(otherParts, 0, padded, 0, otherParts.length);

            for(index = otherParts.length; index < parts.length; ++index) {
               padded[index] = "0";
            }

            otherParts = padded;
         } else if(otherParts.length > parts.length) {
            String[] padded = new String[otherParts.length];
            System.arraycopy(parts, 0, padded, 0, parts.length);

            for(index = parts.length; index < otherParts.length; ++index) {
               padded[index] = "0";
            }

            parts = padded;
         }

         try {
            for(index = 0; index < parts.length; ++index) {
               // Empty segments count as 0, so "1..2" compares equal to "1.0.2".
               if(isEmpty(parts[index])) {
                  parts[index] = "0";
               }

               if(isEmpty(otherParts[index])) {
                  otherParts[index] = "0";
               }

               // Segments compare as numbers, not text: "1.10" vs "1.9" reaches index 1 with part
               // 10 and otherPart 9, so it returns 1. A non-numeric segment such as "2b", or one
               // too long for a long, throws and ends in -2.
               part = Long.parseLong(parts[index]);
               otherPart = Long.parseLong(otherParts[index]);
               if(otherPart < part) {
                  return 1;
               }

               if(otherPart > part) {
                  return -1;
               }
            }

            // Every padded segment matched, so "1.0" vs "1" returns 0.
            return 0;
         } catch (Throwable e) {
            ComLog.e(e);
            return -2;
         }
      }

      return -2;
   }

   public static String convertStringToHex(String input) {
      ChangeQuickRedirect redirect = 支Asm;
      if(redirect != null) {
         PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, (Object)null, redirect, true, "convertStringToHex(java.lang.String)", new Class[]{String.class}, String.class);
         if(result.isSupported) {
            return (String)result.result;
         }
      }

      String hex;
      // Both null and "" return null rather than an empty string.
      if(TextUtils.isEmpty(input)) {
         hex = null;
      } else {
         char[] chars = input.toCharArray();
         StringBuffer buffer = new StringBuffer();

         for(int i = 0; i < chars.length; ++i) {
            // Each char becomes hex with no zero padding and no separator, so widths vary: "A\n"
            // gives "41" + "a" = "41a".
            buffer.append(Integer.toHexString(chars[i]));
         }

         hex = buffer.toString();
      }

      return hex;
   }

   public static String getAppendString(Object... objects) {
      ChangeQuickRedirect redirect = 支Asm;
      if(redirect != null) {
         PatchProxyResult result = PatchProxy.proxy(new Object[]{objects}, (Object)null, redirect, true, "getAppendString(java.lang.Object[])", new Class[]{Object[].class}, String.class);
         if(result.isSupported) {
            return (String)result.result;
         }
      }

      String joined;
      // A null array gives null, while an empty array gives "".
      if(objects == null) {
         joined = null;
      } else {
         StringBuilder builder = new StringBuilder();
         Object[] items = objects;
         int i = 0;

         for(int count = objects.length; i < count; ++i) {
            Object item = items[i];
            // StringBuilder.append(Object) writes "null" for a null element, so ("a", null, 1)
            // gives "anull1".
            builder.append(item);
         }

         joined = builder.toString();
      }

      return joined;
   }

   public static boolean isEmpty(CharSequence sequence) {
      ChangeQuickRedirect redirect = 支Asm;
      if(redirect != null) {
         PatchProxyResult result = PatchProxy.proxy(new Object[]{sequence}, (Object)null, redirect, true, "isEmpty(java.lang.CharSequence)", new Class[]{CharSequence.class}, Boolean.TYPE);
         if(result.isSupported) {
            return ((Boolean)result.result).booleanValue();
         }
      }

      boolean empty;
      if(sequence == null) {
         empty = true;
      } else {
         empty = sequence.length() == 0;
      }

      return empty;
   }

   public static boolean isNumeric(CharSequence sequence) {
      ChangeQuickRedirect redirect = 支Asm;
      if(redirect != null) {
         PatchProxyResult result = PatchProxy.proxy(new Object[]{sequence}, (Object)null, redirect, true, "isNumeric(java.lang.CharSequence)", new Class[]{CharSequence.class}, Boolean.TYPE);
         if(result.isSupported) {
            return ((Boolean)result.result).booleanValue();
         }
      }

      boolean numeric;
      // Null or empty text is never numeric.
      if(isEmpty(sequence)) {
         numeric = false;
      } else {
         int length = sequence.length();
         int i = 0;

         while(true) {
            if(i < length) {
               // Walking by code point keeps surrogate pairs together; Character.isDigit accepts
               // any Unicode decimal digit, not only 0-9, while signs and decimal points fail, so
               // "12a" stops at index 2 and returns false.
               int codePoint = Character.codePointAt(sequence, i);
               if(Character.isDigit(codePoint)) {
                  i += Character.charCount(codePoint);
                  continue;
               }

               numeric = false;
               break;
            }

            numeric = true;
            break;
         }
      }

      return numeric;
   }
}
