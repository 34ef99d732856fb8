/*
 * Defines the resource type keys, file suffixes and cache directory names used by the module. The
 * ResourceType enum binds each numeric type code to one of these keys and suffixes. Its static
 * lookups scan values() in declaration order and stop at the first match. A miss returns null for
 * the enum lookups and "" for the string lookups. When 支Asm is set, each lookup is first offered
 * to PatchProxy.
 */
package com.alipay.iot.dcpc.core.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * DCPC常量参数定义
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class DCPCConstant {

    /**
     * 资源类型后缀
     */
    @MpaasClassInfo(ExportJarName = "unknown", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
    public class ResourceSuffix {
        /**
         * Suffixes carry no leading dot. Some are shared: "json" appears twice here, ZIP serves
         * both H5 and ZIP types, and TINY serves both ROCKET and JS_FLOW.
         */
        public final static String BUNDLE               = "apk";
        public final static String TINY                 = "amr";
        public final static String JSON                 = "json";
        public final static String IMAGE                = "png";
        public final static String NATIVE_LIBRARY       = "so";
        public final static String JAVA_LIBRARY         = "jar";
        public final static String ZIP                  = "zip";
        public final static String TEXT                 = "txt";
        public final static String LITE_APP             = "lapk";
        public final static String INTEGRATION_FILE     = "json";
    }

    /**
     * 支持的资源类型
     */
    public static final String KEY_PATCH                = "patch";
    /**
     * Each KEY_* string is a ResourceType typeName. getResourceType(String) matches against these
     * exactly, so case matters.
     */
    public static final String KEY_BUNDLE               = "bundle";
    public static final String KEY_TINY                 = "tiny";
    public static final String KEY_H5                   = "h5";
    public static final String KEY_SO                   = "so";
    public static final String KEY_TEXT                 = "text";
    public static final String KEY_ZIP                  = "zip";
    public static final String KEY_JS                   = "js";
    public static final String KEY_IOT_APP              = "liteApp";
    public static final String KEY_IOT_INTEGRATION      = "integrateFile";

    /** 资源缓存目录*/
    public static final String RESOURCE_CACHE_DIR       = "iot-dcpc";

    public static final String RESOURCE_CACHE_ROOT      = "cache";

    public static final String COMMON_CONFIG_FILE       = "io_dcpc_inner_config";

    public static final String CONFIG_FILE_HEADER       = "io_common_config_";


    /** 资源类型*/
    @MpaasClassInfo(ExportJarName = "unknown", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
    public enum ResourceType {
        /**
         * Type codes run from "1" to "11" with no "5", so a lookup for code 5 finds no type.
         */
        PATCH("1", KEY_PATCH, ResourceSuffix.JAVA_LIBRARY),
        BUNDLE("2", KEY_BUNDLE, ResourceSuffix.BUNDLE),
        /**
         * ROCKET's typeName is "tiny", not "rocket", so a name lookup must use "tiny" to find it.
         */
        ROCKET("3", KEY_TINY, ResourceSuffix.TINY),
        H5("4", KEY_H5, ResourceSuffix.ZIP),
        SO("6", KEY_SO, ResourceSuffix.NATIVE_LIBRARY),
        TEXT("7", KEY_TEXT, ResourceSuffix.TEXT),
        ZIP("8", KEY_ZIP, ResourceSuffix.ZIP),
        JS_FLOW("9", KEY_JS, ResourceSuffix.TINY),
        LITE_APP("10", KEY_IOT_APP, ResourceSuffix.LITE_APP),
        INTEGRATION_FILE("11", KEY_IOT_INTEGRATION, ResourceSuffix.INTEGRATION_FILE);

        public static ChangeQuickRedirect 支Asm;
        /**
         * Codes are stored as strings and compared with String.equals, so "01" does not match "1".
         */
        private final String typeValue;
        private final String typeName;
        private final String resSuffix;

        ResourceType(String typeValue, String typeName, String resSuffix) {
            this.typeValue = typeValue;
            this.typeName = typeName;
            this.resSuffix = resSuffix;
        }

        public final String getTypeValue() {
            return this.typeValue;
        }

        public final String getResSuffix() {
            return this.resSuffix;
        }

        public final String getTypeName() {
            return this.typeName;
        }

        /**
         * For example, "h5" returns H5 but "H5" returns null. A null argument also returns null,
         * because equals(null) is false for every type.
         */
        public static ResourceType getResourceType(String typeName) {
            if (支Asm != null) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{typeName}, null, 支Asm, true, "getResourceType(java.lang.String)", new Class[]{String.class}, ResourceType.class);
                if (proxy.isSupported) {
                    return (ResourceType) proxy.result;
                }
            }
            ResourceType res = null;
            for (ResourceType type : ResourceType.values()) {
                if (type.getTypeName().equals(typeName)) {
                    res = type;
                    break;
                }
            }
            return res;
        }

        /**
         * The int is converted with String.valueOf before comparing, so 10 becomes "10" and finds
         * LITE_APP, while 5 or -1 return null.
         */
        public static ResourceType getResourceType(int typeValue) {
            if (支Asm != null) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(typeValue)}, null, 支Asm, true, "getResourceType(int)", new Class[]{Integer.TYPE}, ResourceType.class);
                if (proxy.isSupported) {
                    return (ResourceType) proxy.result;
                }
            }
            ResourceType res = null;
            for (ResourceType type : ResourceType.values()) {
                if (type.getTypeValue().equals(String.valueOf(typeValue))) {
                    res = type;
                    break;
                }
            }
            return res;
        }

        /**
         * For example, "6" returns "so" and "5" returns "". Both "4" and "8" return "zip", so a
         * suffix alone does not identify the type.
         */
        public static String getResSuffix(String typeValue) {
            if (支Asm != null) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{typeValue}, null, 支Asm, true, "getResSuffix(java.lang.String)", new Class[]{String.class}, String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            String resSuffix = "";
            for (ResourceType type : ResourceType.values()) {
                if (type.getTypeValue().equals(typeValue)) {
                    resSuffix = type.getResSuffix();
                    break;
                }
            }
            return resSuffix;
        }

        /**
         * For example, "3" returns "tiny", and an unknown code returns "" rather than null.
         */
        public static String getResTypeName(String typeValue) {
            if (支Asm != null) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{typeValue}, null, 支Asm, true, "getResTypeName(java.lang.String)", new Class[]{String.class}, String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            String resType = "";
            for (ResourceType type : ResourceType.values()) {
                if (type.getTypeValue().equals(typeValue)) {
                    resType = type.getTypeName();
                    break;
                }
            }
            return resType;
        }
    }

    //云端返回配置全部同步完成标识
    public static final int FLAG_REMOTE_SYNC_FINISHED = -1;
}
