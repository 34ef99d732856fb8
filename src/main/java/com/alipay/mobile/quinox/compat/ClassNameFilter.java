package com.alipay.mobile.quinox.compat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Class names the class loaders answer "not found" at once, without asking a parent or a bundle.
 * This build lists none.
 */
public final class ClassNameFilter {
    private static final Set<String> FILTERED = Collections.synchronizedSet(new HashSet<String>());
    private static volatile ClassLoader sHostLoader;

    private ClassNameFilter() {
    }

    public static void install(ClassLoader hostLoader) {
        sHostLoader = hostLoader;
    }

    public static boolean isFiltered(String className) {
        return className != null && FILTERED.contains(className);
    }
}
