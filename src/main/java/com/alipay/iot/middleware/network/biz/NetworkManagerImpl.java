/*
 * Sets up the network middleware. init fills the app and device info singletons, copies their
 * identity fields into the shared logging context, and applies an optional HTTP proxy read from a
 * storage config file. It then binds monitoring and lifts traffic limits. setUserId later adds the
 * user to the same logging context. initTraffic stores the context and uid on TrafficManager and
 * starts periodic traffic sampling, with the first run delayed until
 * TrafficManager.getNextHourStart().
 */
package com.alipay.iot.middleware.network.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.monitor.MonitorFactoryBinder;
import com.alipay.iot.middleware.network.api.NetworkManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.biz.traffic.IotMonitorContext;
import com.alipay.iot.middleware.network.biz.traffic.TrafficManager;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.http.MdapTrafficController;
import com.alipay.mobile.common.transport.config.UserNetworkPreferencesManager;
import com.alipay.mobile.common.transport.http.inner.CoreHttpManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.ut.device.UTDevice;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown",
        Level = "framework", Product = "基础组件")
public class NetworkManagerImpl extends NetworkManager {

    private static final String TAG = "NetworkManagerImpl";

    @Override
    public void init(Context context, boolean debug) {
        BioLog.i(TAG, "init, debug:" + debug);
        AlipayLoggerFactory.setDebug(debug);
        // The two instances must be created from the context before getInstance is called on them
        // below.
        DeviceInfo.createInstance(context);
        AppInfo.createInstance(context);
        DeviceInfo deviceInfo = DeviceInfo.getInstance();

        AppInfo appInfo = AppInfo.getInstance();
        appInfo.setProductID("ZOLOZ_FACEPAY_ANDROID");
        appInfo.setChannels("zoloz-facepay");

        // Copies the product, release and device identity into the logging context so that later
        // log records carry these fields.
        LogContext logContext = LoggerFactory.getLogContext();
        logContext.setProductId(appInfo.getProductID());
        logContext.setProductVersion(appInfo.getmProductVersion());
        logContext.setReleaseType(appInfo.getReleaseType());
        logContext.setChannelId(appInfo.getmChannels());
        logContext.setClientId(deviceInfo.getClientId());
        logContext.putBizExternParams("debuggable", String.valueOf(debug));
        logContext.setDeviceId(UTDevice.getUtdid(context));
        BioLog.i(TAG, "deviceId=" + logContext.getDeviceId() + ", productId=" + logContext.getProductId()
                + ", clientId=" + logContext.getClientId() + ", userId="
                + logContext.getUserId() + ", releaseType=" + logContext.getReleaseType()
                + ", releaseCode=" + logContext.getReleaseCode() + ", channelId="
                + logContext.getChannelId() + ", productVersion="
                + logContext.getProductVersion());
        // The whole proxy step sits inside a Throwable catch, so a missing or broken config file
        // never stops init.
        try {
            String optionPrefix = ProxyConfigLoader.getStorageRootPath();
            if (TextUtils.isEmpty(optionPrefix)) {
                BioLog.i("getProxyConfigPrefix is null");
            } else {
                // Builds the path as storage root + "//" + "alipay_net.conf"; an empty result from
                // readFileContent skips the proxy entirely.
                String proxy = ProxyConfigLoader.readFileContent(optionPrefix + "//" + "alipay_net.conf");
                BioLog.i("proxy is:" + proxy);
                if (!TextUtils.isEmpty(proxy)) {
                    try {
                        JSONObject json = JSON.parseObject(proxy);
                        String port = json.getString("port");
                        String host = json.getString("host");
                        BioLog.i("set proxy port:" + port + " host:" + host);
                        // Host and port are set independently. A file holding only a host sets the
                        // host properties and leaves the port properties untouched.
                        if (host != null) {
                            System.setProperty("http.proxyHost", host);
                            System.setProperty("bifrost.proxyHost", host);
                        }
                        if (port != null) {
                            System.setProperty("http.proxyPort", port);
                            System.setProperty("bifrost.proxyPort", port);
                        }
                    } catch (Exception ignore) {
                    }
                }
            }
        } catch (Throwable t) {
            BioLog.e(TAG, "setProxy Exception:", t);
        }

        // 2000 * 1024 * 1024 = 2,097,152,000, which still fits in an int, whose maximum is
        // 2,147,483,647, so the product does not overflow.
        MdapTrafficController.setMaxUploadTraffic(2000 * 1024 * 1024);

        try {
            // The monitor bundle's context first: IotMonitorContext forwards to the one bound then.
            MonitorFactoryBinder.bind(context);
            MonitorFactory.bind(new IotMonitorContext(), MonitorFactory.getTimestampInfo());
        } catch (Throwable t) {
            BioLog.e(TAG, "MonitorFactoryBinder.bind error", t);
        }
        CoreHttpManager.getInstance(context);
        // Disables all user traffic limits in the transport layer after CoreHttpManager has been
        // created for this context.
        UserNetworkPreferencesManager.getInstance().setDisabledAllTraficLimit(true);
    }

    @Override
    public void setUserId(String userId) {
        LogContext logContext = LoggerFactory.getLogContext();
        // A null log context, or a null or empty userId, leaves any earlier user id in place.
        if (logContext != null && !TextUtils.isEmpty(userId)) {
            logContext.setUserId(userId);
        }
    }

    @Override
    public void initTraffic(Context context) {
        // context and uid are written on every call, even when sampling has already started and
        // the block below is skipped.
        TrafficManager trafficManager = TrafficManager.getInstance();
        if (context == null) {
            throw new RuntimeException("Context can't be null");
        }
        trafficManager.context = context;
        trafficManager.uid = TrafficManager.getPackageUid(trafficManager.context, trafficManager.context.getPackageName());
        BioLog.i("TrafficManager", "init Uid:" + trafficManager.uid);
        TrafficManager manager = TrafficManager.getInstance();
        BioLog.i("TrafficManager", "Start isStart=" + manager.started.get());
        // The started flag makes a repeat call skip scheduling, so only one sampling task runs per
        // start. Any earlier task is cancelled without interrupting it.
        if (!manager.started.get()) {
            if (manager.context == null) {
                throw new RuntimeException("Context can't be null,Need to init firstly");
            }
            if (manager.scheduledTask != null) {
                manager.scheduledTask.cancel(false);
            }
            manager.started.set(true);
            TrafficManager.SampleTask task = new TrafficManager.SampleTask(manager);
            manager.sampleCount = 0;
            // Periodic traffic sampling, first run aligned to the manager's start time
            manager.scheduledTask = ThreadUtils.scheduleAtFixedRate(task, "Traffic",
                    TrafficManager.getNextHourStart().getTime() - System.currentTimeMillis(),
                    TrafficManager.intervalMillis, TimeUnit.MILLISECONDS);
            // A baseline of 0 is treated as unset. Tx and rx byte counts for the uid are captured
            // only then, so a restart keeps the earlier baseline.
            if (manager.lastTxBytes == 0L) {
                manager.lastTxBytes = TrafficManager.getTxBytes(manager.uid);
                manager.lastRxBytes = TrafficManager.getRxBytes(manager.uid);
                BioLog.i("TrafficManager", "Start tx=[" + manager.lastTxBytes + "] bytes, rx=["
                        + manager.lastRxBytes + "] bytes.");
            }
        }
    }
}
