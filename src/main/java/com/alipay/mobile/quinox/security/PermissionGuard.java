/*
 * On a new thread, walks the app's data directory and clears the execute permission of each
 * regular file that has it, skipping files whose names end in .so. Directories whose names start
 * with "lib" are skipped whole unless force is true. Errors are only logged, and the caller is not
 * told when the walk ends.
 */
package com.alipay.mobile.quinox.security;

import android.content.Context;

import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;

/**
 * After an upgrade or downgrade, takes the executable bit off the files of the app's private
 * directories (except native libraries), on a background thread.
 */
public final class PermissionGuard {
    private PermissionGuard() {
    }

    public static void abolishExecutableAsync(final Context context, final boolean force) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dataDir = new File(context.getApplicationInfo().dataDir);
                    abolish(dataDir, force);
                } catch (Throwable t) {
                    TraceLogger.w("PermissionGuard", t);
                }
            }
        }, "PermissionGuard");
        thread.start();
    }

    private static void abolish(File file, boolean force) {
        if (file.isDirectory()) {
            // The name test applies at any depth, so any directory named lib... is skipped unless
            // force is set.
            if (file.getName().startsWith("lib") && !force) {
                return;
            }
            // listFiles gives null for an unreadable directory, which is then passed over.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    abolish(child, force);
                }
            }
        } else if (file.canExecute() && !file.getName().endsWith(".so")) {
            // The false second argument removes the permission for all users, not only the owner.
            file.setExecutable(false, false);
        }
    }
}
