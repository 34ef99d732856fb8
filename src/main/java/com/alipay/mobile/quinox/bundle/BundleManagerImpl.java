package com.alipay.mobile.quinox.bundle;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.activity.ActivityDispatcher;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundle;
import com.alipay.mobile.quinox.bundle.tools.BundleHelper;
import com.alipay.mobile.quinox.bundle.tools.BundleResHelper;
import com.alipay.mobile.quinox.hotpath.BundlePatchLoader;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The installed bundles (plug-in APKs) of the app: each is a file "name.apk" in the plugins
 * directory, recorded with its version and MD5 in the preferences "quinox_bundles" as
 * "version|md5". Loading a bundle means its class loader was registered.
 */
public class BundleManagerImpl implements BundleManager {
    private static final String TAG = "BundleManager";
    private static final String SP_NAME = "quinox_bundles";
    private static final String SHIPPED_DIR = "bundles/";

    /** Held while bundles are installed or removed. */
    public static final Object LOCK = new Object();

    private final LauncherApplication application;
    private final File rootDir;
    private final File libDir;
    private final Map<String, Bundle> bundles = Collections.synchronizedMap(new LinkedHashMap<String, Bundle>());
    private final Map<String, ClassLoader> classLoaders = Collections.synchronizedMap(new HashMap<String, ClassLoader>());
    private final Set<String> updatedNames = Collections.synchronizedSet(new HashSet<String>());
    private final List<BundleLoadObserver> observers = new CopyOnWriteArrayList<>();
    private final BundleRegistry registry;
    private final SparseArray<BundleResMerger.MergedResInfo> indexMap = new SparseArray<>();
    private ActivityDispatcher activityDispatcher;
    private volatile boolean initialized;

    public BundleManagerImpl(LauncherApplication application) throws IOException {
        this.application = application;
        rootDir = application.getDir("plugins", Context.MODE_PRIVATE);
        libDir = application.getDir("plugins_lib", Context.MODE_PRIVATE);
        if (!rootDir.isDirectory() || !libDir.isDirectory()) {
            throw new IOException("can't create the bundle directories under " + rootDir.getParent());
        }
        registry = new BundleRegistry(application);
        BundleResMerger.readMergeInfoFromAssets(indexMap);
        refreshBundles();
        // a fresh install (no bundle records yet, or a new app version): the start clears the bundles
        initialized = bundles.isEmpty() || UpgradeHelper.getInstance(application).isUpgrade();
        if (initialized) {
            installShippedBundles();
        }
    }

    private SharedPreferences records() {
        return application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Whether the bundle holds code, and its resource package (id and name), are read from its file. */
    private static Bundle newBundle(String name, String version, String location, String md5) {
        ByteDataBundle data = new ByteDataBundle();
        data.setName(name).setVersion(version).setLocation(location).setMD5(md5)
                .setContainCode(true).setContainRes(true);
        try {
            ZipFile zip = new ZipFile(location);
            data.setContainCode(zip.getEntry("classes.dex") != null);
            zip.close();
            SparseArray<String> packages = BundleResHelper.readPackageFromArsc(location);
            if (packages != null && packages.size() > 0) {
                data.setPackageId(packages.keyAt(0));
                data.setPackageNames(Collections.singletonList(packages.valueAt(0)));
            }
        } catch (IOException e) {
            TraceLogger.w(TAG, "can't read " + location, e);
        }
        return new Bundle(data);
    }

    /**
     * The bundles shipped in the host package (SHIPPED_DIR + "<name>.apk", one name a line in
     * SHIPPED_DIR + "bundles.cfg") are installed into the plugins directory on a fresh install,
     * when missing or of another product version. Returns their names.
     */
    private Set<String> installShippedBundles() {
        Set<String> names = new HashSet<>();
        ClassLoader loader = getClass().getClassLoader();
        InputStream cfg = openBundleResource(loader, SHIPPED_DIR + "bundles.cfg");
        if (cfg == null) {
            return names;
        }
        String version = UpgradeHelper.getInstance(application).getProductVersion();
        try {
            for (String name : StreamUtil.streamToString(cfg).split("\\s+")) {
                Bundle installed = getBundleByName(name);
                if (name.length() > 0 && (installed == null || !String.valueOf(version).equals(installed.getVersion()))) {
                    ByteDataBundle shipped = new ByteDataBundle();
                    shipped.setName(name).setVersion(version);
                    installBundleFromStream(new Bundle(shipped), openBundleResource(loader, SHIPPED_DIR + name + ".apk"), false);
                }
                names.add(name);
            }
        } catch (IOException e) {
            TraceLogger.e(TAG, "shipped bundles", e);
        }
        return names;
    }

    /** Reads the recorded bundles whose file is present. */
    @Override
    public void refreshBundles() {
        synchronized (LOCK) { // not between an install's record and its registry entry
            Map<String, Bundle> found = new LinkedHashMap<>();
            for (Map.Entry<String, ?> e : records().getAll().entrySet()) {
                String[] record = String.valueOf(e.getValue()).split("\\|", -1);
                File file = new File(rootDir, e.getKey() + ".apk");
                if (file.isFile()) {
                    found.put(e.getKey(), newBundle(e.getKey(), record[0], file.getPath(), record.length > 1 ? record[1] : null));
                }
            }
            synchronized (bundles) {
                bundles.clear();
                bundles.putAll(found);
            }
        }
    }

    @Override
    public void initBundles() {
        refreshBundles();
    }

    /** Makes sure the bundle directories exist. */
    @Override
    public void prepareBundles() {
        rootDir.mkdirs();
        libDir.mkdirs();
    }

    /** Disables a bundle whose file no longer matches its recorded MD5. */
    public void fullCheckBundles() {
        for (Bundle bundle : getAllBundles()) {
            String md5 = bundle.getMD5();
            if (md5 != null && !md5.equals(Md5Verifier.genFileMd5sum(new File(bundle.getLocation())))) {
                TraceLogger.w(TAG, "md5 mismatch, disabled: " + bundle);
                bundle.setDisable(true);
            }
        }
    }

    /** Drops the bundles whose file went away. */
    @Override
    public void postCheckBundles() {
        synchronized (bundles) {
            for (Iterator<Bundle> it = bundles.values().iterator(); it.hasNext(); ) {
                if (!new File(it.next().getLocation()).isFile()) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public void loadBundles() {
        TraceLogger.i(TAG, "bundles: " + bundles.keySet());
        notifyBundleLoaded();
    }

    @Override
    public void loadBundle(String bundleName) {
        Bundle bundle = getBundleByName(bundleName);
        if (bundle == null) {
            TraceLogger.w(TAG, "no bundle " + bundleName);
        }
    }

    @Override
    public void registerBundleClassLoader(String bundleName, ClassLoader classLoader) {
        classLoaders.put(bundleName, classLoader);
        for (BundleLoadObserver observer : observers) {
            observer.onBundleLoad(bundleName, classLoader);
        }
    }

    /** Tells the observers of every bundle already loaded. */
    @Override
    public void notifyBundleLoaded() {
        for (Map.Entry<String, ClassLoader> e : new HashMap<>(classLoaders).entrySet()) {
            for (BundleLoadObserver observer : observers) {
                observer.onBundleLoad(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public void setDexPatch(BundlePatchLoader dexPatch) {
        addBundleLoadObserver(dexPatch);
    }

    @Override
    public void addBundleLoadObserver(BundleLoadObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeBundleLoadObserver(BundleLoadObserver observer) {
        observers.remove(observer);
    }

    @Override
    public Bundle getBundleByName(String bundleName) {
        return bundleName == null ? null : bundles.get(bundleName);
    }

    @Override
    public Bundle getBundleById(int bundleId) {
        for (Bundle bundle : getAllBundles()) {
            if (bundle.getPackageId() == bundleId) {
                return bundle;
            }
        }
        return null;
    }

    @Override
    public String getBundleNameById(int bundleId) {
        Bundle bundle = getBundleById(bundleId);
        return bundle == null ? null : bundle.getName();
    }

    /** The bundle at the file path; the container's callers pass a class name: the bundle holding that class. */
    @Override
    public Bundle findBundleByLocation(String bundleLocation) {
        for (Bundle bundle : getAllBundles()) {
            if (bundle.getLocation() != null && bundle.getLocation().equals(bundleLocation)) {
                return bundle;
            }
        }
        return findBundleForClass(bundleLocation);
    }

    /** The bundle whose packages (or a package beneath one) hold the class. */
    @Override
    public Bundle findBundleForClass(String className) {
        int dot = className == null ? -1 : className.lastIndexOf('.');
        String pkg = dot < 0 ? "" : className.substring(0, dot);
        for (Bundle bundle : getAllBundles()) {
            List<String> packages = bundle.getPackageNames();
            for (String name : packages == null ? Collections.<String>emptyList() : packages) {
                if (pkg.equals(name) || pkg.startsWith(name + ".")) {
                    return bundle;
                }
            }
        }
        return null;
    }

    @Override
    public Iterator<Bundle> iterateBundles() {
        return getAllBundles().iterator();
    }

    /** Puts the bundle in place of the one of its name; the old one is returned. */
    @Override
    public Bundle upgradeBundle(Bundle bundle) {
        updatedNames.add(bundle.getName());
        return bundles.put(bundle.getName(), bundle);
    }

    @Override
    public void restoreBundles(Map<String, Bundle> bundlePrototypes) {
        if (bundlePrototypes != null) {
            bundles.putAll(bundlePrototypes);
        }
    }

    /** Records every bundle of the registry. */
    @Override
    public void saveBundleState() {
        SharedPreferences.Editor editor = records().edit().clear();
        for (Bundle bundle : getAllBundles()) {
            editor.putString(bundle.getName(), bundle.getVersion() + "|" + (bundle.getMD5() == null ? "" : bundle.getMD5()));
        }
        editor.apply();
    }

    @Override
    public Collection<Bundle> getAllBundles() {
        synchronized (bundles) {
            return new ArrayList<>(bundles.values());
        }
    }

    @Override
    public Set<String> getLoadedBundleNames() {
        synchronized (classLoaders) {
            return new HashSet<>(classLoaders.keySet());
        }
    }

    @Override
    public Set<String> getUpdatedBundleNames() {
        synchronized (updatedNames) {
            return new HashSet<>(updatedNames);
        }
    }

    @Override
    public String[] getBundleNames() {
        synchronized (bundles) {
            return bundles.keySet().toArray(new String[0]);
        }
    }

    /** The registry's names together with the given ones. */
    @Override
    public Set<String> collectBundleNames(List<String> abUpdatedBundles) {
        Set<String> names = new HashSet<>(bundles.keySet());
        if (abUpdatedBundles != null) {
            names.addAll(abUpdatedBundles);
        }
        return names;
    }

    /**
     * Adds the bundles the registry does not hold and whose file is there, and records the registry.
     * The start passes a copy of the registry taken outside the lock: a bundle updated or removed
     * since is not put back.
     */
    @Override
    public void installBundles(boolean afterConfigReady, Collection<Bundle> nameList, boolean hasSoModule) {
        synchronized (LOCK) {
            if (nameList != null) {
                for (Bundle bundle : new ArrayList<>(nameList)) {
                    if (!bundles.containsKey(bundle.getName()) && bundle.getLocation() != null && new File(bundle.getLocation()).isFile()) {
                        bundles.put(bundle.getName(), bundle);
                    }
                }
            }
            saveBundleState();
        }
    }

    /** Removes the bundles and their files; null removes the bundles disabled by a failed check. */
    @Override
    public void uninstallBundles(Bundle... nameList) {
        synchronized (LOCK) {
            Collection<Bundle> targets = new ArrayList<>();
            if (nameList != null) {
                targets.addAll(java.util.Arrays.asList(nameList));
            } else {
                for (Bundle bundle : getAllBundles()) {
                    if (bundle.isDisable()) {
                        targets.add(bundle);
                    }
                }
            }
            for (Bundle bundle : targets) {
                if (bundle != null) {
                    bundles.remove(bundle.getName());
                    classLoaders.remove(bundle.getName());
                    FileUtil.deleteFile(new File(rootDir, bundle.getName() + ".apk"));
                    for (BundleLoadObserver observer : observers) {
                        observer.onBundleUnload(bundle.getName());
                    }
                }
            }
            saveBundleState();
        }
    }

    /**
     * Deletes every installed bundle and its records but the bundles the host package ships, which are installed
     * again (in place) when missing or of another product version: the registry never lacks a shipped bundle.
     */
    @Override
    public void clearBundles() {
        synchronized (LOCK) {
            Set<String> shipped = installShippedBundles();
            List<Bundle> others = new ArrayList<>();
            for (Bundle bundle : getAllBundles()) {
                if (!shipped.contains(bundle.getName())) {
                    others.add(bundle);
                }
            }
            uninstallBundles(others.toArray(new Bundle[0]));
        }
    }

    /**
     * Applies the lists the container's callers pass: the bundles named in uninstallList are
     * removed, then each bundle file of installList is copied in over the bundle of its name (name
     * and version from its META-INF/BUNDLE.MF, main attribute Bundle-Version = "name@version"); the
     * names installed are added to liteUpdatedBundleNames. True when the registry changed.
     */
    @Override
    public boolean applyBundleUpdates(List<String> installList, List<String> uninstallList, Set<String> liteUpdatedBundleNames,
                                      boolean isAfterConfigReady, boolean isInstallDependency) {
        boolean changed = false;
        if (uninstallList != null) {
            for (String name : uninstallList) {
                Bundle bundle = getBundleByName(name);
                if (bundle != null) {
                    uninstallBundles(bundle);
                    changed = true;
                }
            }
        }
        if (installList != null) {
            for (String path : installList) {
                Bundle bundle = readBundleFromFile(path);
                try {
                    if (bundle != null && installBundleFromStream(bundle, new java.io.FileInputStream(path), false) != null) {
                        if (liteUpdatedBundleNames != null) {
                            liteUpdatedBundleNames.add(bundle.getName());
                        }
                        changed = true;
                    }
                } catch (IOException e) {
                    TraceLogger.w(TAG, "can't install " + path, e);
                }
            }
            saveBundleState();
        }
        return changed;
    }

    /** The bundle a bundle file describes (name and version from its key, located at the file); null when it has no key. */
    public static Bundle readBundleFromFile(String path) {
        String key = readBundleKey(path);
        if (key == null) {
            return null;
        }
        ByteDataBundle data = new ByteDataBundle();
        data.setName(BundleHelper.keyToName(key)).setVersion(BundleHelper.keyToVersion(key)).setLocation(path);
        return new Bundle(data);
    }

    /** The bundle key ("name@version") in the bundle file's META-INF/BUNDLE.MF; null when it has none. */
    private static String readBundleKey(String path) {
        try (ZipFile zip = new ZipFile(path)) {
            ZipEntry entry = zip.getEntry("META-INF/BUNDLE.MF");
            return entry == null ? null
                    : new java.util.jar.Manifest(zip.getInputStream(entry)).getMainAttributes().getValue("Bundle-Version");
        } catch (IOException e) {
            TraceLogger.w(TAG, "can't read " + path, e);
            return null;
        }
    }

    @Override
    public boolean updateBundles(List<String> abUpdatedBundles, List<String> liteUpdatedBundles, Set<String> abLoggerMap,
                                 boolean isAfterConfigReady) {
        return updateBundles(abUpdatedBundles, liteUpdatedBundles, abLoggerMap, isAfterConfigReady, false, null);
    }

    @Override
    public boolean updateBundles(List<String> abUpdatedBundles, List<String> liteUpdatedBundles, Set<String> abLoggerMap,
                                 boolean isAfterConfigReady, boolean isInstallDependency, android.os.Bundle featureConfigs) {
        return applyBundleUpdates(abUpdatedBundles, liteUpdatedBundles, abLoggerMap, isAfterConfigReady, isInstallDependency);
    }

    @Deprecated
    @Override
    public boolean updateBundlesLegacy(List<String> installList, List<String> uninstallList, Set<String> upgradeBundleNameList) {
        return applyBundleUpdates(installList, uninstallList, upgradeBundleNameList, true, false);
    }

    /** Lite processes keep the bundles the main process set up. */
    @Override
    public boolean refreshUpdatedBundlesInLite(android.os.Bundle configItem, Set<String> liteUpdatedBundles) {
        return false;
    }

    @Override
    public boolean isBundleLoaded(Bundle b) {
        return b != null && classLoaders.containsKey(b.getName());
    }

    @Override
    public boolean isBundleInstalled(String bundleName) {
        return bundles.containsKey(bundleName);
    }

    @Override
    public Map<String, Bundle> getBundleMap() {
        synchronized (bundles) {
            return new LinkedHashMap<>(bundles);
        }
    }

    @Override
    public String getBundleBaseDir() {
        return rootDir.getPath();
    }

    @Override
    public BundleRegistry getBundleRegistry() {
        return registry;
    }

    @Override
    public SparseArray<BundleResMerger.MergedResInfo> getBundleIndexMap() {
        return indexMap;
    }

    @Override
    public synchronized ActivityDispatcher getBundleActivityHelper() {
        if (activityDispatcher == null) {
            activityDispatcher = new ActivityDispatcher(this);
        }
        return activityDispatcher;
    }

    @Override
    public String resolveBundlePath(String filename, String sourceLocation, String bundleName) {
        return new File(getBundleDirectory(bundleName), filename).getPath();
    }

    @Override
    public String getBundleStoragePath() {
        return libDir.getPath();
    }

    @Override
    public String getBundleVersion(Bundle bundle) {
        return bundle == null ? null : bundle.getVersion();
    }

    @Override
    public String getBundleLocation(String uriString, String bundleDirPath) {
        String name = uriString.substring(uriString.lastIndexOf('/') + 1);
        return new File(bundleDirPath, name).getPath();
    }

    @Override
    public String resolveBundleVersion(String bundleLocation, String resourceID) {
        Bundle bundle = findBundleByLocation(bundleLocation);
        return bundle == null ? null : bundle.getVersion();
    }

    /** The entry from the first bundle file holding it, else from the class loader. */
    @Override
    public InputStream openBundleResource(ClassLoader baseClassLoader, String uriString, String... sourceLocations) {
        if (sourceLocations != null) {
            for (String location : sourceLocations) {
                try {
                    final ZipFile zip = new ZipFile(location);
                    ZipEntry entry = zip.getEntry(uriString);
                    if (entry == null) {
                        zip.close();
                        continue;
                    }
                    return new java.io.FilterInputStream(zip.getInputStream(entry)) {
                        @Override
                        public void close() throws IOException {
                            super.close();
                            zip.close();
                        }
                    };
                } catch (IOException e) {
                    TraceLogger.w(TAG, "open " + uriString + " in " + location, e);
                }
            }
        }
        return baseClassLoader == null ? null : baseClassLoader.getResourceAsStream(uriString);
    }

    /**
     * Writes the bundle's file from the stream and records it; with no stream the recorded file is
     * kept. Returns the bundle's location.
     */
    @Override
    public String installBundleFromStream(Bundle bundle, InputStream is, boolean liteUpdatedBundle) {
        synchronized (LOCK) {
            File file = new File(rootDir, bundle.getName() + ".apk");
            if (is != null) {
                try {
                    FileUtil.copyFile(is, file);
                } catch (IOException e) {
                    TraceLogger.e(TAG, "install " + bundle, e);
                    return null;
                } finally {
                    StreamUtil.closeSafely(is);
                }
                Bundle installed = newBundle(bundle.getName(), bundle.getVersion(), file.getPath(), Md5Verifier.genFileMd5sum(file));
                upgradeBundle(installed);
                saveBundleState();
            }
            return file.getPath();
        }
    }

    @Override
    public String getBundleRootPath() {
        return rootDir.getPath();
    }

    @Override
    public String getBundleDataPath() {
        return rootDir.getPath();
    }

    @Override
    public String getBundleDirectory(String bundleName) {
        return new File(rootDir, bundleName).getPath();
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }
}
