/*
 * Implements the bundle API mostly by delegating to BundleManager2, and in init starts a
 * background retry loop for three independent start-up steps. The steps restore saved resource
 * entries from shared preferences into the manager, register a bundle resource getter and listener
 * with the DCP service, and load and subscribe to the remote "JuggleConfig" item. Each step has
 * its own done flag, so a step that succeeds is not repeated on later passes. Query methods touch
 * the BundleManager2 singleton before calling its static lookups, and getDynamicBundles builds its
 * result by filtering all bundles by the dynamic name list.
 */
package com.alipay.iot.framework.juggle.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.juggle.api.BundleBrief;
import com.alipay.iot.framework.juggle.api.Juggle;
import com.alipay.iot.framework.juggle.biz.bundle.BundleManager2;
import com.alipay.iot.framework.juggle.biz.bundle.BundleResourceListener;
import com.alipay.iot.framework.juggle.biz.bundle.BundleResourceGetter;
import com.alipay.iot.framework.juggle.biz.bundle.ResourceCallback2;
import com.alipay.iot.framework.juggle.biz.bundle.entry.ResourceEntry;
import com.alipay.iot.framework.juggle.biz.config.JuggleConfig;
import com.alipay.iot.framework.juggle.biz.config.JuggleConfigCallback;
import com.alipay.iot.middleware.dynamicrelease.api.DcpService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-framework-juggle", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class JuggleImpl extends Juggle {

    private static final String TAG = "JuggleImpl";

    @Override
    public void init(Context context) {
        BioLog.d(TAG, "init()...");
        // The loop runs on a worker thread named "juggle_init", so init returns at once and the
        // steps may still be pending when other methods are called.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Counts completed passes; it sets both the pass limit and the growing sleep time.
                int count = 0;

                boolean resultBundleInit = false;
                boolean resultDcpRegister = false;
                boolean resultJuggleConfig = false;

                while (true) {
                    try {
                        // bundle初始化
                        if (!resultBundleInit) {
                            BundleManager2 manager = BundleManager2.getInstance();
                            BioLog.d("BundleManager", "init()...context:" + context);
                            boolean ret;
                            // With a null context this step fails on every pass, so the loop
                            // cannot end early and runs all its passes.
                            if (context != null) {
                                manager.context = context.getApplicationContext();
                                // An empty default means nothing was saved; in that case entries
                                // stay null and the manager's resourceEntries is set to null
                                // rather than an empty list.
                                String resourceStr = (String) SharedPreferenceUtils.get(manager.context, "dcpResourceInfo", "");
                                List<ResourceEntry> entries = null;
                                if (!TextUtils.isEmpty(resourceStr)) {
                                    entries = JSON.parseArray(resourceStr, ResourceEntry.class);
                                }
                                BioLog.d("BundleManager", "readResourceInfo()...resourceStr:" + resourceStr
                                        + " size:" + (entries != null ? entries.size() : -1));
                                manager.resourceEntries = entries;
                                ret = true;
                            } else {
                                ret = false;
                            }
                            BioLog.d("BundleManager", "init()...result:" + ret);
                            if (ret) {
                                resultBundleInit = true;
                            }
                        }

                        // dcpc 监听资源下发
                        if (!resultDcpRegister) {
                            BundleManager2 manager = BundleManager2.getInstance();
                            // The field is assigned when this object is constructed, so it is
                            // already set when the worker thread reads it.
                            ResourceCallback2 callback = deliveryListener;
                            DcpService dcpService = manager.getDcpService();
                            boolean ret;
                            // A missing or not yet initialised DCP service only marks this step as
                            // failed, so it is tried again on the next pass.
                            if (dcpService != null && dcpService.isInited()) {
                                boolean resultGetter = dcpService.registerResourceExtraGetter(ResourceManager.ResourceType.BUNDLE,
                                        new BundleResourceGetter(manager.context));
                                boolean resultRequire = dcpService.requireResource(ResourceManager.ResourceType.BUNDLE,
                                        new BundleResourceListener(manager, callback));
                                BioLog.d("BundleManager", "onResourceReady()...resultGetter:" + resultGetter
                                        + " resultRequire:" + resultRequire);
                                // Both registrations must succeed; if either fails, both calls are
                                // made again on the next pass.
                                ret = resultGetter && resultRequire;
                            } else {
                                ret = false;
                            }
                            if (ret) {
                                resultDcpRegister = true;
                            }
                        }

                        if (!resultJuggleConfig) {
                            JuggleConfig config = JuggleConfig.getInstance();
                            // The ready flag lives on the shared JuggleConfig singleton, so if it
                            // is already set the remote config lookup and subscription are
                            // skipped.
                            if (config.ready.get()) {
                                resultJuggleConfig = true;
                            } else {
                                RemoteConfigService remoteConfigService = (RemoteConfigService) ServiceManager.getInstance()
                                        .getService(RemoteConfigService.class);
                                boolean ret;
                                if (remoteConfigService == null) {
                                    ret = false;
                                } else {
                                    RemoteConfigItem configItem = remoteConfigService.getConfigItem("JuggleConfig");
                                    // A null item only skips the initial content; the update
                                    // callback below is still registered so later changes reach
                                    // the config.
                                    if (configItem != null) {
                                        config.updateJuggleConfig2(configItem.content);
                                    }
                                    remoteConfigService.registerConfigUpdate("JuggleConfig", new JuggleConfigCallback(config));
                                    ret = true;
                                }
                                // Ready stays false when RemoteConfigService is not available,
                                // which makes this step retry.
                                config.ready.set(ret);
                                BioLog.i(JuggleConfig.TAG, "init()...:" + config.ready);
                                resultJuggleConfig = config.ready.get();
                            }
                        }

                        count++;
                        // Success requires all three steps, including the config step.
                        if (resultBundleInit && resultDcpRegister && resultJuggleConfig) {
                            // 成功则立即退出
                            break;
                        }

                        // 最多观察一段时间
                        if (count >= 10) {
                            break;
                        }

                        // The sleep grows linearly: 2 s after pass 1, 4 s after pass 2, up to 18 s
                        // after pass 9, so at most 90 s of sleep in total.
                        long dur = 2000L * count;
                        Thread.sleep(dur);
                    } catch (Exception e) {
                        // Any exception, including an interrupt during sleep, ends the loop with
                        // the flags as they stand; there is no retry.
                        BioLog.d(TAG, "init()...e:" + e);
                        break;
                    }
                }

                // The logged result covers only the bundle and DCP steps, not the config step.
                boolean result = resultBundleInit && resultDcpRegister;
                BioLog.d(TAG, "init()...result:" + result + " count:" + count);
            }
        }, "juggle_init");

        // 调试
        if (AppInfo.getInstance().isDebuggable()) {
            MockTest.registerMockReceiver(context);
        }
    }

    @Override
    public void debug(String bundlePath, String assetsPath) {
        // Only logs the bundle path; assetsPath is not used.
        BioLog.d(TAG, "debug()...bundlePath:" + bundlePath);
    }

    @Override
    public Bundle getBundleByName(String bundleName) {
        BundleManager2.getInstance();
        return BundleManager2.getBundleByName2(bundleName);
    }

    @Override
    public BundleBrief getBundleBriefByName(String bundleName) {
        BundleManager2.getInstance();
        BioLog.d("BundleManager", "getBundleBriefByName()...name:" + bundleName);
        Bundle bundle = BundleManager2.getBundleByName2(bundleName);
        // Null when the bundle is missing or has an empty name; the dynamic flag comes from
        // BundleManager2's dynamic check on that name.
        return bundle != null && !TextUtils.isEmpty(bundle.getName())
                ? new BundleBrief(bundle.getName(), bundle.getVersion(), BundleManager2.isDynamicBundle2(bundle.getName()))
                : null;
    }

    @Override
    public ClassLoader getClassLoaderByName(String bundleName) {
        BundleManager2.getInstance();
        return BundleManager2.getClassLoaderByName2(bundleName);
    }

    @Override
    public List<String> getAllBundleNames() {
        BundleManager2.getInstance();
        return BundleManager2.getAllBundleNames2();
    }

    @Override
    public List<BundleBrief> getAllBundleBriefs() {
        BundleManager2.getInstance();
        return BundleManager2.getAllBundleBriefs2();
    }

    @Override
    public Map<String, Bundle> getAllBundles() {
        BundleManager2.getInstance();
        return BundleManager2.getAllBundles2();
    }

    @Override
    public List<String> getDynamicBundleNames() {
        BundleManager2.getInstance();
        return BundleManager2.getDynamicSets2();
    }

    @Override
    public Map<String, Bundle> getDynamicBundles() {
        BundleManager2.getInstance();

        // 所有的bundle
        Map<String, Bundle> allBundles = BundleManager2.getAllBundles2();

        // 集合
        List<String> dynamicBundleNames = BundleManager2.getDynamicSets2();

        // 过滤
        Map<String, Bundle> dynamicBundles = null;
        // Returns null, not an empty map, when either the dynamic name list or the full bundle map
        // is null or empty.
        if (dynamicBundleNames != null && !dynamicBundleNames.isEmpty() && allBundles != null && !allBundles
                .isEmpty()) {
            // Sized at 1.5 times the name count so the map stays below the default 0.75 load
            // factor: 4 names gives capacity 6, rounded up to 8 with a threshold of 6.
            dynamicBundles = new HashMap<String, Bundle>((int)(dynamicBundleNames.size() * 1.5));
            for (int i = 0; i < dynamicBundleNames.size(); i++) {
                // bundleName
                String bundleName = dynamicBundleNames.get(i);

                // bundle
                Bundle bundle = null;
                // Empty names are skipped, and names with no entry in the full map are left out,
                // so the result can be smaller than the name list.
                if (!TextUtils.isEmpty(bundleName)) {
                    bundle = allBundles.get(bundleName);
                }

                if (bundle != null) {
                    dynamicBundles.put(bundleName, bundle);
                }
            }
        }

        BioLog.d("BundleManager",
                "getDynamicBundles()...size:" + (dynamicBundles == null ? 0 : dynamicBundles.size()));
        return dynamicBundles;
    }

    @Override
    public Set<String> getLoadedDynamicBundleNames() {
        BundleManager2.getInstance();
        return BundleManager2.getLoadedDynamicSets2();
    }

    @Override
    public List<Bundle> findBundleByClassName(String clazz, String dexPath) {
        BundleManager2.getInstance();
        return BundleManager2.findBundlesByClass(clazz, dexPath);
    }

    @Override
    public boolean isDynamicBundle(String bundleName) {
        BundleManager2.getInstance();
        return BundleManager2.isDynamicBundle2(bundleName);
    }

    @Override
    public String updateBundle(boolean isRollback, String bundleName, String bundlePath,
                               android.os.Bundle bundleTaskExtraData) {
        BioLog.d(TAG, "updateBundle()...rollback:" + isRollback + " bundleName:" + bundleName + " bundlePath:"
                + bundlePath);

        // An empty name gives a null list instead of a list holding an empty string, and the same
        // applies to the path; the call then goes through the same manager method as the list
        // overload.
        List<String> bundleNames = null;
        if (!TextUtils.isEmpty(bundleName)) {
            bundleNames = new ArrayList<String>(1);
            bundleNames.add(bundleName);
        }

        List<String> bundlePaths = null;
        if (!TextUtils.isEmpty(bundlePath)) {
            bundlePaths = new ArrayList<String>(1);
            bundlePaths.add(bundlePath);
        }

        // A new empty set is passed on every call, so nothing in it carries over between updates.
        return BundleManager2.getInstance().updateQuinoxBundles(isRollback, bundleNames, bundlePaths, new HashSet<String>(),
                bundleTaskExtraData);
    }

    @Override
    public String updateBundle(boolean isRollback, List<String> bundleNames, List<String> bundlePaths,
                               android.os.Bundle bundleTaskExtraData) {
        BioLog.d(TAG, "updateBundle()...rollback:" + isRollback + " bundleNames:" + bundleNames + " bundlePaths:"
                + bundlePaths);
        return BundleManager2.getInstance().updateQuinoxBundles(isRollback, bundleNames, bundlePaths, new HashSet<String>(),
                bundleTaskExtraData);
    }

    @Override
    public boolean removeBundle(String bundleName, android.os.Bundle bundleTaskExtraData) {
        BioLog.d(TAG, "removeBundle()...rollback: bundleName:" + bundleName);
        return BundleManager2.getInstance().removeBundle2(bundleName, bundleTaskExtraData);
    }

    @Override
    public boolean isBundleExist(String bundleName) {
        // Checks Quinox directly instead of BundleManager2: a slinks bundle counts as existing
        // even when it cannot be found by name.
        return QuinoxAgent.getInstance().isSlinksBundle(bundleName) || QuinoxAgent.getInstance().findBundleByName(bundleName) != null;
    }

    /**
     * 接口
     *
     */
    private ResourceCallback2 deliveryListener = new ResourceCallback2() {
        // Receives the bundle resources delivered through BundleResourceListener; a null or empty
        // list is logged, and in either case nothing beyond logging happens.
        @Override
        public void onResources(List<ResourceInfo> resources) {
            BioLog.d(TAG, "onBundleDelivery()...");
            boolean ret = resources != null && !resources.isEmpty();
            if (!ret) {
                BioLog.d(TAG, "responseResourceCallback()...empty resource, ignore");
            }
        }
    };
}
