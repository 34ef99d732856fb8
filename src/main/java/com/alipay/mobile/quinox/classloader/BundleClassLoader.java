/*
 * Loads one bundle's classes, resources and native libraries, with classes coming from a DexFile
 * opened on the bundle's location. The constructor first makes sure that file exists. For bundles
 * outside the bundle data path it also checks the registry signature, re-installing through
 * BundleManager when either check fails. It then loads the dex, optionally pausing dex2oat and
 * scheduling DexOptServiceInToolsProcess to optimise the file later. loadClass tries normal
 * delegation, or findClass directly on the fast path, then searches other bundles through
 * HostClassLoader. The classLoadLocks map keeps a thread from re-entering its own cross-bundle
 * search for a class name.
 */
package com.alipay.mobile.quinox.classloader;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.application.LauncherApplicationWrapper;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.bundle.NativeLibExtractor;
import com.alipay.mobile.quinox.compat.ClassNameFilter;
import com.alipay.mobile.quinox.obfuscate.DeferredLog;
import com.alipay.mobile.quinox.perfhelper.PerformanceHelper;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.BuildConfigUtil;
import com.alipay.mobile.quinox.utils.DexFileUtil;
import com.alipay.mobile.quinox.utils.LoadedClassRecorder;
import com.alipay.mobile.quinox.utils.MixUtil;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.STLLibUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.seiginonakama.res.utils.FileUtils;

import dalvik.system.DexFile;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

@MpaasClassInfo(ExportJarName="biz", Level="framework", Product="quinox", BundleName="android-phone-mobilesdk-quinox")
public class BundleClassLoader extends PathClassLoader {
	/**
	 * Its location supplies the dex file, the resource zip and the text of error messages.
	 */
	private Bundle mBundle;
	/**
	 * Set by the constructor or by loadDexFallback; findClass and toString dereference it.
	 */
	private DexFile mDexFile;
	
	private HostClassLoader hostClassLoader;
	private BundleManager bundleManager;
	
    /**
     * Opened lazily by findResource under double-checked locking; it stays null if opening fails,
     * so a later call tries again.
     */
    private ZipFile bundleZipFile;
    private File bundleFile;
    /**
     * Static, so the bc.so copy below runs once per process unless a failed copy resets it to
     * false.
     */
    private static AtomicBoolean soAopChecked = new AtomicBoolean(false);
    /**
     * Empty until setPatchNativeLibraryDirectories is called, so findLibrary skips it by default.
     */
    private File[] patchNativeLibraryDirs = new File[0];
    /**
     * Filled from the host loader's cache key at construction and replaceable through
     * setNativeLibraryDirectories.
     */
    private File[] nativeLibraryDirs;
    
    /**
     * Set through setDexPatch; it has the same effect on findClass as dexPatchMarked.
     */
    private boolean dexPatch = false;
    // marks a DP dex patch; findClass then tries super.findClass first
    private boolean dexPatchMarked = false;                   
    
    /**
     * True when the default preference "bundle_classloader_fastpath" is "on"; loadClass may then
     * skip parent delegation for some packages.
     */
    private boolean fastPathEnabled = false;
    
	/**
	 * Maps a class name to the lock of the thread now searching other bundles for it; loadClass
	 * removes the entry after the search.
	 */
	private final ConcurrentHashMap<String, ThreadRelatedLock> classLoadLocks = new ConcurrentHashMap<String, ThreadRelatedLock>();
	
	/**
	 * hidden constructor
	 */
	@Deprecated
	BundleClassLoader() {
		super(".", ClassLoader.getSystemClassLoader());
	}

	public BundleClassLoader(ClassLoader parent, final Bundle bundle, BundleManager bundleManager, HostClassLoader hostClassLoader) {
        // PathClassLoader gets "." as its dex path, while this loader's own classes are read
        // through mDexFile.
        super(".", parent);

        if (TextUtils.equals(SharedPreferenceUtil.getInstance().getDefaultSharedPreference(LauncherApplication.getInstance()).getString("bundle_classloader_fastpath", "off"), "on")) {
            fastPathEnabled = true;
        }
        
        this.mBundle = bundle;
        this.hostClassLoader = hostClassLoader;
        this.bundleManager = bundleManager;
        String outputPath = bundleManager.getBundleRootPath();
        try {
			// On MT6592 hardware, Enb bundles or devices flagged by isNubiaBugDevice, a bundle
			// stored as a .so file is first re-installed from a stream of its own file.
			if ((Build.HARDWARE.toLowerCase().contains("mt6592")
					|| (bundle != null && MixUtil.isEnbBundle(bundle.getName())) || SystemUtil
					.isNubiaBugDevice())
					&& bundle.getLocation().endsWith(".so")) {
				TraceLogger.w("BundleClassLoader", "try to call bundleManager.extractBundle(mt6592)");
				bundleManager.installBundleFromStream(bundle, new FileInputStream(bundle.getLocation()), true);
			}
        	// A missing file triggers one re-install with a null stream; if the file is still
        	// missing, the IOException is wrapped as a RuntimeException below.
        	if (!new File(bundle.getLocation()).exists()) {
        		TraceLogger.w("BundleClassLoader", bundle.getLocation() + " is not exists, try to call bundleManager.extractBundle(1)");
        		bundleManager.installBundleFromStream(bundle, null, true);
        		if (!new File(bundle.getLocation()).exists()) {
            		throw new IOException(bundle.getLocation() + " not exists");
            	}
        	}
            
            // The signature is checked only for bundles outside the bundle data path. A failure is
            // reported, the bundle is re-installed, and it is checked once more before
            // construction fails.
            if (!bundle.getLocation().startsWith(bundleManager.getBundleDataPath())) {
            	long startTime = System.currentTimeMillis();
                boolean checkSignRet = bundleManager.getBundleRegistry().checkSign(bundle);
                if (!checkSignRet) {
                    String extra = "file.length=" + new File(bundle.getLocation()).length();
                    extra += ",file.name=" + bundle.getLocation();
                    MonitorLogger.exception("checkSign", null, extra, bundle.getName(), bundle.getVersion());
                    bundleManager.installBundleFromStream(bundle, null, true);
                    if (!bundleManager.getBundleRegistry().checkSign(bundle)) {
                        throw new IOException(bundle.getLocation() + " check sign fail");
                    }
                }
                TraceLogger.i("BundleClassLoader", checkSignRet + ": checkSign, file=" + bundle.getLocation() + ", cost=" + (System.currentTimeMillis() - startTime));
            }
        } catch (IOException t) {
            // Every IOException from the block above is reported with the bundle's description and
            // rethrown unchecked, so the loader is never built.
            String exceptionInfo = bundle.toString();
            MonitorLogger.exception("extractBundle", t, exceptionInfo, bundle.getName(), bundle.getVersion());
            throw new RuntimeException(t);
        }
        
        try {
            // The optimized-output file name is derived from the bundle location and the bundle
            // root path; loadDexFallback derives it the same way.
            String outputName = DexFileUtil.generateOutputName(bundle.getLocation(), outputPath);
            boolean bNeedHookDexOpt = false;
            File outputFile = new File(outputName);
            // dex2oat is paused only when no optimized file exists yet and PerformanceHelper asks
            // for it; it is resumed right after loadDex returns.
            if (!outputFile.exists() && PerformanceHelper.needHookDexOpt(LauncherApplication.getInstance(), bundle.getName(), bundle.getVersion())) {
                TraceLogger.d("BundleClassLoader", "need hook dex opt");
                bNeedHookDexOpt = true;
                PerformanceHelper.setDex2OatOptimized(LauncherApplication.getInstance());
                PerformanceHelper.pauseDex2Oat(Build.VERSION.SDK_INT);
            }
            mDexFile = DexFile.loadDex(bundle.getLocation(), outputName, 0);
            if (bNeedHookDexOpt) {
                PerformanceHelper.resumeDex2Oat(Build.VERSION.SDK_INT);
                // The service reads the same two paths from "src_path" and "opt_path", and is
                // started 5000 ms later; a failure to start it is only logged.
                final Intent intent = new Intent(LauncherApplication.getInstance(), DexOptServiceInToolsProcess.class);
                intent.putExtra("src_path", bundle.getLocation());
                intent.putExtra("opt_path", outputName);
                
                AsyncTaskExecutor.getInstance().scheduleTimer(new Runnable() {
                    
                    @Override
                    public void run() {
                        try {
                            LauncherApplication.getInstance().startService(intent);
                        } catch (Throwable e) {
                            TraceLogger.e("BundleClassLoader", "start DexoptService failed.", e);
                        }
                    }
                }, "", 5000l);
            }
            // A null DexFile is treated like an IOException, so it takes the same fallback or
            // failure path below.
            if (mDexFile == null) {
                throw new IOException("DexFile load failed");
            }
            TraceLogger.i("BundleClassLoader", "DexfileSuccess : " + bundle);
        } catch (IOException t) {
            // .so bundles get a second chance: re-extract and reload the dex
            if (bundle.getLocation().endsWith(".so")) {
            	TraceLogger.w("BundleClassLoader", String.valueOf(bundle), t);
            	loadDexFallback(bundle, bundleManager, outputPath, t);
            } else {
                // Bundles not stored as .so files get no retry: the failure is reported with the
                // file's existence and length, then rethrown unchecked.
                File f = new File(bundle.getLocation());
                String extra = "DexfileError : " + bundle + ", hardware=" + Build.HARDWARE + ", file.exist=" + f.exists() + ", file.length=" + f.length();
                MonitorLogger.exception("loadDex fail", t, extra);
                throw new RuntimeException(t);
            }
        }
        // Splits the host loader's cache key on the platform path separator, so these directories
        // match the host loader's.
        this.nativeLibraryDirs = splitPaths(hostClassLoader.getCacheKey());
        // The libV.so-to-bc.so copy runs only when the app's build config sets SUPPORT_SO_AOP.
        if (BuildConfigUtil.getBoolean(LauncherApplication.getInstance().getPackageName(), "SUPPORT_SO_AOP", false)) {
            if (soAopChecked.compareAndSet(false, true)) {
                // The compareAndSet admits one caller, and the class lock serialises it with any
                // caller admitted after a failed copy resets the flag.
                synchronized (BundleClassLoader.class) {
                    File dir = new File(this.bundleManager.getBundleStoragePath());
                    File targetFile = new File(dir, "bc.so");
                    // libV.so is taken from the app's native library directory, or else extracted
                    // from the APK at sourceDir into the storage directory and used from there.
                    File originFile = new File(LauncherApplication.getInstance().getApplicationInfo().nativeLibraryDir, "libV.so");
                    if (!originFile.exists()) {
                        try {
                            ZipFile zip = new ZipFile(LauncherApplication.getInstance().getApplicationInfo().sourceDir);
                            NativeLibExtractor.extractSosFromZipFile(zip, new String[]{"libV.so"}, dir.getAbsolutePath(), false);
                            zip.close();
                            originFile = new File(dir, "libV.so");
                        } catch (Throwable t) {
                            LoggerFactory.getTraceLogger().warn("BundleClassLoader", t);
                            LauncherApplicationWrapper.getInstance().reportSOAOPError(t, "originNotExist");
                        }
                    }
                    // The target is rewritten when missing or when its length differs from the
                    // origin's; for example, a 0-byte bc.so beside a non-empty libV.so is deleted
                    // and copied again.
                    if (!(targetFile.exists() && targetFile.length() == originFile.length())) {
                        FileUtils.deleteQuietly(targetFile);
                        try {
                            FileUtils.copyFile(originFile, targetFile);
                        } catch (IOException e) {
                            LoggerFactory.getTraceLogger().warn("BundleClassLoader", e);
                            LauncherApplicationWrapper.getInstance().reportSOAOPError(e, "copyOrigin");
                            // 强制原子变量为false,保证下次检查被调用的时候能够复制
                            soAopChecked.set(false);
                        }
                    }
                }
            }
        }
    }

	public final Bundle getBundle() {
		return mBundle;
	}
	
	/**
	 * Re-extracts a .so bundle whose dex failed to load. An existing file is compared by MD5 with
	 * the host's lib<name>.so resource; on mismatch it is re-installed and loaded from the
	 * returned path. A matching file means the file is not the cause, so the original IOException
	 * is rethrown. A missing file is re-installed directly, and any failure is reported and
	 * rethrown as a RuntimeException.
	 */
	private void loadDexFallback(Bundle bundle, BundleManager bundleManager, String outputPath, IOException t) {
    	try {
    		File f = new File(bundle.getLocation());
    		if (f.exists()) {
		    	// For a bundle named "foo" the resource looked up is "libfoo.so", searched across
		    	// the CPU ABIs from STLLibUtil.
		    	InputStream is = bundleManager.openBundleResource(BundleClassLoader.class.getClassLoader(),
			    		"lib" + bundle.getName() + ".so", STLLibUtil.getSupportCpuList());
			    if (!Md5Verifier.checkMd5(new FileInputStream(f), is)) {
			    	TraceLogger.d("BundleClassLoader", "failed to check md5: " + f + ", try to call bundleManager.extractBundle()");
			    	String targetPath = bundleManager.installBundleFromStream(bundle, null, true);
			    	// The output name is still derived from the original location, not targetPath,
			    	// so it matches the name the constructor used.
			    	mDexFile = DexFile.loadDex(targetPath, DexFileUtil.generateOutputName(bundle.getLocation(), outputPath), 0);
			    } else {
			    	throw t;
			    }
		    } else {
		    	TraceLogger.d("BundleClassLoader", f + " is not exists, try to call bundleManager.extractBundle(2)");
		    	String targetPath = bundleManager.installBundleFromStream(bundle, null, true);
		    	mDexFile = DexFile.loadDex(targetPath, DexFileUtil.generateOutputName(bundle.getLocation(), outputPath), 0);
		    }
	        if (mDexFile == null) {
	            throw t;
	        }
    	} catch (Throwable ex) {
    		File f = new File(bundle.getLocation());
            String extra = "DexfileError : " + bundle + ", hardware=" + Build.HARDWARE + ", file.exist=" + f.exists() + ", file.length=" + f.length();
            MonitorLogger.exception("extraBundle_fail", ex, extra, true);
    		throw new RuntimeException(ex);
    	}
	}
	
	/**
	 * When true, findClass tries PathClassLoader's own findClass before mDexFile.
	 */
	public final void setDexPatch(boolean patch){
		dexPatch = patch;
	}
	
	/**
	 * Nothing resets this flag, so the bundle keeps the patched lookup order for the life of the
	 * loader.
	 */
	public void markDPDexPatch(){
		dexPatchMarked = true;
		DeferredLog.info("BundleClassLoader", "markDPDexPatch true for:"+mBundle.getName());
	}
	
	@Override
	protected Class<?> findClass(String name) {
	    // PathClassLoader's ClassNotFoundException is swallowed so the bundle dex is still tried.
	    // DexFile.loadClass returns null when the dex lacks the class, so this method can return
	    // null. A NoClassDefFoundError becomes a ClassNotFoundException thrown through
	    // sneakyThrow.
	    Class<?> ret = null;
        
        // try the patched path first if a dex patch is set
        if(dexPatchMarked||dexPatch){
            try{
                ret = super.findClass(name);
            }catch(ClassNotFoundException e){
            }
        }
        
        if (ret == null) {
            try {
                ret = mDexFile.loadClass(name, this);
            } catch (NoClassDefFoundError ncdfe) {
                throw sneakyThrow(new ClassNotFoundException("BundleClassLoader(" + mBundle + ") Failed to findClass(" + name + ")", ncdfe));
            }
        }
        LoadedClassRecorder.recordIfNeed(name);
        return ret;
    }

	@Override
	public Class<?> loadClass(String className, boolean resolve) {
	    // The do/while(false) lets a filtered name break straight out to the cross-bundle search,
	    // skipping this loader's own lookup.
	    boolean useFastPath = false;
        Class<?> clz = null;
	    
	    do {
	        if (ClassNameFilter.isFiltered(className)) {
                break;
            }
	        
            boolean dependsITC = className.startsWith("com.alipay")
                    || className.startsWith("com.alibaba") || className.startsWith("com.uc");
            // Example: with the fast path on and the system loader as parent, "com.alipay.X" goes
            // to findClass directly, while "org.Y" still uses parent-first delegation.
            useFastPath = fastPathEnabled && getParent() == ClassLoader.getSystemClassLoader() && dependsITC;
            
            try {
                if (!useFastPath) {
                    // Every Throwable here is swallowed; a null clz just moves on to the
                    // cross-bundle search.
                    clz = super.loadClass(className, resolve);
                } else {
                    clz = findClass(className);
                }
            } catch (ClassNotFoundException t) {
                
            } catch (NoClassDefFoundError t) {
                
            } catch (Throwable t) {
                
            }
        } while (false);
        Throwable tParam = null;
        boolean closeIt = false;
		// can't find the @param className, try to find family bundles !
		if (clz == null) {
			try {
				Thread currThread = Thread.currentThread();
				if (currThread == null) {
					closeIt = true;
				}
				long currThreadId = currThread.getId();
				// No entry means this thread registers its own lock. An entry owned by this same
				// thread means a re-entrant lookup for the same name, so the search is skipped to
				// avoid recursion. Another thread's entry makes this thread wait on that lock
				// until it finishes.
				ThreadRelatedLock threadRelatedLock = classLoadLocks.get(className);
				if (threadRelatedLock == null) {
					threadRelatedLock = ThreadRelatedLock.forThread(currThreadId);
					classLoadLocks.put(className, threadRelatedLock);
				} else if (currThreadId == threadRelatedLock.getThreadId()) {
					threadRelatedLock = null;
				}
				if (threadRelatedLock != null) {
					synchronized (threadRelatedLock) {
						// Other bundles are searched using this bundle's name and the updated
						// bundle names; the host's PathClassLoader is tried next so host classes
						// are also found.
						clz = hostClassLoader.findClassInBundles(className, mBundle.getName(),
							 bundleManager.getUpdatedBundleNames());
						if (clz == null) {
							try {
								// try to find class in host classloader to make sure the host class is loaded;
                                clz = hostClassLoader.getPathClassLoader().loadClass(className);
							} catch (ClassNotFoundException e) {
							    // ignore
                            }
						}
					}
					classLoadLocks.remove(className);
				}
			} catch (Throwable t) {
			    // Kept as the cause of the ClassNotFoundException thrown below.
			    tParam = t;
			}
		}
		if (clz == null) {
		    String errMsg = "BundleClassLoader(" + mBundle.getLocation() + ") can't find class: " + className
                    + ", depends: " + StringUtil.collection2String(bundleManager.getUpdatedBundleNames())
                    + ", size: " + classLoadLocks.size() + ", parent: " + getParent()
                    + ", pathClsLoader: " + hostClassLoader.getPathClassLoader();

            // The last retry on the host loader runs only when closeIt was set and the
            // "quinox_retry_load" preference is true.
            if (closeIt && SharedPreferenceUtil.getInstance().getDefaultSharedPreference(LauncherApplication.getInstance()).getBoolean("quinox_retry_load", false)) {
                try {
                    clz = hostClassLoader.getPathClassLoader().loadClass(className);
                } catch (ClassNotFoundException e) {
                    // ignore
                }
            }
            if (clz == null) {
                // sneakyThrow lets the checked ClassNotFoundException escape, although loadClass
                // declares no checked exception.
                throw sneakyThrow(new ClassNotFoundException(errMsg, tParam));
            }
		}
		return clz;
	}
	
	/**
	 * Example: "/a:/b" with ':' as separator gives [File("/a"), File("/b")]; Pattern.quote keeps
	 * the separator from being read as a regex.
	 */
	private static File[] splitPaths(String path) {
        String[] strings = path.split(Pattern.quote(File.pathSeparator));
        File[] ret = new File[strings.length];
        for (int i = 0; i < strings.length; ++i) {
            ret[i] = new File(strings[i]);
        }
        return ret;
    }
	
	@Override
	public URL findResource(String name) {
	    URL resource = null;
	    // Double-checked locking on this loader, so concurrent first calls open the zip only once.
	    if (bundleZipFile == null) {
            synchronized(this) {
                if (bundleZipFile == null) {
                    try {
                        bundleFile = new File(this.mBundle.getLocation());
                        bundleZipFile = new ZipFile(mBundle.getLocation());
                    } catch (Exception e) {
                        String msg = null;
                        MonitorLogger.exception("Failed to new ZipFile", e, msg);
                    }
                }
            }
        }
        
	    // Returns a jar URL only when the zip has the entry; for a bundle at /d/b.so and name
	    // "a.txt" it is "jar:file:/d/b.so!/a.txt", otherwise null.
	    if(bundleZipFile != null && bundleZipFile.getEntry(name)!=null){
	        try {
	            resource = new URL("jar:" + bundleFile.toURL() + "!/" + name);
	        } catch (MalformedURLException e) {
	            throw new RuntimeException(e);
	        }
	    }
        return resource;
    }
	
	@Override
    protected Enumeration<URL> findResources(String name) {
        // Holds at most one element, and is empty when findResource finds nothing.
        ArrayList<URL> result = new ArrayList<URL>();
        URL url = findResource(name);
        if (url != null) {
            result.add(url);
        }
        return Collections.enumeration(result);
    }
	
	@Override
	public String findLibrary(String name) {
	    // On Android, System.mapLibraryName("foo") gives "libfoo.so". The first readable regular
	    // file wins, patch directories before normal ones, and null is returned when none matches.
	    String mapperLibraryName = System.mapLibraryName(name);
        if (patchNativeLibraryDirs != null) {
            for (File libraryDirectory : patchNativeLibraryDirs) {
                File file = new File(libraryDirectory, mapperLibraryName);
                if (file.exists() && file.isFile() && file.canRead()) {
                    return file.getPath();
                }
            }
        }
        for (File libraryDirectory : nativeLibraryDirs) {
            File file = new File(libraryDirectory, mapperLibraryName);
            if (file.exists() && file.isFile() && file.canRead()) {
                return file.getPath();
            }
        }
        return null;
    }
	
	@Override
    protected synchronized Package getPackage(String name) {
        Package result = null;
        if (name != null && !name.isEmpty()) {
            result = super.getPackage(name);
            if (result == null) {
                result = definePackage(name, "Unknown", "0.0", "Unknown", "Unknown", "0.0", "Unknown", null);
            }
        }
        return result;
    }
	
	@Override
    public String toString() {
        return "BundleClassLoader[" + mDexFile.getName() + "]";
    }

	/**
	 * Uses only PathClassLoader's parent-first loadClass, without the cross-bundle fallback of
	 * loadClass. Failure is thrown as a ClassNotFoundException naming this loader and the bundle.
	 */
	public final Class<?> loadClassFromCurrent(String s) throws ClassNotFoundException {
		Class<?> ret = null;
		try {
			ret = super.loadClass(s, false);
		} catch (ClassNotFoundException cause) {

		}
		if (ret == null) {
			throw sneakyThrow(new ClassNotFoundException(this + "BundleClassLoader(" + mBundle.getName() + ") can't loadClassFromCurrent: " + s));
		}
		return ret;
	}

    public void setPatchNativeLibraryDirectories(File[] patchNativeLibraryDirectories) {
        this.patchNativeLibraryDirs = patchNativeLibraryDirectories;
    }

    @Override
    public String getLdLibraryPath() {
        // Joins the native directories with ':'; for [/a, /b] it gives "/a:/b". Patch directories
        // are not included.
        StringBuilder result = new StringBuilder();
        if (nativeLibraryDirs != null) {
            for (File directory : nativeLibraryDirs) {
                if (result.length() > 0) {
                    result.append(':');
                }
                result.append(directory);
            }
        }

        return result.toString();
    }

    public File[] getNativeLibraryDirectories() {
        return nativeLibraryDirs;
    }

    public void setNativeLibraryDirectories(File[] nativeLibraryDirectories) {
        this.nativeLibraryDirs = nativeLibraryDirectories;
    }

    // throws a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable escapes as if unchecked. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)" to satisfy the
        // compiler.
        throw (T) thrown;
    }
}
