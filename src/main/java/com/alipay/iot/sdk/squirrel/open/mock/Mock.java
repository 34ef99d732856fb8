/*
 * Lets broadcasts drive the Squirrel runtime by installing, uninstalling, force-stopping, shutting
 * down, clearing data, launching, and showing or hiding the panel. init registers a receiver at
 * most once per process, on a background thread. register builds the action filter, and the
 * receiver dispatches on the "action" extra to one private command method. Each command method
 * runs its single Squirrel call on its own named ThreadManager task, so onReceive returns quickly.
 * getRuntimePackage is independent of the receiver: it derives a package name from a "*.runtime"
 * file in the squirrel folder on external storage.
 */
package com.alipay.iot.sdk.squirrel.open.mock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.okipc.api.thread.ThreadManager;
import com.alipay.iot.sdk.squirrel.open.Squirrel;
import com.alipay.iot.sdk.squirrel.open.logger.SLogger;
import com.alipay.iot.sdk.squirrel.open.widget.SquirrelPanel;

import java.io.File;
import java.io.FileFilter;

public class Mock {
    /**
     * Set by the first init call that has a non-null context and never cleared in this class, so
     * every later init returns at once.
     */
    private static boolean isMock;
    public static ChangeQuickRedirect redirectTarget;

    public static void init(final Context context) {
        // Every method and callback in this file opens with this check: when redirectTarget is set
        // and PatchProxy reports the call as supported, the rest of the body is skipped.
        ChangeQuickRedirect redirect = redirectTarget;
        if (redirect != null && PatchProxy.proxy(new Object[]{context}, null, redirect, true,
                "init(android.content.Context)", new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // A null context returns before the flag is set, so a later call with a real context can
        // still register.
        if (isMock || context == null) {
            return;
        }
        // The flag is set before the task is queued, so a second init during registration does not
        // queue another; if register fails, the error is only logged and no retry happens.
        isMock = true;
        ThreadManager.execute(new Runnable() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void run() {
                ChangeQuickRedirect redirect = redirectTarget;
                if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false,
                        "run()", new Class[0], void.class).isSupported) {
                    return;
                }
                try {
                    register(context);
                } catch (Throwable e) {
                    SLogger.e(e);
                }
            }
        }, "squirrel-register");

    }

    private static void register(Context context) {
        ChangeQuickRedirect redirect = redirectTarget;
        if (redirect != null && PatchProxy.proxy(new Object[]{context}, null, redirect, true,
                "register(android.content.Context)", new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        // Two action names lead to the same receiver, and the real command travels in the "action"
        // extra, not in the intent action.
        IntentFilter mockIntentFilter = new IntentFilter();
        // The shared action is added only for debuggable builds, while the package-scoped one is
        // always added; for package "com.example.app" it is "com.example.app.squirrel.debug".
        if (Squirrel.get().isDebuggable()) {
            mockIntentFilter.addAction("squirrel.debug");
        }
        mockIntentFilter.addAction(context.getPackageName() + ".squirrel.debug");

        // On API 33 and above a receiver flag must be given, and RECEIVER_EXPORTED lets broadcasts
        // from outside this app reach it; older versions get 0.
        context.registerReceiver(new BroadcastReceiver() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void onReceive(Context context, Intent intent) {
                ChangeQuickRedirect redirect = redirectTarget;
                if (redirect != null && PatchProxy.proxy(new Object[]{context, intent}, this, redirect,
                        false, "onReceive(android.content.Context,android.content.Intent)",
                        new Class[]{Context.class, Intent.class}, void.class).isSupported) {
                    return;
                }
                try {
                    // A missing or unknown action matches no branch, so only the log line below is
                    // produced.
                    String action = intent.getStringExtra("action");
                    SLogger.i("receive mock event, action=" + action + "; " + intent);
                    // install, launch, show and hide also require a debuggable build; uninstall,
                    // force-stop, shutdown and clear run on any build.
                    if ("install".equals(action)) {
                        if (Squirrel.get().isDebuggable()) {
                            // The extra is passed on as read, so a missing "path" reaches
                            // installPackage as null; the same holds for "pkg" below.
                            install(intent.getStringExtra("path"));
                        }
                    } else if ("uninstall".equals(action)) {
                        uninstall(intent.getStringExtra("pkg"));
                    } else if ("force-stop".equals(action)) {
                        forceStop(intent.getStringExtra("pkg"));
                    } else if ("shutdown".equals(action)) {
                        shutdown();
                    } else if ("clear".equals(action)) {
                        clear(intent.getStringExtra("pkg"));
                    } else if ("launch".equals(action)) {
                        if (Squirrel.get().isDebuggable()) {
                            launch(intent.getStringExtra("pkg"));
                        }
                    } else if ("show".equals(action)) {
                        if (Squirrel.get().isDebuggable()) {
                            // The panel calls run directly on the receiver's thread rather than
                            // through ThreadManager like the other commands.
                            SquirrelPanel.getInstance(context).show();
                        }
                    } else if ("hide".equals(action)) {
                        if (Squirrel.get().isDebuggable()) {
                            SquirrelPanel.getInstance(context).hide();
                        }
                    }
                } catch (Throwable e) {
                    // Any failure while dispatching is logged here so it does not escape
                    // onReceive.
                    SLogger.e(e);
                }
            }
        }, mockIntentFilter, android.os.Build.VERSION.SDK_INT >= 33 ? Context.RECEIVER_EXPORTED : 0);
    }

    /**
     * 获取默认的要使用的runtime包名称
     */
    public static String getRuntimePackage() {
        ChangeQuickRedirect redirect = redirectTarget;
        if (redirect != null) {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, redirect, true,
                    "getRuntimePackage()", new Class[0], String.class);
            if (patchResult.isSupported) {
                return (String) patchResult.result;
            }
        }
        // Looks in a fixed "squirrel" folder directly under external storage; subfolders are not
        // searched.
        File dir = new File(Environment.getExternalStorageDirectory(), "squirrel");
        if (dir.exists()) {
            File[] files = dir.listFiles(new FileFilter() {
                public static ChangeQuickRedirect redirectTarget;

                @Override
                public boolean accept(File file) {
                    ChangeQuickRedirect redirect = redirectTarget;
                    if (redirect != null) {
                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{file}, this, redirect, false,
                                "accept(java.io.File)", new Class[]{File.class}, boolean.class);
                        if (patchResult.isSupported) {
                            return (Boolean) patchResult.result;
                        }
                    }
                    // Only names ending in ".runtime" count; a folder with that suffix matches
                    // too, since isFile is not checked.
                    return file.getName().endsWith(".runtime");
                }
            });
            // listFiles yields null if the path is not a directory or cannot be read, and null is
            // treated like no match.
            if (files != null && files.length > 0) {
                // File.listFiles guarantees no order, so with several matches which one wins is
                // not defined.
                String fileName = files[0].getName();
                int anchorIndex = fileName.indexOf(".runtime");
                if (anchorIndex != -1) {
                    // Keeps the text before the first ".runtime": "com.demo.rt.runtime" gives
                    // "com.demo.rt", and "a.runtime.b.runtime" gives "a".
                    String result = fileName.substring(0, anchorIndex);
                    SLogger.i("runtime package " + result);
                    return result;
                }
            }
        }
        // Null when the folder is missing, unreadable or holds no matching entry.
        return null;
    }

    /**
     * As with the other command methods below, the work runs on a ThreadManager task named after
     * the command, and errors inside installPackage are not caught here.
     */
    private static void install(final String path) {
        ChangeQuickRedirect redirect = redirectTarget;
        if (redirect != null && PatchProxy.proxy(new Object[]{path}, null, redirect, true,
                "install(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        ThreadManager.execute(new Runnable() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void run() {
                ChangeQuickRedirect redirect = redirectTarget;
                if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "run()",
                        new Class[0], void.class).isSupported) {
                    return;
                }
                Squirrel.get().installPackage(path);
            }
        }, "mock.install");
    }

    private static void uninstall(final String pkg) {
        ChangeQuickRedirect redirect = redirectTarget;
        if (redirect != null && PatchProxy.proxy(new Object[]{pkg}, null, redirect, true,
                "uninstall(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Works like install: one Squirrel call on a named background task.
        ThreadManager.execute(new Runnable() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void run() {
                ChangeQuickRedirect redirect = redirectTarget;
                if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "run()",
                        new Class[0], void.class).isSupported) {
                    return;
                }
                Squirrel.get().uninstallPackage(pkg);
            }
        }, "mock.uninstall");
    }

    private static void forceStop(final String pkg) {
        ChangeQuickRedirect redirect = redirectTarget;
        if (redirect != null && PatchProxy.proxy(new Object[]{pkg}, null, redirect, true,
                "forceStop(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        ThreadManager.execute(new Runnable() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void run() {
                ChangeQuickRedirect redirect = redirectTarget;
                if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "run()",
                        new Class[0], void.class).isSupported) {
                    return;
                }
                Squirrel.get().killApp(pkg);
            }
        }, "mock.forceStop");
    }

    private static void shutdown() {
        ChangeQuickRedirect redirect = redirectTarget;
        if (redirect != null && PatchProxy.proxy(new Object[0], null, redirect, true, "shutdown()",
                new Class[0], void.class).isSupported) {
            return;
        }
        ThreadManager.execute(new Runnable() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void run() {
                ChangeQuickRedirect redirect = redirectTarget;
                if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "run()",
                        new Class[0], void.class).isSupported) {
                    return;
                }
                Squirrel.get().shutdown();
            }
        }, "mock.shutdown");
    }

    private static void clear(final String pkgName) {
        ChangeQuickRedirect redirect = redirectTarget;
        if (redirect != null && PatchProxy.proxy(new Object[]{pkgName}, null, redirect, true,
                "clear(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Only this command catches errors on its task, logging them as a warning, so a failed
        // clearUserData does not propagate.
        ThreadManager.execute(new Runnable() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void run() {
                ChangeQuickRedirect redirect = redirectTarget;
                if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "run()",
                        new Class[0], void.class).isSupported) {
                    return;
                }
                try {
                    Squirrel.get().getSPackageManager().clearUserData(pkgName);
                } catch (Throwable e) {
                    SLogger.w(e);
                }
            }
        }, "mock.shutdown");
    }

    private static void launch(final String pkg) {
        ChangeQuickRedirect redirect = redirectTarget;
        if (redirect != null && PatchProxy.proxy(new Object[]{pkg}, null, redirect, true,
                "launch(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Like install, this is only reached on debuggable builds, because onReceive checks before
        // calling.
        ThreadManager.execute(new Runnable() {
            public static ChangeQuickRedirect redirectTarget;

            @Override
            public void run() {
                ChangeQuickRedirect redirect = redirectTarget;
                if (redirect != null && PatchProxy.proxy(new Object[0], this, redirect, false, "run()",
                        new Class[0], void.class).isSupported) {
                    return;
                }
                Squirrel.get().launch(pkg);
            }
        }, "mock.launch");
    }
}
