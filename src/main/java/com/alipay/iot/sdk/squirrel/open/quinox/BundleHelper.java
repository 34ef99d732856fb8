/*
 * Finds plugin jars in the app's private plugins directory by name prefix and ".jar" suffix, and
 * loads classes from the jar that sorts first. findBundle lists the matches and can sort them by
 * the version that StringUtils reads from each file. containBundle only checks that at least one
 * match exists. findClassLoader takes the first sorted jar, builds a class loader over it, and
 * asks a creator class inside that jar, through reflection, for the final loader. newInstance
 * loads a named class through that loader; failures are logged and end in null rather than an
 * exception.
 */
package com.alipay.iot.sdk.squirrel.open.quinox;

import android.content.Context;
import android.os.Build;

import com.alipay.iot.sdk.squirrel.open.logger.SLogger;
import com.alipay.iot.sdk.squirrel.open.util.StringUtils;

import dalvik.system.DelegateLastClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

public class BundleHelper {
    public static final String SQUIRREL_BUNDLE_NAME = "iot-framework-squirrel";
    private static final String PLUGINS_DIR = "plugins";

    public static File getPluginsDir(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not null");

        }
        // Context.getDir creates the directory when it does not exist yet, so callers always get a
        // directory path back.
        return context.getDir(PLUGINS_DIR, Context.MODE_PRIVATE);
    }

    private static File[] findBundle(Context context, final String bundleName, boolean needSort) {
        // Matching is by prefix, so for the name "iot-framework-squirrel" a file
        // "iot-framework-squirrel-1.2.jar" matches but "iot-framework-squirrel-1.2.apk" does not;
        // listFiles returns null when the directory cannot be read.
        File[] file = getPluginsDir(context).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                boolean result = name.startsWith(bundleName) && name.endsWith(".jar");
                if (result) {
                    SLogger.d("found bundle " + name);
                }
                return result;
            }
        });
        // A logged size of -1 means the listing itself returned null, which is different from an
        // empty match.
        SLogger.i("findBundle " + bundleName + "; size=" + (file == null ? -1 : file.length));

        // newest version first; files without a version go last
        if (needSort && file != null && file.length > 1) {
            Arrays.sort(file, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    String lhsV = StringUtils.getBundleVersion(lhs, bundleName);
                    String rhsV = StringUtils.getBundleVersion(rhs, bundleName);
                    if (lhsV == null && rhsV == null) {
                        return 0;
                    }
                    // Any file whose version cannot be read sorts after every file whose version
                    // can; the exact negative value returned below carries no meaning beyond its
                    // sign.
                    if (lhsV == null) {
                        return 1;
                    }
                    if (rhsV == null) {
                        return -3;
                    }
                    // The arguments go right then left, which reverses the order
                    // compareVersion(lhsV, rhsV) would give.
                    return StringUtils.compareVersion(rhsV, lhsV);
                }
            });

        }
        return file;
    }

    public static boolean containBundle(Context context, String bundleName) {
        // Sorting is skipped because only whether any match exists is needed.
        File[] files = findBundle(context, bundleName, false);
        return files != null && files.length != 0;
    }


    public static ClassLoader findClassLoader(Context context, String bundleName) {
        File[] files = findBundle(context, bundleName, true);
        if (files == null || files.length == 0) {
            return null;
        }
        try {
            File file = files[0];
            SLogger.i("quinox load classLoader " + file.getAbsolutePath());
            ClassLoader classLoader = null;

            try {
                ClassLoader parent = BundleHelper.class.getClassLoader();
                PathClassLoader pathClassLoader = null;
                // On API 27 and later the loader searches the jar before the parent, so classes in
                // the jar win over same-named classes already loaded here; earlier, a null parent
                // leaves only the boot class path above the jar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    pathClassLoader = new DelegateLastClassLoader(file.getAbsolutePath(), parent);
                } else {
                    pathClassLoader = new PathClassLoader(file.getAbsolutePath(), null);
                }

                Class cls = pathClassLoader.loadClass("com.alipay.iot.sdk.squirrel.core.BootClassLoaderCreator");
                Method create = cls.getMethod("create", String.class, ClassLoader.class, ClassLoader.class, Map.class);
                // The static create method receives the jar path, the jar's own loader and this
                // class's loader; its return value becomes the result.
                classLoader = (ClassLoader) create.invoke(null, file.getAbsolutePath(), pathClassLoader, parent, null);

            } catch (ClassNotFoundException e) {
                SLogger.w("BootClassLoaderCreator not found");
            } catch (Throwable throwable) {
                SLogger.w(throwable);
            }

            SLogger.i("quinox classLoader " + classLoader);
            return classLoader;
        } catch (Throwable throwable) {
            SLogger.w(throwable);
            return null;
        }
    }


    public static <T> T newInstance(Context context, String bundleName, String clsName) {

        // Nothing is cached, so each call builds a new class loader and a new instance.
        ClassLoader classLoader = findClassLoader(context, bundleName);
        if (classLoader != null) {
            try {
                Class cls = classLoader.loadClass(clsName);
                // The class needs an accessible no-argument constructor; the cast is unchecked, so
                // a wrong type only fails where the caller uses the result.
                return (T) cls.newInstance();
            } catch (ClassNotFoundException e) {
                SLogger.w("quinox classLoader not found " + clsName);
            } catch (Throwable throwable) {
                SLogger.w(throwable);
            }
        } else {
            SLogger.i("quinox classLoader not found");
        }
        return null;
    }


}
