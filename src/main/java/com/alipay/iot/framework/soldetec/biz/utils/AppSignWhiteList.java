/*
 * Keeps a fixed, in-memory table from package names to the sign strings accepted for them, plus
 * one official AppModel looked up by appId. Both maps are filled once in the static initializer
 * and only read afterwards, so every lookup sees the same entries. isInnerApp either checks a
 * package and its sign together or checks only that the package is listed. getOfficialAppModel
 * returns the stored model itself, not a copy, for a non-empty appId.
 */
package com.alipay.iot.framework.soldetec.biz.utils;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.soldetec.biz.app.AppModel;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class AppSignWhiteList {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sign comparison is exact string equality, so case and colon layout must match the stored
     * text.
     */
    private static final Map<String, Set<String>> sAppSignWhiteList = new HashMap();
    private static final Map<String, AppModel> sOfficialAppModelMap = new HashMap();
    private static final String SMILE_PACKAGE_NAME = "com.alipay.zoloz.smile";
    private static final String DF_PACKAGE_NAME = "zoloz.phone.android.alipay.com.dragonfly";
    private static final String AMPE_PACKAGE_NAME = "com.alipay.arome.app";

    static {
        // A new set is created before each put, so packages that list the same sign still own
        // separate sets.
        Set<String> hashSet = new HashSet();
        hashSet.add("B4:C4:D9:CF:02:1C:4B:DA:50:1B:AE:01:FA:D1:4B:2B:00:FE:FE:AA");
        hashSet.add("66:E1:44:D2:EE:07:E1:59:90:39:A1:73:47:52:9C:19:CC:18:13:72");
        sAppSignWhiteList.put(DF_PACKAGE_NAME, hashSet);
        hashSet = new HashSet();
        hashSet.add("66:E1:44:D2:EE:07:E1:59:90:39:A1:73:47:52:9C:19:CC:18:13:72");
        sAppSignWhiteList.put("com.alipay.iot.xpaas", hashSet);
        hashSet = new HashSet();
        hashSet.add("B4:C4:D9:CF:02:1C:4B:DA:50:1B:AE:01:FA:D1:4B:2B:00:FE:FE:AA");
        sAppSignWhiteList.put(SMILE_PACKAGE_NAME, hashSet);
        hashSet = new HashSet();
        hashSet.add("84:0F:34:3A:0E:FC:32:5B:A0:BF:75:DA:C8:35:E4:D5:87:03:34:35");
        sAppSignWhiteList.put(AMPE_PACKAGE_NAME, hashSet);
        // The official model's package is also added to the whitelist below with its own sign, so
        // isInnerApp accepts it like the listed packages.
        AppModel appModel = new AppModel("YOUR_TEMPLATE_APP_ID", "com.alipay.iot.template", null, "16:FC:51:DC:72:32:83:E9:3D:3C:18:D9:8B:18:2C:82:AE:7B:FE:FB", true);
        sOfficialAppModelMap.put(appModel.appId, appModel);
        HashSet hashSet2 = new HashSet();
        hashSet2.add(appModel.sign);
        sAppSignWhiteList.put(appModel.packageName, hashSet2);
    }

    private AppSignWhiteList() {
    }

    public static boolean isInnerApp(String packageName, String sign) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName, sign}, null, changeQuickRedirect, true, "isInnerApp(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Package and sign must both match. For example, the com.alipay.iot.xpaas entry holds only
        // the second string given to DF_PACKAGE_NAME, so passing getSmileSign() for it returns
        // false, while the same sign with getSmilePackageName() returns true. A null sign never
        // matches because no set holds null.
        boolean z = packageName != null && sAppSignWhiteList.containsKey(packageName) && sAppSignWhiteList.get(packageName).contains(sign);
        LogUtils.i("AppSignWhiteList", "isInnerApp ret:" + z);
        return z;
    }

    public static boolean isInnerApp(String packageName) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName}, null, changeQuickRedirect, true, "isInnerApp(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Null or empty names return false before the lookup; any listed package returns true
        // whatever it is signed with.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean containsKey = sAppSignWhiteList.containsKey(packageName);
        LogUtils.i("AppSignWhiteList", "isInnerApp ret:" + containsKey);
        return containsKey;
    }

    public static AppModel getOfficialAppModel(String appId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appId}, null, changeQuickRedirect, true, "getOfficialAppModel(java.lang.String)", new Class[]{String.class}, AppModel.class);
            if (proxyResult.isSupported) {
                return (AppModel) proxyResult.result;
            }
        }
        // Only one appId is stored, so every other non-empty id also yields null.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        return sOfficialAppModelMap.get(appId);
    }

    public static String getSmileSign() {
        return "B4:C4:D9:CF:02:1C:4B:DA:50:1B:AE:01:FA:D1:4B:2B:00:FE:FE:AA";
    }

    public static String getSmilePackageName() {
        return SMILE_PACKAGE_NAME;
    }

    public static String getDragonflyPackageName() {
        return DF_PACKAGE_NAME;
    }
}
