/*
 * Static helpers that locate the device's provisioning profile text and derive values from it. The
 * profile comes first from a Base64 system property, and from a file on external storage when the
 * property gives nothing. getProductKey prefers the DT value held by IoTProfile and only falls
 * back to parsing the DT= line from that profile. matchedIotSdkVersion reads the installed service
 * package version once, caches it in a static field and compares it with a requested version;
 * ItemIdUtil uses this to gate device API calls.
 */
package com.alipay.iot.middleware.device.biz.iotsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.util.SystemTools;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.iot.dcpc.core.utils.FileUtils;
import com.alipay.zoloz.common.utils.StringUtils;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicReference;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api,biz", Level = "framework", Product = "基础组件")
public class ProfileUtil {

    private static final String TAG = "ProfileUtil";
    private static final String INNER_APPID = "IoTSvcStd_A";
    private static final String DT_KEY = "DT=";
    /**
     * Stays null until a package lookup succeeds, so a failed lookup is retried on the next call.
     * Once set, it holds the version name or an empty string for the life of the process.
     */
    private static AtomicReference<String> mIotSdkVersion = null;
    /**
     * When a redirect is set and reports a call supported, each method except
     * getAlipayProfileFromDat's file read path returns the redirect's result instead of running
     * its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the key as IoTSvcStd_A.<dt>; for example, dt abc gives IoTSvcStd_A.abc. Returns an
     * empty string when no DT is found or any step throws. The log records only the key's length,
     * never its value.
     */
    public static String getProductKey(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getProductKey(android.content.Context)", new Class[]{Context.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        BioLog.i(TAG, "getProductKey()...");
        String productKey = "";
        try {
            String dt = IoTProfile.getInstance().getDT(context);
            // IoTProfile is asked first; the profile text is read and parsed only when it has no
            // DT.
            if (TextUtils.isEmpty(dt)) {
                String profile = getAlipayProfile(context);
                if (!TextUtils.isEmpty(profile)) {
                    dt = parseDTFromProfile(profile);
                }
            }
            if (!TextUtils.isEmpty(dt)) {
                productKey = String.format("%s.%s", INNER_APPID, dt);
            }
        } catch (Exception e) {
            BioLog.e(TAG, "getProductKey()..." + e.toString());
        }
        BioLog.i(TAG, "getProductKey()...key:" + (productKey != null ? productKey.length() : 0));
        return productKey;
    }

    /**
     * The system property wins whenever it decodes to non-empty text; otherwise the file is read.
     */
    public static String getAlipayProfile(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getAlipayProfile(android.content.Context)", new Class[]{Context.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        BioLog.i(TAG, "getAlipayProfile()...");
        String profile = getAlipayProfileAIO();
        if (TextUtils.isEmpty(profile)) {
            profile = getAlipayProfileFromDat();
        }
        BioLog.i(TAG, "getAlipayProfile()...end");
        return profile;
    }

    private static String getAlipayProfileFromDat() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getAlipayProfileFromDat()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        BioLog.d(TAG, "getAlipayProfileFromDat()...");
        String profile;
        // Path under the external storage root. The result is whatever FileUtils.readFile returns
        // for it, and only its length is logged.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/alipay/iotsdk/runtime/profile.dat";
        BioLog.i(TAG, "path:" + path);
        profile = FileUtils.readFile(path);
        BioLog.i(TAG, "getAlipayProfileFromDat()...profile:" + (profile != null ? profile.length() : 0));
        return profile;
    }

    private static String getAlipayProfileAIO() {
        byte[] decode;
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getAlipayProfileAIO()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        BioLog.d(TAG, "getAlipayProfileAIO()...");
        String profile = SystemTools.getSystemProperty("ro.product.alipay.profile", null);
        // A missing or empty property gives an empty string, which sends getAlipayProfile on to
        // the file. Malformed Base64 makes Base64.decode throw IllegalArgumentException out of
        // this method; getProductKey catches it.
        if (profile != null && !profile.isEmpty() && (decode = Base64.decode(profile, 11)) != null) {
            return new String(decode, Charset.forName("UTF-8"));
        }
        return "";
    }

    /**
     * Rebuilds profile text from the IoTProfile fields, calling initIoTProfile before reading its
     * getters.
     */
    private static String getAlipayProfileFromItems(Context context) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "getAlipayProfileFromItems(android.content.Context)", new Class[]{Context.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String profile = null;
        BioLog.d(TAG, "getAlipayProfileFromItems()...");
        StringBuilder sb = new StringBuilder(512);
        IoTProfile.getInstance().initIoTProfile(context);
        // DT, supplier id and item id must all be non-null, otherwise null is returned. Optional
        // name lines are appended only when present, each after its own newline, so no trailing
        // newline remains. Example: DT d, supplier s, item i with no names gives DT=d,
        // SUPPLIERID=s and ITEMID=i on three lines.
        if (!(IoTProfile.getInstance().getDT() == null || IoTProfile.getInstance().getSPId() == null || IoTProfile.getInstance().getItermId() == null)) {
            sb.append("DT=").append(IoTProfile.getInstance().getDT()).append("\n");
            sb.append("SUPPLIERID=").append(IoTProfile.getInstance().getSPId()).append("\n");
            sb.append("ITEMID=").append(IoTProfile.getInstance().getItermId());
            if (IoTProfile.getInstance().getItermName() != null) {
                sb.append("\n");
                sb.append("ITEMNAME=").append(IoTProfile.getInstance().getItermName());
            }
            if (IoTProfile.getInstance().getSPName() != null) {
                sb.append("\n");
                sb.append("SUPPLIERNAME=").append(IoTProfile.getInstance().getSPName());
            }
            BioLog.d(TAG, "getAlipayProfileFromItems()...end");
            profile = sb.toString();
        }
        return profile;
    }

    /**
     * Returns the text after DT= on the first line that starts with it. Example: SUPPLIERID=s,
     * DT=abc, ITEMID=i on separate lines gives abc. Returns an empty string when the profile is
     * empty or has no such line.
     */
    private static String parseDTFromProfile(String profile) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{profile}, null, changeQuickRedirect, true, "parseDTFromProfile(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        BioLog.d(TAG, "parseDTFromProfile()...");
        String dt = "";
        if (!TextUtils.isEmpty(profile)) {
            // The split is on newline only.
            String[] lines = profile.split("\n");
            int i = 0;
            while (true) {
                if (i >= lines.length) {
                    break;
                }
                String line = lines[i];
                if (!TextUtils.isEmpty(line) && line.startsWith(DT_KEY)) {
                    dt = line.substring(DT_KEY.length());
                    break;
                }
                i++;
            }
            BioLog.d(TAG, "parseDTFromProfile()...dt:" + dt.length());
        }
        return dt;
    }

    /**
     * Returns StringUtils.compareVersion of the installed service version against version. Returns
     * -1 when the package lookup throws, the version name is empty, or the comparison throws, so
     * callers cannot tell an unknown version from a -1 comparison.
     */
    public static int matchedIotSdkVersion(final Context context, final String version) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, version}, null, changeQuickRedirect, true, "matchedIotSdkVersion(android.content.Context,java.lang.String)", new Class[]{Context.class, String.class}, Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        try {
            if (mIotSdkVersion == null) {
                // For a package that is not installed, getPackageInfo throws
                // NameNotFoundException. The catch below then returns -1 and leaves the cache
                // null.
                PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo("com.alipay.iot.service", 0);
                mIotSdkVersion = new AtomicReference<>(mPackageInfo != null ? mPackageInfo.versionName : "");
            }
            if (!(mIotSdkVersion == null || TextUtils.isEmpty(mIotSdkVersion.get()))) {
                return StringUtils.compareVersion(mIotSdkVersion.get(), version);
            }
        } catch (Exception e) {
            BioLog.w(e);
        }
        return -1;
    }
}
