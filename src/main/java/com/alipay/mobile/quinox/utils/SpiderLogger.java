/*
 * Gives static entry points that swallow exceptions for recording business timing with the Spider
 * monitor, reached through a wrapper built once at class load. Every public call goes through
 * sSpider. When Spider cannot be found or set up, a no-op EmptySpider takes its place.
 * sPreSectionMap tracks the one open section per business, so starting a new section or ending the
 * business first closes the open one. Callers follow start, then sections, then end for each
 * business key.
 */
package com.alipay.mobile.quinox.utils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.spider.api.Spider;
import com.alipay.mobile.monitor.spider.api.SpiderSilk;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Spider的门面
 * 
 * 使用规范：
 *  start -> { startSection -> {(subSection) ... -> {endSection}*}*}* -> end
 */
@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox",
                ExportJarName= "util", 
                Level="framework",
                Product="quinox")
public class SpiderLogger {
    private static final String            TAG         = "SpiderLogger";

    public static final String             BIZ_TIME_STARTUP            = "time_startup";
    public static final String             BIZ_TIME_STARTUP_PRE        = "time_startup_pre";
    public static final String             BIZ_TIME_STARTUP_SUB        = "time_startup_sub";
    public static final String             BIZ_EXT_SCHEME_LINK         = "ext_scheme_link";
    public static final String             BIZ_PRE_LAUNCH              = "pre_launch";

    /**
     * Holds at most one open section name per business key. ConcurrentHashMap rejects null keys
     * and values, so a null biz or section name throws here, and the surrounding catch swallows
     * it.
     */
    private static final Map<String, String> sPreSectionMap = new ConcurrentHashMap<String, String>();  // 保存每个业务当前未结束的section
    /**
     * Built during static initialisation, after sPreSectionMap, and never replaced; it is either
     * the reflective wrapper or EmptySpider.
     */
    private static final SpiderWrapper     sSpider     = getSpiderImpl();                           // Spider的包装保证不产生异常，不影响正常业务逻辑

    /** 开始记录盛况
      * @see Spider#start(String)
      */
    public static void start(String biz) {
        try {
            sSpider.start(biz);
            // A restart drops any section left open from an earlier run of this business, so that
            // section is not closed later against the new run.
            sPreSectionMap.remove(biz);
        } catch (Throwable e) {
        }
    }

    /**
      * @see Spider#start(String, long)
      */
    public static void start(String biz, long timestamp) {
        try {
            sSpider.start(biz, timestamp);
            sPreSectionMap.remove(biz);
        } catch (Throwable e) {
        }
    }

    /**
      * 开始新的section前先结束上一个section
      * @see Spider#startSection(String, String)
      */
    public static void startSection(String biz, String sectionName) {
        try {
            String preSection = sPreSectionMap.get(biz);
            // Example: startSection("a","s1") then startSection("a","s2") ends s1, starts s2 and
            // leaves a→s2 in the map.
            if(preSection != null) endSection(biz,preSection);

            sSpider.startSection(biz, sectionName);
            // Recorded only after the start call. With a null sectionName this put throws and the
            // map keeps no entry, though the section was already started.
            sPreSectionMap.put(biz,sectionName);
        } catch (Throwable e) {
        }
    }

    /**
      * @see Spider#endSection(String, String)
      */
    private static void endSection(String biz, String sectionName) {
        // Has no catch of its own, so callers wrap it. It clears the map entry so the same section
        // is not ended twice.
        sSpider.endSection(biz, sectionName);
        sPreSectionMap.remove(biz);
    }

    /**
      * @see Spider#end(String)
      */
    public static void end(String businessType) {
        try {
            String preSection = sPreSectionMap.get(businessType);
            // Closes a section still open, such as a→s2 above, before ending the business;
            // endSection removes the map entry.
            if(preSection != null) endSection(businessType,preSection);
            
            sSpider.end(businessType);
        } catch (Throwable e) {
        }
    }

    /**
     * @see Spider#addProperty(String, String, String)
     */
    public static void addProperty(String biz, String key, String value) {
        try {
            sSpider.addProperty(biz, key, value);
        } catch (Throwable e) {
        }
    }

    /**
     * 输出
     */
    public static void dumpSpiderweb(String bizType) {
        try {
            SpiderSilk spiderSilk = sSpider.getSpiderSilk(bizType);
            // A null silk, from EmptySpider or an absent resolver, means nothing is dumped.
            if(spiderSilk != null) sSpider.dumpSpiderweb(spiderSilk);
        } catch (Throwable e) {
        }
    }

    /** 按业务类型输出，可以传入多种业务 */
    public static void dumpSpiderWebOffline(String...bizType) {
        try {
            // Forwards the whole varargs array to the String overload, so several businesses dump
            // in one call.
            sSpider.dumpSpiderweb(bizType);
        } catch (Throwable e) {
        }
    }

    // ------------------------------------------------------------
    // Spider的包装保证不产生异常，不影响正常业务逻辑

    @MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox",
    ExportJarName= "util", 
    Level="framework",
    Product="quinox")
    interface SpiderWrapper {
        /** 开始记录盛况 */
        void start(String biz);

        /** 开始记录盛况，使用传入的时间戳 */
        void start(String biz, long timestamp);

        /** 开始关卡 */
        void startSection(String biz, String sectionName);

        /** 结束关卡 */
        void endSection(String biz, String sectionName);

        /** 结束记录盛况 */
        void end(String biz);

        /**
         * 增加附加信息
         */
        void addProperty(String biz, String key, String value);

        /**
         * 获取SpiderSilk
         */
        SpiderSilk getSpiderSilk(String bizType);

        /**
         * 输出
         */
        void dumpSpiderweb(SpiderSilk... spiderSilk);

        /**
         * 输出
         */
        void dumpSpiderweb(String... bizType);
    }

    /**
     * Resolves Spider by name and gets its getInstance result, then caches Method handles in the
     * wrapper's fields. Any Throwable here, including one raised by those field initialisers while
     * the anonymous instance is built, is logged as a warning and yields EmptySpider.
     */
    private static SpiderWrapper getSpiderImpl() {
        try {
            final Class<?> cls = Class.forName("com.alipay.mobile.monitor.spider.api.Spider");
            final Object spider = ReflectUtil.invokeMethod(cls, "getInstance");
            return new SpiderWrapper() {
                private final Method mStartMtd = ReflectUtil.getMethod(cls, "start", String.class);
                private final Method mStartTimestampMtd = ReflectUtil.getMethod(cls, "start", String.class, long.class);
                private final Method mStartSectionMtd = ReflectUtil.getMethod(cls, "startSection", String.class, String.class);
                private final Method mEndSectionMtd = ReflectUtil.getMethod(cls, "endSection", String.class, String.class);
                private final Method mEndMtd = ReflectUtil.getMethod(cls, "end", String.class);
                private final Method mAddProperty = ReflectUtil.getMethod(cls, "addProperty", String.class, String.class, String.class);

                // Each lifecycle method invokes its cached Method on the singleton and logs any
                // failure, so exceptions from reflection or from Spider itself never reach
                // SpiderLogger.
                public final void start(String biz) {
                    try {
                        mStartMtd.invoke(spider, biz);
                    } catch (Throwable e) {
                        TraceLogger.e(TAG, e);
                    }
                }

                public final void start(String biz, long timestamp) {
                    try {
                        mStartTimestampMtd.invoke(spider, biz, timestamp);
                    } catch (Throwable e) {
                        TraceLogger.e(TAG, e);
                    }
                }

                public final void startSection(String biz, String sectionName) {
                    try {
                        mStartSectionMtd.invoke(spider, biz, sectionName);
                    } catch (Throwable e) {
                        TraceLogger.e(TAG, e);
                    }
                }

                public final void endSection(String biz, String sectionName) {
                    try {
                        mEndSectionMtd.invoke(spider, biz, sectionName);
                    } catch (Throwable e) {
                        TraceLogger.e(TAG, e);
                    }
                }

                public final void end(String biz) {
                    try {
                        mEndMtd.invoke(spider, biz);
                    } catch (Throwable e) {
                        TraceLogger.e(TAG, e);
                    }
                }

                @Override
                public final void addProperty(String biz, String key, String value) {
                    try {
                        mAddProperty.invoke(spider, biz, key, value);
                    } catch (Throwable e) {
                        TraceLogger.e(TAG, e);
                    }
                }

                @Override
                public final SpiderSilk getSpiderSilk(String bizType) {
                    try{
                        // Unlike the lifecycle methods, the silk and dump methods cast to Spider
                        // and call it directly, not through cached Method handles.
                        Spider temSpider = (Spider) spider;
                        // A null resolver leads to the null return below.
                        if(temSpider.getSpiderResolver() != null) {
                            return temSpider.getSpiderResolver().getSpiderSilk(bizType);
                        }
                    } catch (Throwable t) {
                        TraceLogger.e(TAG, t);
                    }
                    return null;
                }

                @Override
                public final void dumpSpiderweb(SpiderSilk... spiderSilk) {
                    try {
                        ((Spider)spider).dumpSpiderweb(spiderSilk);
                    } catch (Throwable t) {
                        TraceLogger.e(TAG, t);
                    }
                }

                @Override
                public final void dumpSpiderweb(String... bizType) {
                    try {
                        ((Spider)spider).dumpSpiderweb(bizType);
                    } catch (Throwable t) {
                        TraceLogger.e(TAG, t);
                    }
                }
            };
        } catch (Throwable e) {
            TraceLogger.w(TAG, e);
            return new EmptySpider();
        }
    }

    /**
     * No-op fallback used when Spider is unavailable. getSpiderSilk always returns null here, so
     * SpiderLogger.dumpSpiderweb(String) does nothing.
     */
    @MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox",
    ExportJarName= "util", 
    Level="framework",
    Product="quinox")
    static final class EmptySpider implements SpiderWrapper {
        private EmptySpider() {}

        public final void start(String businessName) {}

        @Override
        public final void start(String businessName, long timestamp) {}

        public final void startSection(String businessType, String sectionName) {}

        public final void endSection(String businessType, String sectionName) {}

        public final void end(String businessName) {}

        @Override
        public final void addProperty(String businessType, String key, String value) {}

        @Override
        public SpiderSilk getSpiderSilk(String bizType) {
            return null;
        }

        @Override
        public void dumpSpiderweb(SpiderSilk... spiderSilk) {

        }

        @Override
        public void dumpSpiderweb(String... bizType) {

        }
    }
}
