/*
 * Class loader that gives a missing class one more chance once the multidex install completes. The
 * parent is tried first by normal delegation. On the first miss of a non-excluded name, findClass
 * blocks on QuinoxMultiDex.waitInstall, clears the pending flag, asks the parent again and reports
 * how long the wait took. Excluded names, and any miss after that, throw ClassNotFoundException.
 */
package com.alipay.mobile.quinox.classloader;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.obfuscate.QuinoxMultiDex;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.PatternUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import lombok.SneakyThrows;

/**
 * 类第一次找不到时，等待 quinoxMultiDex 安装完成后再交由 parent 加载；
 * 匹配排除规则的类以及之后再找不到的类直接抛出 ClassNotFoundException
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class ComponentClassLoader extends ClassLoader {
    private boolean multiDexPending = true;
    private QuinoxMultiDex quinoxMultiDex;

    public ComponentClassLoader(QuinoxMultiDex quinoxMultiDex, ClassLoader systemClassLoader) {
        super(systemClassLoader);
        this.quinoxMultiDex = quinoxMultiDex;
    }

    private static boolean isExcluded(String className) {
        return PatternUtil.pattern(className);
    }

    /**
     * SneakyThrows lets the checked ClassNotFoundException, and anything waitInstall throws, leave
     * a method whose signature declares none.
     */
    @SneakyThrows
    @Override
    protected Class<?> findClass(String className) {
        Log.e("ComponentClassLoader", "ComponentClassLoader.findClass(" + className + ")");
        if (!isExcluded(className)) {
            // Locking on the class rather than the instance serialises this across all instances,
            // while the pending flag belongs to each instance.
            synchronized (ComponentClassLoader.class) {
                if (multiDexPending) {
                    TraceLogger.w("ComponentClassLoader", new RuntimeException("ComponentClassLoader.loadClass(" + className + "), go to waitForInstallMultiDex().\r\n"));
                    long beginTime = System.currentTimeMillis();
                    quinoxMultiDex.waitInstall();
                    multiDexPending = false;
                    // The retry goes through normal delegation. If the parent still misses,
                    // findClass is re-entered on the same thread; the lock is reentrant and the
                    // flag is already false, so the nested call throws. Example: "com.x.A" absent
                    // both before and after install throws here, and later lookups of it throw at
                    // once.
                    Class<?> clazz = super.loadClass(className,false);
                    long endTime = System.currentTimeMillis();
                    StringBuilder sb = new StringBuilder();
                    sb.append("ComponentClassLoader.findClass(").append(className)
                            .append("), clazz=").append(clazz)
                            .append(", waitForInstallMultiDex() cost ")
                            .append(endTime - beginTime).append(" ms.");
                    RuntimeException exception = new RuntimeException(sb.toString());
                    // The wait time travels as an APM event, wrapped in a RuntimeException that
                    // carries the message.
                    MonitorLogger.apm("Quinox", "ComponentClassLoader", exception, null);
                    return clazz;
                } else {
                    throw new ClassNotFoundException("ComponentClassLoader failed to findClass(" + className  + ")\r\n");
                }
            }
        } else {
            throw new ClassNotFoundException("ComponentClassLoader failed to findClass(" + className  + ")\r\n");
        }
    }

    static {
        // 不等待 MultiDex 安装的类名前缀
        PatternUtil.sPattern = new PatternUtil.PatternData();
        // Prefixes whose misses skip the multidex wait; they are stored in the static
        // PatternUtil.sPattern, which isExcluded consults, replacing whatever pattern object was
        // there before.
        PatternUtil.sPattern.addPrefixPattern("android.");
        PatternUtil.sPattern.addPrefixPattern("java");
        PatternUtil.sPattern.addPrefixPattern("dalvik.");
        PatternUtil.sPattern.addPrefixPattern("org.w3c.");

        // others
        PatternUtil.sPattern.addPrefixPattern("de.robv.android.xposed");
        PatternUtil.sPattern.addPrefixPattern("junit.");
        PatternUtil.sPattern.addPrefixPattern("org.apache.");
        PatternUtil.sPattern.addPrefixPattern("org.xml");
        PatternUtil.sPattern.addPrefixPattern("org.json.");
        PatternUtil.sPattern.addPrefixPattern("com.android.org.");
        PatternUtil.sPattern.addPrefixPattern("kangvip.");
        PatternUtil.sPattern.addPrefixPattern("common.");
        PatternUtil.sPattern.addNotPrefixPattern("android.support.v7");
    }
}
