/*
 * Static helpers that convert between a bundle's name and its group id, artifact id and version
 * strings. They also answer bundle questions by asking the Juggle singleton: whether a name is
 * dynamic, lazy or forbidden, which bundle holds a class, and which dynamic bundles exist or are
 * loaded. The class has no state and cannot be instantiated.
 */
package com.alipay.iot.framework.biz.service.bundle;

import android.text.TextUtils;

import com.alipay.iot.framework.juggle.api.Juggle;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.bundle.Bundle;

import java.util.List;
import java.util.Set;

/**
 * 动态bundle相关帮助类
 */
@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class BundleHelper {

    public static final String PREFIX_ALIPAY = "com.alipay.";
    public static final String SUFFIX_SNAPSHOT = "-SNAPSHOT";
    /**
     * Both levels are matched exactly against Bundle.getInitLevel() in isLazyBundle and
     * isForbidBundle.
     */
    public static final int SKIP_LEVEL = 11110000;         //跳过启动的bundle
    public static final int FORBID_LEVEL = 11120000;       //禁止加载的bundle
    private BundleHelper() {

    }

    /**
     * bundle的groupId
     */
    public static String genGroupId(Bundle bundle) {
        return genGroupId(bundle, "");
    }

    public static String genGroupId(Bundle bundle, String groupPrefix) {
        String name = bundle.getName();
        if (groupPrefix == null) {
            groupPrefix = "";
        }
        // The bundle name must contain a '-', because the text before the last '-' becomes the
        // group, with the remaining dashes turned into dots. For example, "a-b-c" gives "a.b", or
        // "x.a.b" with prefix "x.".
        return groupPrefix + name.substring(0, name.lastIndexOf('-')).replace('-', '.');
    }

    public static String genArtifactId(Bundle bundle) {
        String name = bundle.getName();
        // This takes the text after the last '-'; if the name has no dash, the whole name is
        // returned.
        return name.substring(name.lastIndexOf('-') + 1);
    }

    public static String genBundleName(String groupId, String artifactId) {
        // Works roughly in reverse of the two generators above. For example, groupId
        // "com.alipay.iot.framework" with artifactId "framework-build" becomes "iot-framework" +
        // "-" + "framework", giving "iot-framework-framework".
        return groupId.replace(PREFIX_ALIPAY, "")
                .replace(".", "-")
                .concat("-")
                .concat(artifactId.replace("-build", ""));
    }

    public static String genBundleVersion(String version) {
        return version.replace(SUFFIX_SNAPSHOT, "");
    }

    public static boolean isDynamicBundle(String name) {
        // An empty or null name returns false without calling Juggle.
        return !TextUtils.isEmpty(name) && Juggle.getInstance().isDynamicBundle(name);
    }

    public static boolean isLazyBundle(String name) {
        Bundle bundle = Juggle.getInstance().getBundleByName(name);
        // A name with no matching bundle counts as not lazy, and isForbidBundle treats it the same
        // way.
        return bundle != null && bundle.getInitLevel() == SKIP_LEVEL;
    }

    public static boolean isForbidBundle(String name) {
        Bundle bundle = Juggle.getInstance().getBundleByName(name);
        return bundle != null && bundle.getInitLevel() == FORBID_LEVEL;
    }

    public static Bundle findBundleByClassName(String className) {
        // Only the first matching bundle is used; a null or empty result gives null.
        List list = Juggle.getInstance().findBundleByClassName(className, null);
        if (list != null && !list.isEmpty()) {
            return (Bundle) list.get(0);
        }
        return null;
    }

    public static String getBundleNameByClassName(String className) {
        // Returns an empty string, not null, when the class name is empty or no bundle is found.
        String name = "";
        if (!TextUtils.isEmpty(className)) {
            Bundle bundle = findBundleByClassName(className);
            if (bundle != null) {
                name = bundle.getName();
            }
        }
        return name;
    }

    public static Set<String> getLoadedDynamicBundleNames() {
        return Juggle.getInstance().getLoadedDynamicBundleNames();
    }

    public static List<String> getDynamicBundleNames() {
        return Juggle.getInstance().getDynamicBundleNames();
    }

}
