/*
 * Builds a compact meta-info string of the form version:productBits,runtimeBits from the
 * BioMetaInfo components that can be loaded at run time. buildMetaInfoString first calls
 * initModuleDesc, which creates the shared static moduleDesc once through
 * ModuleDesc.createModuleDesc, and ModuleDesc in turn uses loadMetaInfoClass to find the component
 * class by name. getMetaInfoList then hands out a copy of the loaded list. Each component adds its
 * revision to the version suffix and supplies IDs that become powers of two summed into the
 * product and runtime numbers.
 */
package app.quavorio.meta;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioMetaInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.security.bio.config.BisRuntimeInfoEnum;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MetaInfo运行时各项信息的动态获取与加载
 * <p>
 * 1, 聚合业务各个算法SDK组件的MetaInfo信息
 * 2, 聚合各项运行时信息
 * 3, 动态加载与SDK相关的实现组件Class
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class MetaInfoRuntime {

    public static final String TAG = "Runtime";

    /**
     * Filled lazily by initModuleDesc and never reset, so a failed or empty load stays in place
     * for the life of the class.
     */
    public static ModuleDesc moduleDesc;

    /**
     * 获取算法SDK配置的MetaInfo列表
     *
     * @return 可能为null
     * @see ModuleDesc#createModuleDesc(Context context)
     */
    public static List<BioMetaInfo> getMetaInfoList() {
        // Returns a new list so callers cannot change the shared one; an uninitialised description
        // and an empty one both give null rather than an empty list.
        if (moduleDesc != null && moduleDesc.bioMetaInfoList != null && !moduleDesc.bioMetaInfoList.isEmpty()) {
            return new ArrayList<BioMetaInfo>(moduleDesc.bioMetaInfoList);
        } else {
            return null;
        }
    }

    /**
     * 构建MetaInfo字符串
     *
     * @param context 用于加载模块与获取运行时信息
     * @param env     SDK运行时候业务透传的一些信息
     * @return 形如 "版本:productID,runtimeID" 的字符串
     */
    public static String buildMetaInfoString(Context context, Map<String, Object> env) {
        // Must come first: getMetaInfoList reads moduleDesc, which is null until initModuleDesc
        // has run.
        initModuleDesc(context);

        List<BioMetaInfo> bioMetaInfoList = getMetaInfoList();

        String metaInfoVersion = "5.3.0";
        long productID = 0;
        String productIDStr = "";
        String runtimeIDStr = "";

        if (bioMetaInfoList != null && !bioMetaInfoList.isEmpty()) {
            int incremental;
            try{
                // substring(4) of "5.3.0" is "0", so the revision sum starts at 0.
                incremental = Integer.parseInt(metaInfoVersion.substring(4));
            }catch (Throwable tr){
                BioLog.w(TAG, tr);
                incremental = 0;
            }
            for (BioMetaInfo bioMetaInfo : bioMetaInfoList) {
                String revision = bioMetaInfo.getRevision(context);
                if (!TextUtils.isEmpty(revision)) {
                    int revisionID;
                    try {
                        // Dots are stripped before parsing, so revision "1.2.3" counts as 123; an
                        // unparsable revision is logged and counts as 0.
                        revisionID = Integer.parseInt(revision.replace(".", ""));
                    } catch (Throwable tr) {
                        BioLog.w(TAG, tr);
                        revisionID = 0;
                    }
                    incremental += revisionID;
                }
            }
            // Rebuilds the version from "5.3." plus the summed suffix, e.g. revisions "1.2.3" and
            // "4" give 0+123+4 and "5.3.127"; with no components the version stays "5.3.0".
            metaInfoVersion = metaInfoVersion.substring(0, 4) + incremental;
        }

        if (bioMetaInfoList != null && !bioMetaInfoList.isEmpty()) {
            for (BioMetaInfo bioMetaInfo : bioMetaInfoList) {
                List<Long> longProductIDS = bioMetaInfo.getProductIDs();
                if (longProductIDS != null && !longProductIDS.isEmpty()) {
                    for (long productIDSingle : longProductIDS) {
                        // Each ID n adds 2^n, so IDs 1 and 3 give 2+8=10; a duplicate ID, within
                        // or across the static and context lists, adds twice and carries into the
                        // next bit. The compound assignment narrows Math.pow's double to long.
                        productID += Math.pow(2, productIDSingle);
                    }
                }

                List<Long> productIdForRuntime = bioMetaInfo.getProductIDs(context);
                if (productIdForRuntime != null && !productIdForRuntime.isEmpty()) {
                    for (long productIDSingle : productIdForRuntime) {
                        productID += Math.pow(2, productIDSingle);
                    }
                }
            }
        }

        productIDStr += productID;

        int runtimeID = 0;
        // The PROTOCOL_FORMAT and PROTOCOL_THIN bits are always added, whether or not any
        // component loaded.
        runtimeID += Math.pow(2, BisRuntimeInfoEnum.PROTOCOL_FORMAT.getProductID());

        if (bioMetaInfoList != null && !bioMetaInfoList.isEmpty()) {
            for (BioMetaInfo bioMetaInfo : bioMetaInfoList) {
                // env is passed through unchanged to each component.
                List<Integer> bisRuntimeInfoList = bioMetaInfo.getRuntimeInfoIDs(context, env);
                if (bisRuntimeInfoList != null && !bisRuntimeInfoList.isEmpty()) {
                    for (int runtimeInfoSingle : bisRuntimeInfoList) {
                        runtimeID += Math.pow(2, runtimeInfoSingle);
                    }
                }
            }
        }
        runtimeID += Math.pow(2, BisRuntimeInfoEnum.PROTOCOL_THIN.getProductID());
        runtimeIDStr += runtimeID;

        String result = metaInfoVersion + ":" + productIDStr + "," + runtimeIDStr;
        BioLog.i("MetaInfo:" + result);
        return result;
    }

    /**
     * Synchronized so concurrent first callers create only one ModuleDesc; later calls return at
     * once even when the earlier creation loaded nothing.
     */
    public synchronized static void initModuleDesc(Context context) {
        if (moduleDesc == null) {
            // NOTE: 支持传入null值, 如果失败则忽略, 可能会拼接出不完整的元信息
            moduleDesc = ModuleDesc.createModuleDesc(context);
        }
    }

    /**
     * Tries Class.forName, which resolves through MetaInfoRuntime's own loader, then the context's
     * loader; the set records the first loader's failure so the second try is skipped when both
     * are the same loader. Returns null when neither finds the class; only ClassNotFoundException
     * is caught, so other load or initialisation errors reach the caller.
     */
    public static Class<?> loadMetaInfoClass(Context context, String referenceClassName) {
        Set<ClassLoader> failedClassLoaders = new HashSet<ClassLoader>();
        ClassLoader referenceClassLoader = MetaInfoRuntime.class.getClassLoader();
        Class<?> referenceClass = null;
        // 首先尝试使用 MetaInfoRuntime.class 的 ClassLoader 来 forName
        if (!failedClassLoaders.contains(referenceClassLoader)) {
            try {
                referenceClass = Class.forName(referenceClassName);
            } catch (ClassNotFoundException e) {
                failedClassLoaders.add(referenceClassLoader);
                BioLog.w("Failed to loadClass(" + referenceClassName + ") by " + referenceClassLoader);
            }
        }
        if (referenceClass == null && context != null) {
            // 使用 context 的 ClassLoader 来 loadClass
            ClassLoader contextClassLoader = context.getClassLoader();
            if (contextClassLoader != null && !failedClassLoaders.contains(contextClassLoader)) {
                try {
                    referenceClass = contextClassLoader.loadClass(referenceClassName);
                } catch (ClassNotFoundException e) {
                    BioLog.w("Failed to loadClass(" + referenceClassName + ") by " + contextClassLoader);
                }
            }
        }
        return referenceClass;
    }
}
