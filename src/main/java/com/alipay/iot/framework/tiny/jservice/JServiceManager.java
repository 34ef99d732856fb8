/*
 * Provides a singleton that registers with DcpService for JS_FLOW resources and loads jservices by
 * appId. Registration retries every 5 seconds until both calls succeed. loadJService picks a
 * resource in order: a debug file on external storage, then the highest version DcpService holds,
 * then a fallback supplied by the caller. The bytes are passed to the caller's engine via
 * startApp, and a newer download is then requested in the background. inUseResourceItems connects
 * the parts: loadResourceItem writes appId-to-version entries after each successful start, the
 * registered extras getter reports them to DcpService, and an existing entry stops the same appId
 * from being started twice.
 */
package com.alipay.iot.framework.tiny.jservice;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alipay.iot.dcpc.api.callback.LoadResourceCallback;
import com.alipay.iot.dcpc.api.callback.ResourceRequireListener;
import com.alipay.iot.dcpc.api.request.ResourceExtraGetter;
import com.alipay.iot.dcpc.api.request.ResourceRequestInfo;
import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jservice.JServiceException;
import com.alipay.iot.framework.tiny.api.jservice.JServiceLoadInterface;
import com.alipay.iot.framework.tiny.api.monitor.IoTTinyEventLogger;
import com.alipay.iot.middleware.dynamicrelease.api.DcpService;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class JServiceManager {
    private static volatile JServiceManager sInstance;
    private static final String TAG = JServiceManager.class.getSimpleName();

    private JServiceManager() {
    }

    /**
     * Double-checked locking; sInstance is volatile so other threads never see a partly built
     * instance.
     */
    public static JServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (JServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new JServiceManager();
                }
            }
        }
        return sInstance;
    }

    private volatile boolean isInited = false;

    /**
     * The flag is set before registering, so later calls do nothing even if registration fails;
     * retries come only from registerDCP scheduling itself.
     */
    public void initJService() {
        BioLog.i(TAG, "initJService isInited:" + isInited);
        if (!isInited) {
            isInited = true;
            try {
                registerDCP();
            } catch (Throwable t) {
                BioLog.e(TAG, t);
            }
        }
    }

    /**
     * Counts failed registration attempts; passing MAX_RETRY_NUM only triggers the error log,
     * because the retry scheduling below does not consult it.
     */
    private int retryDCPNum = 0;
    final int MAX_RETRY_NUM = 10;

    private void registerDCP() {
        if (retryDCPNum > MAX_RETRY_NUM) {
            BioLog.e(TAG, "registerDCP retry fail");
        }
        boolean ret = false;
        DcpService dcpService = ServiceManager.getInstance().getService(DcpService.class);
        // When the service is absent or not yet initialised, ret stays false and the attempt falls
        // through to the delayed retry.
        if (dcpService != null && dcpService.isInited()) {
            boolean resultGetter = dcpService.registerResourceExtraGetter(ResourceManager.ResourceType.JS_FLOW, new ResourceExtraGetter() {
                @Override
                public Bundle getExtras() {
                    // Extras sent with resource requests: device model, app version name, and one
                    // entry per loaded appId mapped to its resource version.
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceMode", DeviceInfo.getInstance().getmMobileModel());
                    bundle.putString("ABCP_VERSION", AppInfo.getInstance().getVersionName());
                    bundle.putAll(getResourceInUse());
                    return bundle;
                }

                @Override
                public Bundle getResourceInUse() {
                    Bundle bundleRet = new Bundle();
                    // Iterating a ConcurrentHashMap key set tolerates loads that add entries
                    // during the loop.
                    for (String key : inUseResourceItems.keySet()) {
                        String value = inUseResourceItems.get(key);
                        bundleRet.putString(key, value);
                    }
                    return bundleRet;
                }

                @Override
                public List<LocalResourceInfo> getLocalResource() {
                    // Reports no local resources, always a fresh empty list.
                    return new ArrayList<LocalResourceInfo>();
                }
            });
            boolean resultRequire = dcpService.requireResource(ResourceManager.ResourceType.JS_FLOW,
                    new ResourceRequireListener() {
                        @Override
                        public void onStartDownloading(String resType, String innerVersion) {

                        }

                        @Override
                        public void onResourceReady(Set<ResourceInfo> resourceInfo) {

                            int size = resourceInfo == null ? 0 : resourceInfo.size();
                            BioLog.i(TAG, "onResourceReady size:" + size);
                        }

                        @Override
                        public void onRollback(String resType, String innerVersion, ResourceInfo resourceInfo) {

                        }

                        @Override
                        public void onIntegrationResourceReady(String resType, Set<ResourceInfo> resourceInfo) {

                        }

                        @Override
                        public void onIntegrationRollback(String resType, String innerVersion, Set<ResourceInfo> resource) {

                        }
                    });
            BioLog.i(TAG, "registerDCP()...resultGetter:" + resultGetter + " resultRequire:" + resultRequire);
            // Registration counts as done only if both the getter and the requirement were
            // accepted.
            ret = resultGetter && resultRequire;
        }
        if (!ret) {
            retryDCPNum++;
            // Retries after 5000 ms on a ThreadUtils background thread, repeating both
            // registrations from scratch.
            ThreadUtils.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    registerDCP();
                }
            }, TAG, 5000);
        }
        BioLog.i(TAG, "registerDCP ret:" + ret + ",retryNum:" + retryDCPNum);
    }

    /**
     * Maps appId to the resVersion that was started; entries are only added, never removed.
     */
    private Map<String, String> inUseResourceItems = new ConcurrentHashMap<>();

    @SneakyThrows
    public void loadJService(final String appId, String startParam, JServiceLoadInterface jsli) {

        byte[] bytes = null;
        long startTimestamp = System.currentTimeMillis();

        // Debug path: a file on external storage is started directly, skipping DcpService,
        // inUseResourceItems and the background refresh.
        if (AppInfo.getInstance().isDebuggable()) {
            bytes = readExternalDemo(appId);
            if (bytes != null) {
                int apiResult = jsli.getJService().startApp(appId, bytes, startParam);
                if (apiResult != 0) {
                    throw new JServiceException("load service error code:" + apiResult);
                }
                BioLog.i(TAG, "load jservice from external:" + appId);
                return;
            }
        }

        final DcpService dcpService = ServiceManager.getInstance().getService(DcpService.class);
        ResourceItem item = null;
        // Null entries are removed so the version comparator below cannot dereference null.
        List<ResourceInfo> resources = dcpService.getResource(appId, null);
        if (resources != null) {
            Iterator<ResourceInfo> iterator = resources.iterator();
            while (iterator.hasNext()) {
                ResourceInfo temp = iterator.next();
                if (temp == null) {
                    iterator.remove();
                }
            }
        }

        if (resources != null && !resources.isEmpty()) {
            // Sorts ascending by version, so the last element is the highest version known
            // locally.
            Collections.sort(resources, new Comparator<ResourceInfo>() {
                @Override
                public int compare(ResourceInfo o1, ResourceInfo o2) {
                    return StringUtils.compareVersion(o1.version, o2.version);
                }
            });
            item = convert(resources.get(resources.size() - 1));
        } else {
            // Falls back to the caller's item; if that is null as well, loadResourceItem throws
            // JServiceException.
            item = jsli.onNoResourceItemFound();
        }
        // The load completes synchronously with what is already local; the request below only
        // fetches newer content for later loads, and its outcome is only logged.
        loadResourceItem(item, jsli, appId, startParam, startTimestamp);
        //最新的拉取
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                ResourceRequestInfo resourceRequestInfo = new ResourceRequestInfo();
                resourceRequestInfo.identify = appId;
                // Requests the resource whose identify equals appId; the callback just logs
                // success and the returned list.
                int ret = dcpService.loadResourceWithCustomRequest("AlipayBoxF4_S_A", Arrays.asList(resourceRequestInfo), new LoadResourceCallback() {
                    @Override
                    public void onResourceLoaded(boolean success, List<ResourceInfo> resourceInfo) {
                        BioLog.i(TAG, "onResourceLoaded:" + success + ",ret:" + resourceInfo);
                    }
                });

                BioLog.e(TAG, "async get jservice,ret:" + ret);
            }
        }, TAG);
    }

    /**
     * Synchronized so that concurrent loads of the same appId serialise: the second one finds the
     * recorded version and returns without calling startApp or notifying jsli.
     */
    @SneakyThrows
    private synchronized void loadResourceItem(ResourceItem item, JServiceLoadInterface jsli, String appId, String startParam, long startTimestamp) {
        if (item == null) {
            throw new JServiceException(appId + " load but no resouceItem found");
        } else if (!TextUtils.isEmpty(inUseResourceItems.get(appId))) {
            return;
        } else {
            byte[] resource = null;
            DynamicReleaseService releaseService = ServiceManager.getInstance().getService(DynamicReleaseService.class);
            // Reads the bytes for the chosen item through DynamicReleaseService's file explorer.
            resource = releaseService.getFileExplorer().readResourceContent(item);
            int apiResult = jsli.getJService().startApp(appId, resource, startParam);
            if (apiResult != 0) {
                throw new JServiceException("load jservice error code:" + apiResult);
            }
            // Elapsed time is measured from entry to loadJService. The version is recorded only
            // after startApp returns 0, so a failed start leaves the appId eligible for another
            // attempt.
            IoTTinyEventLogger.reportJServiceLoad(item, System.currentTimeMillis() - startTimestamp);
            jsli.onLoadJServiceSuccess(item);
            inUseResourceItems.put(appId, item.resVersion);
        }
    }

    private byte[] readExternalDemo(String appId) {
        byte[] bytes = null;
        Context context = ServiceManager.getInstance().getApplicationContext();
        // Returns null without READ_EXTERNAL_STORAGE permission or when "<appId>.amr" is absent,
        // which sends loadJService on to DcpService.
        int readPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readPermission == PackageManager.PERMISSION_GRANTED) {
            File jserviceFile = new File(Environment.getExternalStorageDirectory(), appId + ".amr");
            if (jserviceFile.exists()) {
                bytes = FileUtil.readFileByteFully(jserviceFile);
                BioLog.i(TAG, "read from external sdcard");
            }
        } else {
            BioLog.e(TAG, "no read external permission");
        }
        return bytes;
    }

    /**
     * Maps the DCP record to the fields the release service reads: version becomes resVersion,
     * downloadPath becomes fileSavePath, digest becomes fileMD5.
     */
    private ResourceItem convert(ResourceInfo resourceInfo) {
        ResourceItem resourceItem = new ResourceItem();
        resourceItem.identify = resourceInfo.identify;
        resourceItem.resVersion = resourceInfo.version;
        resourceItem.taskId = resourceInfo.taskId;
        resourceItem.fileSavePath = resourceInfo.downloadPath;
        resourceItem.fileMD5 = resourceInfo.digest;
        return resourceItem;
    }
}
