/*
 * Concrete IotInstantRunService that loads installed hot patches at startup and subscribes to
 * patch resources from DcpService. init first asks HotpatchEasyRecovery about repeated crashes
 * after a patch and wipes patches if needed. It then has AInstantRunManager load each installed
 * patch into the app class loader and publishes the active version to the log context.
 * registerHotPatchConfigChange registers an extras provider that reports device model, app version
 * and the patch in use. It also registers a listener that passes incoming or rolled-back patch
 * resources to IotPatchHandler, and failed registration is retried every five seconds. All patch
 * and config state is read through IotConfig and AInstantRunManager using mContext.
 */
package com.alipay.iot.framework.cloudfix.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.iot.dcpc.api.callback.ResourceRequireListener;
import com.alipay.iot.dcpc.api.request.ResourceExtraGetter;
import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.cloudfix.biz.HotpatchEasyRecovery;
import com.alipay.iot.framework.cloudfix.biz.IotConfig;
import com.alipay.iot.framework.cloudfix.biz.IotPatchHandler;
import com.alipay.iot.middleware.dynamicrelease.api.DcpService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", Product = "框架", ExportJarName = "unknown", Level = "framework")
public class IotInstantRunManager extends IotInstantRunService {
    public static ChangeQuickRedirect 支Asm;
    private static final String TAG = IotInstantRunManager.class.getSimpleName();
    /**
     * Application context when available, otherwise the context given to the constructor; shared
     * by init, the patch queries and every DCP callback.
     */
    private Context mContext;
    /**
     * Incremented once per failed registerDCP attempt and never reset. It is read only for the
     * warning and the result log.
     */
    private int retryDCPNum = 0;
    final int MAX_RETRY_NUM = 10;

    /**
     * Prefers the application context so the stored reference is not tied to a shorter-lived
     * component. Falls back to the given context when getApplicationContext returns null.
     */
    public IotInstantRunManager(Context context) {
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
    }

    /**
     * The crash check and cleanup must come before AInstantRunManager.init, so a patch that keeps
     * crashing the app is removed before it could be loaded again. flag is forwarded unchanged to
     * that init.
     */
    @Override // com.alipay.iot.framework.cloudfix.api.IotInstantRunService
    public void init(boolean flag) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{Byte.valueOf(flag ? (byte) 1 : (byte) 0)}, this, 支Asm, false, "init(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            try {
                HotpatchEasyRecovery hotpatchEasyRecovery = new HotpatchEasyRecovery();
                // After too many crashes since a patch, patches and stored config are wiped and
                // the install record is cleared, so the crash count starts again from nothing.
                if (hotpatchEasyRecovery.hasCrashedTooManyTimesAfterHotPatch(this.mContext)) {
                    cleanPatch(true);
                    hotpatchEasyRecovery.clearHotPatchInstallRecord(this.mContext);
                }
                AInstantRunManager instantRunManager = AInstantRunManager.createInstance(this.mContext);
                // The version name comes from getVersionName and is "unknown" when the package
                // lookup failed.
                instantRunManager.init(getVersionName(), flag);
                Set<String> patchNames = instantRunManager.getPatchNames();
                // With no installed patch the stored version is reset to "0", which
                // getResourceInUse treats as no patch in use.
                if (patchNames.size() == 0) {
                    IotConfig.updateHotPatchVersion(this.mContext, "0");
                }
                for (String patchName : patchNames) {
                    // Each installed patch is loaded into the app's own class loader, in the
                    // iteration order of the returned set.
                    instantRunManager.loadPatch(patchName, this.mContext.getClassLoader());
                }
                // Publishes the version for logging and, when a patch is installed, marks the load
                // with HotpatchEasyRecovery.
                setHotPatchVersion(this.mContext, this, hotpatchEasyRecovery);
            } catch (Exception e) {
                // Any exception from the check, init or loading is logged and then patches and
                // config are wiped, so the next start begins with no patch installed.
                LoggerFactory.getTraceLogger().warn(TAG, e);
                cleanPatch(true);
            }
        }
    }

    @Override // com.alipay.iot.framework.cloudfix.api.IotInstantRunService
    public boolean hasPatch() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "hasPatch()", new Class[0], Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Builds a fresh AInstantRunManager on each call and checks only installed patch names,
        // not the version stored in IotConfig.
        return AInstantRunManager.createInstance(this.mContext).getPatchNames().size() > 0;
    }

    @Override // com.alipay.iot.framework.cloudfix.api.IotInstantRunService
    public String getHotPatchVersion() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getHotPatchVersion()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // Returns the version stored in IotConfig, which init sets to "0" when it found no
        // installed patch.
        return IotConfig.getHotPatchVersion(this.mContext);
    }

    @Override // com.alipay.iot.framework.cloudfix.api.IotInstantRunService
    public void registerHotPatchConfigChange(IotPatchHandlerListener iotPatchHandlerListener, long delay) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{iotPatchHandlerListener, Long.valueOf(delay)}, this, 支Asm, false, "registerHotPatchConfigChange(com.alipay.iot.framework.cloudfix.api.IotPatchHandlerListener,long)", new Class[]{IotPatchHandlerListener.class, Long.TYPE}, Void.TYPE).isSupported) {
            registerDCP(iotPatchHandlerListener);
        }
    }

    /**
     * Counts as a success only when DcpService exists, reports isInited, and both the extras
     * getter and the resource requirement register with true. Otherwise this method schedules
     * itself again after 5000 ms with the same listener, giving the service time to finish
     * initialising.
     */
    private void registerDCP(final IotPatchHandlerListener iotPatchHandlerListener) {
        boolean success = false;
        if (支Asm == null || !PatchProxy.proxy(new Object[]{iotPatchHandlerListener}, this, 支Asm, false, "registerDCP(com.alipay.iot.framework.cloudfix.api.IotPatchHandlerListener)", new Class[]{IotPatchHandlerListener.class}, Void.TYPE).isSupported) {
            if (this.retryDCPNum > 10) {
                LoggerFactory.getTraceLogger().warn("IotInstantRunManager", "registerDCP retry fail");
            }
            DcpService dcpService = ServiceManager.getInstance().getService(DcpService.class);
            if (dcpService != null && dcpService.isInited()) {
                boolean registerResourceExtraGetter = dcpService.registerResourceExtraGetter(ResourceManager.ResourceType.PATCH, new ResourceExtraGetter() {
                    public static ChangeQuickRedirect 支Asm;

                    @Override // com.alipay.iot.dcpc.api.request.ResourceExtraGetter
                    public Bundle getExtras() {
                        if (支Asm != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getExtras()", new Class[0], Bundle.class);
                            if (proxy.isSupported) {
                                return (Bundle) proxy.result;
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("deviceMode", Build.MODEL);
                        // Device model and app version are merged with the in-use entry from
                        // getResourceInUse, so a key named after the patch config sits beside
                        // deviceMode and ABCP_VERSION.
                        bundle.putString("ABCP_VERSION", AppInfo.getInstance().getVersionName());
                        bundle.putAll(getResourceInUse());
                        return bundle;
                    }

                    @Override // com.alipay.iot.dcpc.api.request.ResourceExtraGetter
                    public Bundle getResourceInUse() {
                        if (支Asm != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getResourceInUse()", new Class[0], Bundle.class);
                            if (proxy.isSupported) {
                                return (Bundle) proxy.result;
                            }
                        }
                        Bundle bundle = new Bundle();
                        String hotPatchConfig = IotConfig.getHotPatchConfig(IotInstantRunManager.this.mContext);
                        String hotPatchVersion = IotConfig.getHotPatchVersion(IotInstantRunManager.this.mContext);
                        // A patch is reported only when stored config and version are both
                        // non-empty and not "0". For example, config "P1" with version "3" gives
                        // the entry P1 = "3", while version "0" after an init without patches
                        // gives an empty bundle.
                        if (!TextUtils.isEmpty(hotPatchConfig) && !TextUtils.equals(hotPatchConfig, "0") && !TextUtils.isEmpty(hotPatchVersion) && !TextUtils.equals(hotPatchVersion, "0")) {
                            bundle.putString(hotPatchConfig, hotPatchVersion);
                        }
                        return bundle;
                    }

                    @Override // com.alipay.iot.dcpc.api.request.ResourceExtraGetter
                    public List<LocalResourceInfo> getLocalResource() {
                        if (支Asm != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getLocalResource()", new Class[0], List.class);
                            if (proxy.isSupported) {
                                return (List) proxy.result;
                            }
                        }
                        // No local patch resources are declared; a new empty list is returned on
                        // every call.
                        return new ArrayList<>();
                    }
                });
                boolean requireResource = dcpService.requireResource(ResourceManager.ResourceType.PATCH, new ResourceRequireListener() {
                    public static ChangeQuickRedirect 支Asm;

                    @Override // com.alipay.iot.dcpc.api.callback.ResourceRequireListener
                    public void onResourceReady(Set<ResourceInfo> set) {
                        if (支Asm == null || !PatchProxy.proxy(new Object[]{set}, this, 支Asm, false, "onResourceReady(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) {
                            // A null set counts as size 0. Only a set of exactly one resource is
                            // handled; sets of zero or several resources are only logged.
                            int size = set == null ? 0 : set.size();
                            BioLog.i(IotInstantRunManager.TAG, "onResourceReady:" + set);
                            if (size == 1) {
                                // A new IotPatchHandler is built for each delivery with the
                                // caller's listener, so no handler state carries over between
                                // events.
                                new IotPatchHandler(IotInstantRunManager.this.mContext, iotPatchHandlerListener).handlePatchInfo((ResourceInfo) set.toArray()[0]);
                            }
                        }
                    }

                    @Override // com.alipay.iot.dcpc.api.callback.ResourceRequireListener
                    public void onStartDownloading(String resourceKey, String version) {
                    }

                    @Override // com.alipay.iot.dcpc.api.callback.ResourceRequireListener
                    public void onRollback(String resourceKey, String version, ResourceInfo resourceInfo) {
                        // When rollback info is given, that resource is applied like a normal
                        // patch. Without it, the installed patch is rolled back only if one exists
                        // and its stored version equals the rolled-back version. For example,
                        // stored "5" with rollback "5" rolls back, while stored "4" only logs the
                        // mismatch.
                        if (支Asm == null || !PatchProxy.proxy(new Object[]{resourceKey, version, resourceInfo}, this, 支Asm, false, "onRollback(java.lang.String,java.lang.String,com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo)", new Class[]{String.class, String.class, ResourceInfo.class}, Void.TYPE).isSupported) {
                            boolean hasPatch = IotInstantRunManager.this.hasPatch();
                            BioLog.i("", "onRollback key:" + resourceKey + ",version:" + version + ",hasPatch:" + hasPatch + ",rollbackInfo:" + resourceInfo);
                            if (resourceInfo != null) {
                                new IotPatchHandler(IotInstantRunManager.this.mContext, iotPatchHandlerListener).handlePatchInfo(resourceInfo);
                            } else if (hasPatch) {
                                String hotPatchVersion = IotInstantRunManager.this.getHotPatchVersion();
                                if (TextUtils.equals(hotPatchVersion, version)) {
                                    new IotPatchHandler(IotInstantRunManager.this.mContext, iotPatchHandlerListener).rollback();
                                } else {
                                    BioLog.e(IotInstantRunManager.TAG, "version not same");
                                }
                            }
                        }
                    }

                    @Override // com.alipay.iot.dcpc.api.callback.ResourceRequireListener
                    public void onIntegrationResourceReady(String publishId, Set<ResourceInfo> resources) {
                    }

                    @Override // com.alipay.iot.dcpc.api.callback.ResourceRequireListener
                    public void onIntegrationRollback(String publishId, String publishVersion, Set<ResourceInfo> rollbackInfo) {
                    }
                });
                BioLog.i(TAG, "registerDCP()...resultGetter:" + registerResourceExtraGetter + " resultRequire:" + requireResource);
                // Both registrations must return true. One true and one false still counts as a
                // failure and leads to a retry that registers both again.
                if (registerResourceExtraGetter && requireResource) {
                    success = true;
                }
            }
            if (!success) {
                this.retryDCPNum++;
                // The retry is posted to ThreadUtils' delayed executor under TAG and calls
                // registerDCP again five seconds later with the same listener.
                ThreadUtils.executeDelayed(new Runnable() {

                    public static ChangeQuickRedirect 支Asm;

                    @Override // java.lang.Runnable
                    public final void run() {
                        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            IotInstantRunManager.this.registerDCP(iotPatchHandlerListener);
                        }
                    }
                }, TAG, 5000L);
            }
            BioLog.i(TAG, "registerDCP ret:" + success + ",retryNum:" + this.retryDCPNum);
        }
    }

    /**
     * Always removes installed patches through AInstantRunManager, passing cleanConfig through.
     * With cleanConfig true it also wipes the patch config and version stored in IotConfig.
     */
    @Override // com.alipay.iot.framework.cloudfix.api.IotInstantRunService
    public void cleanPatch(boolean cleanConfig) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{Byte.valueOf(cleanConfig ? (byte) 1 : (byte) 0)}, this, 支Asm, false, "cleanPatch(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            AInstantRunManager.createInstance(this.mContext).cleanPatches(cleanConfig);
            if (cleanConfig) {
                IotConfig.cleanConfig(this.mContext);
            }
        }
    }

    /**
     * Any exception during the package lookup leaves the result as "unknown".
     */
    private String getVersionName() {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getVersionName()", new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        String versionName = "unknown";
        try {
            PackageManager packageManager = this.mContext.getPackageManager();
            versionName = packageManager.getPackageInfo(this.mContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // falls back to "unknown"
        }
        return versionName;
    }

    /**
     * Sets the log context's hot-patch version to the stored version when a patch is installed and
     * that version is non-empty, and to "0" in every other case. Only the installed case marks the
     * load with HotpatchEasyRecovery.
     */
    private void setHotPatchVersion(Context context, IotInstantRunService iotInstantRunService, HotpatchEasyRecovery hotpatchEasyRecovery) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{context, iotInstantRunService, hotpatchEasyRecovery}, this, 支Asm, false, "setHotPatchVersion(android.content.Context,com.alipay.iot.framework.cloudfix.api.IotInstantRunService,com.alipay.iot.framework.cloudfix.biz.HotpatchEasyRecovery)", new Class[]{Context.class, IotInstantRunService.class, HotpatchEasyRecovery.class}, Void.TYPE).isSupported) {
            if (iotInstantRunService.hasPatch()) {
                BioLog.i(TAG, "already has patch");
                hotpatchEasyRecovery.markHotPatchLoad(context);
                String hotPatchVersion = iotInstantRunService.getHotPatchVersion();
                BioLog.i(TAG, "hotpatchVersion:" + hotPatchVersion);
                if (!TextUtils.isEmpty(hotPatchVersion)) {
                    LoggerFactory.getLogContext().setHotpatchVersion(hotPatchVersion);
                    return;
                } else {
                    LoggerFactory.getLogContext().setHotpatchVersion("0");
                    return;
                }
            }
            LoggerFactory.getLogContext().setHotpatchVersion("0");
        }
    }
}
