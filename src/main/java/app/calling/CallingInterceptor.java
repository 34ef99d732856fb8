/*
 * Decides whether a calling app, identified by its uid and request parameters, may install, launch
 * or call the face-scan feature. A static initializer picks one policy each time the class loads.
 * The flavor gives a default policy name, a remote business config may override it, and the name
 * selects UidPolicy or ParamsPolicy. UidPolicy keeps one shared holder and lets a caller take it
 * over only if its package ranks at least as high in a fixed trusted list. ParamsPolicy decides
 * from the app flavor and the request parameters, and both answer the three checks declared by
 * CallingPolicy.
 */
package app.calling;

import android.content.Context;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CallingInterceptor {
    private static final String TAG = "CallingInterceptor";

    public static CallingPolicy policy;

    static {
        // Group-meal builds default to the parameter policy, and all other builds default to the
        // uid policy.
        String defPolicy = (isGroupmealFlavor() ? "enableCallingPolicyWithParams" : "enableCallingPolicyWithUid");
        try {
            // If the config lookup throws, the flavor default stays; a returned value matching
            // neither name leaves policy null.
            defPolicy = (String) BizConfig.getInstance().getConfig("business", "CallingInterceptorPolicy", defPolicy);
        } catch (Exception e) {
            BioLog.w(TAG, e);
        }
        if ("enableCallingPolicyWithUid".equals(defPolicy)) {
            policy = new UidPolicy();
        } else if ("enableCallingPolicyWithParams".equals(defPolicy)) {
            policy = new ParamsPolicy();
        }
    }

    public static boolean isGroupmealFlavor() {
        Object property = AppInfo.getInstance().getProperty("property_key_flavor");
        // A missing flavor property becomes an empty string, which counts as not group-meal.
        String flavor = property != null ? String.valueOf(property) : "";
        flavor = flavor.toLowerCase();
        // Matching is case-insensitive on substrings: "GroupMeal_Pro" gives true, while
        // "groupmeal_lavida" gives false.
        return flavor.contains("groupmeal") && !flavor.contains("lavida");
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class UidPolicy extends CallingPolicy {

        /**
         * Shared by every UidPolicy instance, this holds the caller that last won allowInstall;
         * the shown code replaces it but never clears it.
         */
        public static CallingUidInfo currentUidInfo = null;

        /**
         * List order sets priority, so index 0 ranks highest.
         */
        public static final List<String> trustedPackages = new ArrayList<>();

        static {
            trustedPackages.add("zoloz.phone.android.alipay.com.dragonfly");
            trustedPackages.add("com.alipay.iot.xpaas");
            trustedPackages.add("com.alipay.zoloz.smile");
        }

        @Override
        public boolean allowInstall(Context app, int callingUid, Map params) {
            // A repeat request from the current holder's uid is admitted without rebuilding its
            // info.
            if (currentUidInfo != null && currentUidInfo.uid == callingUid) {
                return true;
            }
            CallingUidInfo uidInfo = new CallingUidInfo(app, callingUid);
            // A caller is admitted when its number is at most the current one's. Untrusted
            // callers get 3, the largest value.
            if (currentUidInfo == null || uidInfo.priority <= currentUidInfo.priority) {
                // Example: the holder is com.alipay.zoloz.smile (2), and a com.alipay.iot.xpaas
                // caller (1) wins and becomes holder, while an untrusted caller (3) is refused.
                // Equal numbers also win, so two untrusted callers replace each other.
                currentUidInfo = uidInfo;
                BioLog.d(TAG, "can call Install, currentUidInfo:" + currentUidInfo + ", this uidInfo:" + uidInfo);
                return true;
            }
            BioLog.d(TAG, "can not call Install, currentUidInfo:" + currentUidInfo + ", this uidInfo:" + uidInfo);
            return false;
        }

        @Override
        public boolean allowLaunch(Context activity, int callingUid, Map params) {
            // This policy refuses launching for every caller, while allowCall admits every caller.
            return false;
        }

        @Override
        public boolean allowCall(Context activity, int callingUid, Map params) {
            return true;
        }

        @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
        public static class CallingUidInfo {
            public String packageName;
            public int uid;
            /**
             * This is the default rank for a uid with no trusted package: the list size, read when
             * each instance is created.
             */
            public int priority = trustedPackages.size();

            public CallingUidInfo(Context context, int uid) {
                String[] packages = context.getPackageManager().getPackagesForUid(uid);
                // The first trusted package in the order the package manager returns decides the
                // rank, even if a later package of the same uid ranks higher.
                for (String pkg : packages) {
                    if (trustedPackages.contains(pkg)) {
                        packageName = pkg;
                        priority = trustedPackages.indexOf(pkg);
                        break;
                    }
                }
                this.uid = uid;
            }

            @Override
            public String toString() {
                return "CallingUidInfo{" +
                        "uid=" + uid +
                        ", packageName='" + packageName + '\'' +
                        ", priority=" + priority +
                        '}';
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class ParamsPolicy extends CallingPolicy {

        @Override
        public boolean allowInstall(Context app, int callingUid, Map params) {
            // Outside group-meal builds every install passes, and the flavor is re-read on each
            // call.
            if (!isGroupmealFlavor()) {
                return true;
            } else {
                // Group-meal installs need a non-null params map with a non-null groupID or
                // logicGroupID value.
                return params != null && (params.get("groupID") != null || params.get("logicGroupID") != null);
            }
        }

        @Override
        public boolean allowLaunch(Context activity, int callingUid, Map params) {
            // Group-meal builds may never launch, and other builds always may.
            return !isGroupmealFlavor();
        }

        @Override
        public boolean allowCall(Context activity, int callingUid, Map params) {
            return true;
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public abstract static class CallingPolicy {

        /**
         * Each check receives the caller's context, its uid and the request parameters, and
         * returns true to allow that step.
         */
        public abstract boolean allowInstall(Context app, int callingUid, Map params);

        public abstract boolean allowLaunch(Context activity, int callingUid, Map params);

        public abstract boolean allowCall(Context activity, int callingUid, Map params);

    }

}
