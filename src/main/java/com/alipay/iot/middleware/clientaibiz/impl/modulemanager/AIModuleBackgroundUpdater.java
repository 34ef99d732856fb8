/*
 * Keeps locally installed AI modules in line with the module descriptions held by registered
 * registries, doing all checking and installing on one looper thread. start() sets a flag and
 * posts START to the handler H, which queues one CHECK_REGISTRY message per registry added so far;
 * later registry changes arrive through onChange and are queued the same way. An enabled module
 * that is not already installed with the same version name is installed in one of three ways:
 * directly for IDP, from a cached zip whose md5 checks out, or after the first downloader that
 * accepts it writes the zip. Download completion hops back onto the handler looper before
 * installing.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.iot.middleware.clientaibiz.api.IModuleManager;
import com.alipay.iot.middleware.clientaibiz.api.IModuleResourceRegistry;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.iot.middleware.clientaibiz.base.FileUtil;
import com.alipay.iot.middleware.clientaibiz.internalapi.IModuleResourceDownloader;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AIModuleBackgroundUpdater implements IModuleResourceRegistry.OnChangeCallback {

    /**
     * Registries whose descriptions are swept when START is handled; reads and writes synchronize
     * on the list itself.
     */
    private final List<IModuleResourceRegistry> mRegistries = new ArrayList<>();
    /**
     * Set by start(); until then onChange drops change events instead of queueing them.
     */
    private volatile boolean mIsStarted = false;
    private static final String TAG = "AIModuleBackgroundUpdater";

    /**
     * H bound to the constructor's looper; the check and install methods assert that they run on
     * this looper.
     */
    private final Handler mHandler;
    private final IModuleManager mModuleManager;
    /**
     * Tried in list order; the first one whose canDownload accepts a description is used.
     */
    private final List<IModuleResourceDownloader> mDownloaders;
    /**
     * Directory holding module zips, each named by generateFileName.
     */
    private final File mCacheFolder;

    /**
     * AI_CHECK rejects null arguments, and the downloader list is copied, so later changes to the
     * caller's list do not reach this updater.
     */
    public AIModuleBackgroundUpdater(Looper looper, IModuleManager moduleManager, List<IModuleResourceDownloader> downloaders, File cacheFolder) {
        Checker.AI_CHECK(looper != null, "looper is null");
        Checker.AI_CHECK(moduleManager != null, "moduleManager is null");
        Checker.AI_CHECK(downloaders != null, "downloaders is null");
        Checker.AI_CHECK(cacheFolder != null, "cacheFolder is null");

        mHandler = new H(looper, this);
        mModuleManager = moduleManager;
        if (downloaders != null) {
            mDownloaders = new ArrayList<>(downloaders);
        } else {
            mDownloaders = new ArrayList<>();
        }
        mCacheFolder = cacheFolder;
    }


    private void checkDisabledModule(ClientAIModuleDescription description) {
        Checker.AI_DEBUG_CHECK(Looper.myLooper() == mHandler.getLooper(), "invalid thread");
    }

    /**
     * A null query result counts as not installed. So does an installed version name that differs
     * from the description's, e.g. installed 1.2.0 and described 1.2.1. A non-null result with a
     * null version name counts as installed and returns early.
     */
    private void checkEnabledModule(ClientAIModuleDescription description) {
        AI_LOG.d(TAG,"enter checkEnableModule");
        Checker.AI_DEBUG_CHECK(Looper.myLooper() == mHandler.getLooper(), "invalid thread");

        IModuleManager.AIModuleInfo queryInfo = mModuleManager.queryInstalledModuleInfo(description.getModuleId(), description.getVersion());

        boolean isInstalled = true;
        if (queryInfo == null || (queryInfo.versionName != null && !queryInfo.versionName.equals(description.getVersionName()))) {
            isInstalled = false;
        }

        if (isInstalled) {
            AI_LOG.d(TAG,"no need to install already prepared ai module " + queryInfo);
            return;
        }

        // IDP modules are installed directly, without a local cache file
        if (description.getLocationType() != null && "IDP".equals(description.getLocationType().location)) {
            installModule(description);
            return;
        }

        // A cached zip that passes localFileIsReady is installed as is; otherwise a downloader
        // writes to this same path.
        File targetFile = getTargetCacheFile(description);
        boolean localFileIsReady = localFileIsReady(description, targetFile);
        if (!localFileIsReady) {
            // 下载文件
            IModuleResourceDownloader moduleResourceDownloader = null;
            for (IModuleResourceDownloader d : mDownloaders) {
                if (d.canDownload(description)) {
                    moduleResourceDownloader = d;
                    break;
                }
            }
            if (moduleResourceDownloader == null) {
                // 没有找到处理该 description 的下载器，放弃安装
                AI_LOG.d(TAG,"cannot find a valid downloader for ai module " + queryInfo);
                return;
            }
            AI_LOG.d(TAG,"find a valid downloader for ai module " + queryInfo);

            // Only onFinish does anything here, and it goes through installModule, which checks
            // the file again before installing.
            moduleResourceDownloader.downloadModuleFile(description, targetFile, new IModuleResourceDownloader.DownloaderCallback() {
                @Override
                public void onStart(ClientAIModuleDescription description) {

                }

                @Override
                public void onProgress(ClientAIModuleDescription description, int current, int total) {
                }

                @Override
                public void onFinish(ClientAIModuleDescription description, File downloadFile) {
                    // When the callback arrives off the handler looper, the install is posted as
                    // INSTALL_MODULE so it still runs on that looper.
                    if (Looper.myLooper() == mHandler.getLooper()) {
                        installModule(description);
                    } else {
                        Message message = mHandler.obtainMessage(H.INSTALL_MODULE, description);
                        message.sendToTarget();
                    }
                }

                @Override
                public void onError(ClientAIModuleDescription description, IModuleResourceDownloader.DownloadResult downloadResult) {
                }
            });
        } else {
            installModule(description);
        }

    }

    /**
     * Builds the cache name from module id, version and version name, e.g. id face, version 3,
     * name 1.0 gives face_3_1.0.zip; returns null for a null description.
     */
    private static String generateFileName(ClientAIModuleDescription description) {
        Checker.AI_DEBUG_CHECK(description != null, "parameter description is null");
        if (description == null) {
            return null;
        }
        return description.getModuleId() + "_" + description.getVersion() + "_" + description.getVersionName() + ".zip";
    }

    /**
     * IDP modules go to the manager without a file. Other modules are installed only when the
     * cached zip exists and passes the md5 check, so a missing file or one with a different md5 is
     * logged and skipped.
     */
    private void installModule(ClientAIModuleDescription description) {
        Checker.AI_DEBUG_CHECK(Looper.myLooper() == mHandler.getLooper(), "invalid thread");
        Checker.AI_DEBUG_CHECK(description != null, "invalid description");
        if (description == null) {
            AI_LOG.e(TAG, "installModule called with null description");
            return;
        }
        if (description.getLocationType() != null && "IDP".equals(description.getLocationType().location)) {
            mModuleManager.installIDPModule(description.getModuleId(), description.getVersion(), description.getVersionName());
            return;
        }
        File targetFileToInstall = getTargetCacheFile(description);
        if (targetFileToInstall == null || !localFileIsReady(description, targetFileToInstall)) {
            AI_LOG.e(TAG, "module file is missing or does not match the expected md5, skip install for description:" + description);
            return;
        }
        installModule(description, targetFileToInstall);
    }

    /**
     * A regular file is ready when the description's md5 is null or empty, or when FileUtil's md5
     * of the file equals it as a case-sensitive string; a missing path or a directory is not
     * ready.
     */
    private boolean localFileIsReady(ClientAIModuleDescription description, File targetFile) {
        Checker.AI_DEBUG_CHECK(Looper.myLooper() == mHandler.getLooper(), "invalid thread");
        if (targetFile.isFile()) {
            if (description.getMd5() != null && !"".equals(description.getMd5())) {
                String fileMd5 = FileUtil.getMd5(targetFile);
                if (description.getMd5().equals(fileMd5)) {
                    return true;
                } else {
                    // md5 not match! check the md5 string and notice the file operation!
                    AI_LOG.e(TAG, "check file found md5 mismatch");
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * The registry is added under the list lock and then subscribed to this updater. A registry
     * added after START has been handled is not swept at once; it is checked when it reports a
     * change.
     */
    public void addRegistry(IModuleResourceRegistry registry) {
        synchronized (mRegistries) {
            mRegistries.add(registry);
        }
        registry.registerOnChangeCallback(this);
    }

    /**
     * Must run on the handler looper; it branches on isEnabled and logs and skips a null
     * description.
     */
    public void checkModuleStatus(ClientAIModuleDescription description) {
        AI_LOG.d(TAG,"checkModuleStatus() called with: description = [" + description + "]");
        Checker.AI_DEBUG_CHECK(description != null, "checkModuleStatus ");
        Checker.AI_DEBUG_CHECK(Looper.myLooper() == mHandler.getLooper(), "invalid thread");
        if (description == null) {
            AI_LOG.e(TAG, "checkModuleStatus called invalid null parameter");
            return;
        }
        if (description.isEnabled()) {
            checkEnabledModule(description);
        } else {
            checkDisabledModule(description);
        }
    }

    /**
     * Checks every description in the registry's current set; a null or empty set is logged and
     * nothing is checked.
     */
    public void checkModulesInRegistry(IModuleResourceRegistry registry) {
        Set<ClientAIModuleDescription> descriptions = registry.getDescriptions();

        if (descriptions == null || descriptions.isEmpty()) {
            AI_LOG.e(TAG, "checkModulesInRegistry failed, description set is null or empty");
            return;
        }

        for (ClientAIModuleDescription description : descriptions) {
            checkModuleStatus(description);
        }
    }

    /**
     * Returns null only when no name can be made; otherwise returns a File under the cache folder,
     * whether or not it exists yet.
     */
    public File getTargetCacheFile(ClientAIModuleDescription description) {
        String targetFileName = generateFileName(description);
        if (targetFileName == null) {
            AI_LOG.e(TAG, "failed to generateFileName for description:" + description);
            return null;
        }
        return new File(mCacheFolder, targetFileName);
    }

    @Override
    public void onChange(IModuleResourceRegistry registry) {
        AI_LOG.d(TAG,"onChange() called with: registry = [" + registry + "]");
        if (!mIsStarted) {
            AI_LOG.e(TAG, "onChange called, but startWatchForChange hasn't been called yet, ignore current change event");
            return;
        }
        // Pending CHECK_REGISTRY messages for the same registry object are removed first, so a
        // burst of changes collapses into one queued check.
        mHandler.removeMessages(H.CHECK_REGISTRY, registry);
        Message message = mHandler.obtainMessage(H.CHECK_REGISTRY, registry);
        message.sendToTarget();
    }

    public void start() {
        // The flag is set before START is posted, so changes reported from here on are queued as
        // well.
        mIsStarted = true;
        mHandler.obtainMessage(H.START).sendToTarget();
    }

    /**
     * Routes the three message kinds to the updater on the looper it was built with.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class H extends Handler {
        public static final int CHECK_REGISTRY = 0;
        public static final int INSTALL_MODULE = 1;
        public static final int START = 2;

        /**
         * The weak reference lets the updater be collected while messages are still queued; any
         * message handled after that is logged and dropped.
         */
        private final WeakReference<AIModuleBackgroundUpdater> mUpdaterRef;

        public H(Looper looper, AIModuleBackgroundUpdater updater) {
            super(looper);
            mUpdaterRef = new WeakReference<>(updater);
        }

        @Override
        public void handleMessage(Message msg) {
            final AIModuleBackgroundUpdater updater = mUpdaterRef.get();
            if (updater == null) {
                AI_LOG.e(TAG, "mUpdaterRef in Handler is null, ignore message " + msg);
                return;
            }
            if (msg.what == CHECK_REGISTRY) {
                updater.checkModulesInRegistry((IModuleResourceRegistry) msg.obj);
            } else if (msg.what == INSTALL_MODULE) {
                final Object obj = msg.obj;
                // An INSTALL_MODULE message whose obj is not a description is ignored.
                if (obj instanceof ClientAIModuleDescription) {
                    updater.installModule((ClientAIModuleDescription) obj);
                }
            } else if (msg.what == START) {
                // The list is copied under the lock so the messages are posted without holding it;
                // each registry then gets its own queued check.
                ArrayList<IModuleResourceRegistry> allRegistries;
                synchronized (updater.mRegistries) {
                    allRegistries = new ArrayList<IModuleResourceRegistry>(updater.mRegistries);
                }
                for (IModuleResourceRegistry r : allRegistries) {
                    obtainMessage(CHECK_REGISTRY, r).sendToTarget();
                }
            }
        }
    }

    /**
     * Passes the module id, version, version name and the zip's absolute path to the manager's
     * installModuleSync on the handler looper.
     */
    private void installModule(ClientAIModuleDescription description, File targetFile) {
        AI_LOG.d(TAG,"installModule() called with: description = [" + description + "]");
        Checker.AI_DEBUG_CHECK(Looper.myLooper() == mHandler.getLooper(), "invalid thread");
        Checker.AI_DEBUG_CHECK(description != null, "invalid description");
        Checker.AI_DEBUG_CHECK(targetFile != null, "invalid targetFile");

        if (description == null) {
            AI_LOG.e(TAG, "installModule called with null description");
            return;
        }

        if (targetFile == null) {
            AI_LOG.e(TAG, "installModule called with null targetFile");
            return;
        }

        mModuleManager.installModuleSync(
                description.getModuleId(),
                description.getVersion(),
                description.getVersionName(),
                targetFile.getAbsolutePath());
    }
}
