// Stand-in for the container's obfuscated multidex fork (not served): adds dex files to a class loader.
package android.support.multidex;

import java.io.File;
import java.util.List;

public final class b {
    /** The VM loads secondary dex files itself (ART, VM version 2 and up). */
    public static boolean a = isVmCapable();
    /** Set by the container: the install runs on the main process's first start. */
    public static boolean b_3;

    private b() {
    }

    private static boolean isVmCapable() {
        String version = System.getProperty("java.vm.version");
        try {
            return version != null && Integer.parseInt(version.split("\\.")[0]) >= 2;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Adds each file's dex to the loader's path, through the loader's addDexPath. */
    public static void a(ClassLoader loader, File optimizedDir, List<File> files, boolean dexOptHooked, boolean verify)
            throws Exception {
        java.lang.reflect.Method addDexPath = Class.forName("dalvik.system.BaseDexClassLoader")
                .getDeclaredMethod("addDexPath", String.class);
        addDexPath.setAccessible(true);
        for (File file : files) {
            addDexPath.invoke(loader, file.getAbsolutePath());
        }
    }
}
