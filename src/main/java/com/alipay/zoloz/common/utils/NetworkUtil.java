/*
 * Answers network questions for the device: a MAC address read from a sysfs file, the current
 * connection class as "wifi", "2g", "3g", "4g" or "", and whether any network is connected.
 * getMacAddress relies on loadFileAsString, which rethrows any read failure unchanged, and catches
 * that failure to return "". getNetworkType also reports failure as "" rather than throwing.
 */
package com.alipay.zoloz.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.io.BufferedReader;
import java.io.FileReader;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "\u5e93")
public class NetworkUtil {
    /**
     * When non-null, each public method hands its arguments to PatchProxy.proxy and returns the
     * proxy's result if isSupported is set; otherwise its body runs.
     */
    public static ChangeQuickRedirect 支Asm;

    public static String getMacAddress() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getMacAddress()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            // A MAC address in colon form, such as 00:11:22:33:44:55, is 17 characters long, so
            // the substring drops the trailing newline. A missing file or shorter content throws
            // and yields "".
            return loadFileAsString("/sys/class/net/eth0/address").substring(0, 17);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkType(Context context) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true, "getNetworkType(android.content.Context)", new Class[]{Context.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return "";
            }
            // With no active network this returns "" before wifi is checked, so the result is
            // non-empty only while some network is active.
            if (connectivityManager.getActiveNetworkInfo() == null) {
                return "";
            }
            // Network type 1 is checked first, so when it is connected the result is "wifi"
            // regardless of the mobile network type.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
            if (networkInfo != null && networkInfo.isConnected()) {
                return "wifi";
            }
            // The TelephonyManager type codes are grouped into three classes; any code not listed
            // falls to the default and gives "".
            switch (((TelephonyManager) context.getSystemService("phone")).getNetworkType()) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                case 16:
                    return "2g";
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                case 17:
                    return "3g";
                case 13:
                case 18:
                    return "4g";
                default:
                    return "";
            }
        } catch (Exception e) {
            // Any exception, such as one from a null Context or a missing telephony service, is
            // logged and reported as "", like the no-network cases.
            ComLog.e("get newwork type exception:" + e);
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true, "isNetworkAvailable(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        NetworkInfo[] allNetworkInfo;
        boolean available = true;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    // Returns true at the first connected network; a null manager, a null array or
                    // no connected entry ends in false.
                    if (allNetworkInfo[i].isConnected()) {
                        return available;
                    }
                }
            }
        }
        available = false;
        return available;
    }

    public static String loadFileAsString(String str) {
        try {
            if (支Asm != null) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, 支Asm, true, "loadFileAsString(java.lang.String)", new Class[]{String.class}, String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            StringBuffer stringBuffer = new StringBuffer(1000);
            // Reads the file in 1024-character chunks until read returns -1, and returns the text
            // exactly as read, trailing newline included.
            BufferedReader bufferedReader = new BufferedReader(new FileReader(str));
            char[] buffer = new char[1024];
            while (true) {
                int read = bufferedReader.read(buffer);
                if (read == -1) {
                    break;
                }
                stringBuffer.append(String.valueOf(buffer, 0, read));
            }
            bufferedReader.close();
            return stringBuffer.toString();
        } catch (Throwable throwable) {
            // Any failure, checked IOExceptions included, leaves this method unchanged even though
            // no throws clause names it. The throw here is never reached, since sneakyThrow always
            // throws; it only lets the method end without a return.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original object is thrown as is, whatever
        // its type.
        throw (T) thrown;
    }
}
