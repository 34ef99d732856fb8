/*
 * Reads the application's manifest meta-data and instantiates the MetaInfo classes it names. It
 * then flattens those MetaInfo objects into the valve, service and component lists the framework
 * starts from, so getMetaDataList must run first because every other public method only consumes
 * the list it fills. Keys must have the form metainfo:bundleId:version. Classes whose bundle is
 * disabled are skipped, and classes not yet loadable from a dynamic bundle are retried in several
 * rounds before being recorded as failures. The description methods split valid entries into an
 * eager list and a lazy map, and also index every valid entry in an all-entries map.
 */
package com.alipay.iot.framework.biz.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.component.ComponentDescription;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.framework.biz.service.bundle.BundleHelper;
import com.alipay.iot.framework.biz.service.control.RecordManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manifest文件中元数据处理类
 *
 */
@MpaasClassInfo(BundleName="iot-framework-framework", ExportJarName="unknown", Level="framework", Product="框架")
public class MetaDataProcess {
    private static final String TAG = "MetaDataProcess";

    private static final String META_INFO_PREFIX = "metainfo";  //meta-data info前缀
    private static final String VALVE_PREFIX = "valve";
    /**
     * Upper bound on retry rounds in retryLoadBundleMetaData; each round retries every class that
     * still failed with ClassNotFoundException.
     */
    private static final int METADATA_LOAD_RETRY_TIMES = 5;

    public static void getMetaDataList(Context context, ServiceManagerImpl serviceManager, List<MetaInfo> metaInfoList) {
        BioLog.d(TAG, "getMetaDataList()...");

        // With a null context or a null target list the method does nothing and leaves the list as
        // given.
        if (context != null && metaInfoList != null) {
            Bundle metaData = null;
            // Any failure reading the package info is only logged; metaData stays null and is then
            // handled as if there were no keys.
            try {
                final PackageManager manager = context.getPackageManager();
                ApplicationInfo ai = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).applicationInfo;
                metaData = ai.metaData;
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
            Set<String> keys = null;
            if (metaData != null) {
                keys = metaData.keySet();
            }
            // With no keys the target list is not cleared, so its previous contents survive.
            if (keys == null || keys.isEmpty()) {
                BioLog.e(TAG, "empty meta info");
            } else {
                //清除缓存，防止外部传入非空list
                metaInfoList.clear();
                ArrayList<String> retryList = new ArrayList<>();
                String[] ss;
                for (String key : keys) {
                    if (key != null) {
                        // Example: the key metainfo:bundleX:1 splits into three parts and is
                        // accepted; fewer than three parts, another prefix, or an empty bundle id
                        // or version sends the key to the invalid branch.
                        ss = key.split(":");
                    }else {
                        ss = null;
                    }
                    if (ss != null && ss.length >=3 && META_INFO_PREFIX.equals(ss[0])
                            && !TextUtils.isEmpty(ss[1]) && !TextUtils.isEmpty(ss[2])) {
                        //如果metainfo:bundleid:version固定格式，后两个参数代表当前meta-data所属bundle标识，方便定向加载。
                        //格式为：BundleHelper.genBundleName(bundleId,bundleVersion)
                        String className = metaData.getString(key);
                        if (TextUtils.isEmpty(className)) {
                            BioLog.e(TAG, "invalid meta-data:" + key);
                        } else {
                            String bundleName = "";
                            try {
                                bundleName = BundleHelper.genBundleName(ss[1], ss[2]);
                                if (!serviceManager.isBundleDisabled(bundleName)) {
                                    // The meta-data value must name a class with a public
                                    // no-argument constructor that implements MetaInfo; other
                                    // reflection or cast failures land in the Throwable catch and
                                    // are only logged.
                                    MetaInfo metaInfo = (MetaInfo)Class.forName(className).newInstance();
                                    if (metaInfo != null) {
                                        metaInfoList.add(metaInfo);
                                    }
                                    BioLog.d(TAG, String.format("meta:%s, bundle:%s", className, bundleName));
                                }else {
                                    BioLog.i(TAG, String.format("meta:%s, ignore bundle:%s", className, bundleName));
                                }
                            } catch (ClassNotFoundException e) {
                                // A missing class is queued for retry only when BundleHelper
                                // reports its bundle as dynamic; otherwise it is dropped without a
                                // log entry.
                                if (BundleHelper.isDynamicBundle(bundleName)) {
                                    retryList.add(className);
                                }
                            }catch (Throwable e){
                                BioLog.e(TAG, e);
                            }
                        }
                    }else {
                        BioLog.d(TAG, "invalid meta-data:" + key);
                    }
                }

                if (!retryList.isEmpty()) {
                    // Retried classes are appended after those loaded in the first pass, so their
                    // MetaInfo objects come last in the list.
                    retryLoadBundleMetaData(retryList, metaInfoList);
                }

                BioLog.d(TAG, "getMetaDataList()...metainfo size:" + metaInfoList.size());
            }
        }
    }

    /**
     * Concatenates the valves of every non-null MetaInfo, in list order, into valveList. The
     * target is replaced only when at least one valve was found, so an empty result leaves
     * valveList unchanged.
     */
    public static void getValveList(List<MetaInfo> metaInfoList, List<ValveRunnable> valveList) {
        BioLog.d(TAG, "getValveList()...");
        if (metaInfoList != null && valveList != null) {
            List<ValveRunnable> tempList = new ArrayList<>(32);

            for(MetaInfo metaInfo : metaInfoList) {
                List<ValveRunnable> list = null;
                if (metaInfo != null) {
                    list = metaInfo.getValves();
                }

                if (list != null && !list.isEmpty()) {
                    tempList.addAll(list);
                }
            }

            if (!tempList.isEmpty()) {
                //清除缓存，防止外部传入非空list
                valveList.clear();
                valveList.addAll(tempList);
            }

            BioLog.d(TAG, "getValveList()...end, list:" + valveList.size());
        }
    }

    /**
     * An entry is valid only with a non-empty interface name and either a Class or an
     * implementation class name. Valid lazy entries go to lazyServiceList, valid eager ones to
     * serviceList, and all valid ones to allServiceList, keyed by interface name. For two entries
     * with the same interface name the later one wins in the maps, while serviceList keeps both
     * eager entries. The maps are only added to, never cleared.
     */
    public static void getServiceDescriptionList(List<MetaInfo> metaInfoList, ConcurrentHashMap<String, ServiceDescription> allServiceList, List<ServiceDescription> serviceList, ConcurrentHashMap<String, ServiceDescription> lazyServiceList) {
        BioLog.d(TAG, "getServiceDescriptionList()...");
        if (metaInfoList != null && !metaInfoList.isEmpty() && serviceList != null && lazyServiceList != null && allServiceList != null) {
            List<ServiceDescription> tempList = new ArrayList<>(32);

            for(MetaInfo metaInfo : metaInfoList) {
                List<ServiceDescription> list = null;
                if (metaInfo != null) {
                    list = metaInfo.getServices();
                }

                if (list != null && !list.isEmpty()) {
                    tempList.addAll(list);
                }
            }

            List<ServiceDescription> eagerList = new ArrayList<>(tempList.size());
            for (ServiceDescription temp : tempList) {
                if (temp != null && !TextUtils.isEmpty(temp.getInterfaceName())
                        && (temp.getClazz() != null || temp.getImplementationClassName() != null)) {
                    if (temp.isLazy()) {
                        lazyServiceList.put(temp.getInterfaceName(), temp);
                    }else {
                        eagerList.add(temp);
                    }
                    allServiceList.put(temp.getInterfaceName(), temp);
                }else {
                    BioLog.e(TAG, "Invalid service:" + temp);
                }
            }

            if (!eagerList.isEmpty()) {
                //清除缓存，防止外部传入非空list
                serviceList.clear();

                serviceList.addAll(eagerList);
            }

            BioLog.d(TAG, "getServiceDescriptionList()...end, list:" + serviceList.size());
        }
    }

    /**
     * Same split as getServiceDescriptionList, except that a component must carry a Class; an
     * implementation class name alone is rejected.
     */
    public static void getComponentDescriptionList(List<MetaInfo> metaInfoList, ConcurrentHashMap<String, ComponentDescription> allComponentList, List<ComponentDescription> componentList, ConcurrentHashMap<String, ComponentDescription> lazyComponentList) {
        BioLog.d(TAG, "getComponentDescriptionList()...");
        if (metaInfoList != null && !metaInfoList.isEmpty() && componentList != null && lazyComponentList != null && allComponentList != null) {
            // Initial capacity assumes two components per MetaInfo; the list grows past it as
            // needed.
            List<ComponentDescription> tempList = new ArrayList<>(metaInfoList.size() * 2);

            for(MetaInfo metaInfo : metaInfoList) {
                List<ComponentDescription> list = null;
                if (metaInfo != null) {
                    list = metaInfo.getComponents();
                }

                if (list != null && !list.isEmpty()) {
                    tempList.addAll(list);
                }
            }

            List<ComponentDescription> eagerList = new ArrayList<>(tempList.size());
            for (ComponentDescription temp : tempList) {
                if (temp != null && !TextUtils.isEmpty(temp.getInterfaceName())
                        && temp.getClazz() != null) {
                    if (temp.isLazy()) {
                        lazyComponentList.put(temp.getInterfaceName(), temp);
                    }else {
                        eagerList.add(temp);
                    }

                    allComponentList.put(temp.getInterfaceName(), temp);
                }else {
                    BioLog.e(TAG, "Invalid component: " + temp);
                }
            }

            if (!eagerList.isEmpty()) {
                //清除缓存，防止外部传入非空list
                componentList.clear();

                componentList.addAll(eagerList);
            }

            BioLog.d(TAG, "getComponentDescriptionList()...end, list:" + componentList.size());
        }
    }

    /**
     * Same split and validity rules as getComponentDescriptionList, but it reads
     * getSoldeTecComponentDescriptions and validates and keys entries by component id instead of
     * interface name.
     */
    public static void getSoldeTecComponentDescriptionList(List<MetaInfo> metaInfoList, ConcurrentHashMap<String, ComponentDescription> allComponentList, List<ComponentDescription> componentList, ConcurrentHashMap<String, ComponentDescription> lazyComponentList) {
        BioLog.d(TAG, "getSoldeTecComponentDescriptionList()...");
        if (metaInfoList != null && !metaInfoList.isEmpty() && componentList != null && lazyComponentList != null && allComponentList != null) {
            List<ComponentDescription> tempList = new ArrayList<>(metaInfoList.size() * 2);

            for(MetaInfo metaInfo : metaInfoList) {
                List<ComponentDescription> list = null;
                if (metaInfo != null) {
                    list = metaInfo.getSoldeTecComponentDescriptions();
                }

                if (list != null && !list.isEmpty()) {
                    tempList.addAll(list);
                }
            }

            List<ComponentDescription> eagerList = new ArrayList<>(tempList.size());
            for (ComponentDescription temp : tempList) {
                if (temp != null && !TextUtils.isEmpty(temp.getComponentId())
                        && temp.getClazz() != null) {
                    if (temp.isLazy()) {
                        lazyComponentList.put(temp.getComponentId(), temp);
                    }else {
                        eagerList.add(temp);
                    }

                    allComponentList.put(temp.getComponentId(), temp);
                }else {
                    BioLog.e(TAG, "Invalid component: " + temp);
                }
            }

            if (!eagerList.isEmpty()) {
                //清除缓存，防止外部传入非空list
                componentList.clear();

                componentList.addAll(eagerList);
            }

            BioLog.d(TAG, "getSoldeTecComponentDescriptionList()...end, list:" + componentList.size());
        }
    }

    /**
     * Each pass instantiates the pending classes, and only those still failing with
     * ClassNotFoundException carry into the next pass. Example: with three pending classes, where
     * one loads in pass one and the other two in pass three, the loop stops after three passes; a
     * class that never loads is tried five times and then reported to RecordManager.
     */
    private static void retryLoadBundleMetaData(List<String> retryList, List<MetaInfo> metaInfoList) {
        if (retryList == null || retryList.isEmpty() || metaInfoList == null) {
            return;
        }
        BioLog.d(TAG, "retryLoadBundleMetaData()..., retry list:" + retryList.size());

        List<String> failedList = null;
        int times = 0;
        // retryList is non-empty on entry, so this loop runs at least once and failedList is
        // non-null when it is logged at the end.
        while (times < METADATA_LOAD_RETRY_TIMES && retryList != null) {
            failedList = new ArrayList<>();

            String className;
            for (int i = 0; i < retryList.size(); i ++) {
                className = retryList.get(i);
                try {
                    MetaInfo metaInfo = (MetaInfo)Class.forName(className).newInstance();
                    if (metaInfo != null) {
                        metaInfoList.add(metaInfo);
                    }
                    BioLog.d(TAG, String.format("meta:%s", className));
                }catch (ClassNotFoundException e) {
                    BioLog.e(TAG, e);
                    failedList.add(className);
                }catch (Throwable e) {
                    BioLog.e(TAG, e);
                }
            }

            if (failedList == null || failedList.isEmpty()) {
                break;
            }else {
                retryList = failedList;
            }

            times ++;
        }

        // Only the classes still missing after the last pass are recorded.
        if (failedList != null && !failedList.isEmpty()) {
            RecordManager.getInstance().recordFailedMetaData(failedList);
        }

        BioLog.d(TAG, "retryLoadBundleMetaData()..., failed list:" + failedList.size());
    }
}
