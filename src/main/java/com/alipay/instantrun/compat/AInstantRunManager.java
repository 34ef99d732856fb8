/*
 * Wraps a single InstantRunManager behind a process-wide singleton that first installs its own
 * logger and IR context, then exposes patch operations (init, add, load, query, clean, rollback)
 * by delegating to it. createInstance must run before getInstance returns anything non-null, and
 * init should follow so the version name is stored and, in debuggable runs, a patch.jar from
 * external storage is added. Most methods first offer their call to 支Asm through PatchProxy.proxy;
 * when the returned PatchProxyResult is supported, its result replaces the method body entirely,
 * otherwise the body below runs.
 */
package com.alipay.instantrun.compat;

import android.content.Context;
import android.os.Environment;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.InstantRunManager;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.instantrun.log.Log;
import com.alipay.iot.framework.cloudfix.biz.IotIRContextImpl;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.io.IOException;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class AInstantRunManager {

    private static final String TAG = "IR.AInstantRunManager";

    /**
     * Set once by createInstance and null until then, so getInstance callers must tolerate null.
     */
    private static AInstantRunManager sAInstantRunManager;
    // Hot-fix redirect hook, assigned by the patch runtime
    public static ChangeQuickRedirect 支Asm;
    /**
     * Obtained once in the constructor; init and addDemoPatchFromSD use this field, while the
     * other delegating methods re-fetch InstantRunManager.getInstance(mContext).
     */
    private InstantRunManager mInstantRunManager;

    private Context mContext;
    /**
     * Recorded by init; null until init runs.
     */
    private String mVersionName;

    private AInstantRunManager(Context context) {
        LoggerFactory.getTraceLogger().debug(TAG, "AInstantRunManager()");
        // Prefers the application context so the long-lived singleton keeps it rather than a
        // shorter-lived one; falls back to the passed context when getApplicationContext returns
        // null.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }

        // The logger is installed before InstantRunManager is obtained and given the
        // IotIRContextImpl context.
        Log.setLogger(new InstantRunLogger());
        mInstantRunManager = InstantRunManager.getInstance(mContext);
        mInstantRunManager.setIRContext(new IotIRContextImpl());
    }

    public static AInstantRunManager createInstance(Context context) {
        if (支Asm != null) {
            // Static method, so PatchProxy gets null as the receiver and true as the static flag;
            // an unsupported result falls through to normal creation.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true, "createInstance(android.content.Context)", new Class[]{Context.class}, AInstantRunManager.class);
            if (proxyResult.isSupported) {
                return (AInstantRunManager) proxyResult.result;
            }
        }
        // Double-checked creation: the first caller's context builds the instance, and later calls
        // return it unchanged, ignoring their context argument.
        if (sAInstantRunManager == null) {
            synchronized (AInstantRunManager.class) {
                if (sAInstantRunManager == null) {
                    sAInstantRunManager = new AInstantRunManager(context);
                }
            }
        }
        return sAInstantRunManager;
    }

    public static AInstantRunManager getInstance() {
        return sAInstantRunManager;
    }

    public InstantRunManager getInstantRunManager() {
        return mInstantRunManager;
    }

    private void addDemoPatchFromSD(boolean debuggable) {
        if (支Asm != null) {
            // The boolean is boxed as a Byte, 1 for true and 0 for false, the same encoding used
            // for every boolean parameter passed to PatchProxy here.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(debuggable ? (byte) 1 : (byte) 0)}, this, 支Asm, false, "addDemoPatchFromSD(boolean)", new Class[]{boolean.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            // Only debuggable runs look for this patch; with external storage at /sdcard the path
            // becomes /sdcard/patch.jar, added with replaceExistFile true.
            if (debuggable) {
                String patchFilePath = Environment.getExternalStorageDirectory().getPath()
                        + File.separator + "patch.jar";
                mInstantRunManager.addNewPatch(patchFilePath, true);
            }
        } catch (Throwable t) {
            // Whatever the storage lookup or addNewPatch throws is logged and swallowed, so init
            // still completes.
            TraceLogger.w(TAG, t);
        }
    }

    public void init(String versionName, boolean debuggable) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{versionName, new Byte(debuggable ? (byte) 1 : (byte) 0)}, this, 支Asm, false, "init(java.lang.String,boolean)", new Class[]{String.class, boolean.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        mVersionName = versionName;
        // Start time for the cost log at the end, which covers both InstantRunManager.init and the
        // debug patch step.
        long time = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().debug(TAG, "InstantRunManager.init(" + "versionName=" + mVersionName + ", debuggable=" + debuggable + ")");
        mInstantRunManager.init(versionName, debuggable);
        // Runs after InstantRunManager.init, so the external-storage patch is added to an already
        // initialised manager.
        addDemoPatchFromSD(debuggable);
        LoggerFactory.getTraceLogger().info(TAG, "InstantRunManager.init() cost " + (System.currentTimeMillis() - time) + " ms.");
    }

    public void rollback() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "rollback()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Looks the manager up by context; like the other delegating methods it relies on
        // mContext, which only the constructor sets.
        InstantRunManager instantRunManager = InstantRunManager.getInstance(mContext);
        instantRunManager.rollback();
    }

    public String getVersionName() {
        return mVersionName;
    }

    public String hasPatchFile() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "hasPatchFile()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            // Returns the path of the first entry, in listing order, under the app's internal
            // files directory "instant_run" whose name ends in "jar"; null when the folder is
            // missing or nothing matches.
            File dir = new File(mContext.getFilesDir(), "instant_run");
            if (dir.exists()) {
                // listFiles returns null if the directory cannot be read; the resulting
                // NullPointerException is caught below and the method returns null.
                for (File file : dir.listFiles()) {
                    if (file.getName().endsWith("jar")) {
                        return file.getPath();
                    }
                }
            }
        } catch (Exception e) {
            TraceLogger.w(TAG, e);
        }
        return null;
    }

    public void cleanPatches(boolean debuggable) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(debuggable ? (byte) 1 : (byte) 0)}, this, 支Asm, false, "cleanPatches(boolean)", new Class[]{boolean.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        InstantRunManager instantRunManager = InstantRunManager.getInstance(mContext);
        instantRunManager.cleanPatches(debuggable);
    }

    public int addNewPatch(String srcFileName, boolean replaceExistFile) throws IOException {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{srcFileName, new Byte(replaceExistFile ? (byte) 1 : (byte) 0)}, this, 支Asm, false, "addNewPatch(java.lang.String,boolean)", new Class[]{String.class, boolean.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        InstantRunManager instantRunManager = InstantRunManager.getInstance(mContext);
        // Returns InstantRunManager's int unchanged; an IOException from it propagates to the
        // caller.
        return instantRunManager.addNewPatch(srcFileName, replaceExistFile);
    }

    public boolean hasPatch(String bundleName) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundleName}, this, 支Asm, false, "hasPatch(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // bundleName is passed through without being interpreted; hasPatch, containInstantRunPatch
        // and hasInstantPatch are separate InstantRunManager queries.
        InstantRunManager instantRunManager = InstantRunManager.getInstance(mContext);
        return instantRunManager.hasPatch(bundleName);
    }

    public boolean containInstantRunPatch(String bundleName) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundleName}, this, 支Asm, false, "containInstantRunPatch(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        InstantRunManager instantRunManager = InstantRunManager.getInstance(mContext);
        return instantRunManager.containInstantRunPatch(bundleName);
    }

    public boolean hasInstantPatch(String bundleName) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundleName}, this, 支Asm, false, "hasInstantPatch(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        InstantRunManager instantRunManager = InstantRunManager.getInstance(mContext);
        return instantRunManager.hasInstantPatch(bundleName);
    }

    public boolean needRestartProcess(String bundleName) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundleName}, this, 支Asm, false, "needRestartProcess(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Built on checkPatchStatus, so a supported 支Asm result for that method also feeds this
        // one.
        int status = checkPatchStatus(bundleName);
        // True when bit 0x10 or 0x100 is set: status 0x110 or 0x10 gives true, while 0x1 or 0
        // gives false.
        return (status & 0x10) > 0 || (status & 0x100) > 0;
    }

    public int checkPatchStatus(String bundleName) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundleName}, this, 支Asm, false, "checkPatchStatus(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        InstantRunManager instantRunManager = InstantRunManager.getInstance(mContext);
        return instantRunManager.checkPatchStatus(bundleName);
    }

    public void loadPatch(String bundleName, ClassLoader parentLoader) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundleName, parentLoader}, this, 支Asm, false, "loadPatch(java.lang.String,java.lang.ClassLoader)", new Class[]{String.class, ClassLoader.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        InstantRunManager instantRunManager = InstantRunManager.getInstance(mContext);
        instantRunManager.loadPatch(bundleName, parentLoader);
    }

    public Set<String> getPreLoadPatchNames() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getPreLoadPatchNames()", new Class[0], Set.class);
            if (proxyResult.isSupported) {
                // The proxied result is cast to a raw Set; its element type is not checked here.
                return (Set) proxyResult.result;
            }
        }
        InstantRunManager instantRunManager = InstantRunManager.getInstance(mContext);
        return instantRunManager.getPreLoadPatchNames();
    }

    public Set<String> getPatchNames() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getPatchNames()", new Class[0], Set.class);
            if (proxyResult.isSupported) {
                return (Set) proxyResult.result;
            }
        }
        InstantRunManager instantRunManager = InstantRunManager.getInstance(mContext);
        return instantRunManager.getPatchNames();
    }

}
