/*
 * Implements EagleCallback hooks. Most answer queries by delegating to device-control, security,
 * config and auth managers. The notify and update hooks send numbered messages to DeviceService
 * through PacemakerNotifier's shared state, each repeating the notifier's pattern with its own
 * code: build a Bundle, send it if serviceMessenger is set, unbind on failure, otherwise queue it
 * in pendingMessages and start one bind guarded by bindingPending. They read
 * PacemakerNotifier.instance without a null check, so PacemakerNotifier.getInstance must have run
 * before any of them. processDeviceControl is the only method here that is not an override.
 */
package app.notify;

import app.control.BizAuthManager;
import app.control.DcStateUtils;
import app.control.DeviceControlManager;
import app.control.SoftSecurityManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.rpc.ldc.RpcLdc;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.EagleDTXStatus;
import com.alipay.zoloz.eagle.feature.EagleCallback;
import com.alipay.zoloz.eagle.feature.FaceSDKInfoWrapper;
import com.alipay.zoloz.general.device.service.DeviceService;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioCallback extends EagleCallback {

    /**
     * Used in this class only by readAuthInfoFromSharedPreferense, so it must be assigned before
     * that hook runs.
     */
    public static Context appContext;
    /**
     * Created when the class loads; the class keeps no per-instance state, only the static
     * appContext.
     */
    public static QuavoRioCallback instance = new QuavoRioCallback();

    @Override
    public boolean checkPacemakerNotifierIsAlreadyInstall() {
        PacemakerNotifier pacemakerNotifier = PacemakerNotifier.instance;
        return null != pacemakerNotifier && pacemakerNotifier.featureSent && pacemakerNotifier.initSent;
    }

    @Override
    public String getMerchantInfo() {
        // Returns an empty string when serialization throws; otherwise returns the fastjson text
        // of the merchant info.
        String merchantInfoStr = "";
        MerchantInfo merchantInfo = SmileMetaInfoHelper.getMerchantInfo();
        try {
            merchantInfoStr = JSON.toJSONString(merchantInfo);
        } catch (Throwable e) {
            BioLog.e(e);
        }
        return merchantInfoStr;
    }

    @Override
    public void initHeartBeatDCInfo() {
        DeviceControlManager deviceControlManager = DeviceControlManager.getInstance();
        String securityDcState = DcStateUtils.getControlAction(deviceControlManager.securityDC);
        // Only a non-empty action other than "REMOVE_CONTROL" triggers notifyDCState; an empty
        // action or a removal sends nothing.
        boolean hasSecurityDc = !TextUtils.isEmpty(securityDcState) && !TextUtils.equals(securityDcState, "REMOVE_CONTROL");
        if (hasSecurityDc) {
            deviceControlManager.notifyDCState();
        }
    }

    @Override
    public boolean isClearLocal() {
        return DeviceControlManager.getInstance().isLocalClearRequired();
    }

    @Override
    public boolean isDtxOpen() {
        return BizConfig.getInstance().isDtxOpen();
    }

    @Override
    public boolean isMemOptOpen() {
        BioServiceManager bioServiceManager = BioServiceManager.getInstance();
        if (bioServiceManager != null) {
            ConfigService configService = (ConfigService) bioServiceManager.getBioService(ConfigService.class);
            // Reads the faceSearch / enableMemOpt setting with false as the default; without a
            // BioServiceManager, the answer is also false.
            return (boolean) configService.getConfig("faceSearch", "enableMemOpt", false);
        }
        return false;
    }

    @Override
    public boolean isSoftSecurityRollBack() {
        return SoftSecurityManager.getInstance().rollBack;
    }

    @Override
    public void notifyBizInfoVersion(boolean success, String bizInfoVersion) {
        // Sends code 1035 with success always set and version added only when success is true.
        PacemakerNotifier pacemakerNotifier = PacemakerNotifier.instance;
        // 缓存启动数据供后台服务启动时使用
        Bundle initialData = new Bundle();
        initialData.putBoolean("success", success);
        if (success) {
            initialData.putString("version", bizInfoVersion);
        }

        boolean sendOk = false;

        if (null != pacemakerNotifier.serviceMessenger) {
            Message message = Message.obtain();
            message.what = 1035;
            message.setData(initialData);
            try {
                pacemakerNotifier.serviceMessenger.send(message);
                sendOk = true;
            } catch (Throwable t) {
                BioLog.w("PacemakerNotifier", t);

                // Unbinding the shared notifier affects every sender: the next call from either
                // class queues and rebinds.
                pacemakerNotifier.context.unbindService(pacemakerNotifier);
                pacemakerNotifier.serviceMessenger = null;
            }
        }

        if (!sendOk) {
            synchronized (pacemakerNotifier.pendingMessages) {
                pacemakerNotifier.pendingMessages.append(1035, initialData);
            }
            // Uses the notifier's own flag, so a bind already requested by PacemakerNotifier or by
            // another hook here is not repeated.
            if (pacemakerNotifier.bindingPending.compareAndSet(false, true)) {
                Intent intent = new Intent(pacemakerNotifier.context, DeviceService.class);
                pacemakerNotifier.context.bindService(intent, pacemakerNotifier, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * 更新数据库版本信息
     *
     * @param success        是否更新成功
     * @param featureVersion 版本号
     * @param insertCount    插入Feature数量
     * @param invalidFeature 非法Feature
     */
    @Override
    public void notifyFeatureVersion(boolean success, HashMap<String, String> featureVersion, long insertCount, String invalidFeature) {
        // Delegates to the notifier's own method, which sends code 1026 with the same
        // queue-and-bind fallback.
        PacemakerNotifier.instance.notifyFeatureVersion(success, featureVersion, insertCount, invalidFeature);
    }

    /**
     * 通知同步离线数据.
     *
     */
    @Override
    public void notifyFetchFeature(String how) {
        PacemakerNotifier pacemakerNotifier = PacemakerNotifier.instance;
        BioLog.i("PacemakerNotifier", "notifyFetchFeature serviceMessenger=" + pacemakerNotifier.serviceMessenger);

        boolean sendOk = false;

        if (null != pacemakerNotifier.serviceMessenger) {
            Message message = Message.obtain();
            message.what = 1029;
            // Live, the string goes in obj; queued, it is stored as updateType in the data Bundle
            // instead.
            message.obj = how;
            try {
                pacemakerNotifier.serviceMessenger.send(message);
                sendOk = true;
            } catch (Throwable t) {
                BioLog.w("PacemakerNotifier", t);

                pacemakerNotifier.context.unbindService(pacemakerNotifier);
                pacemakerNotifier.serviceMessenger = null;
            }
        }

        if (!sendOk) {
            synchronized (pacemakerNotifier.pendingMessages) {
                Bundle fetchData = new Bundle();
                fetchData.putString("updateType", how);
                pacemakerNotifier.pendingMessages.append(1029, fetchData);
            }
            if (pacemakerNotifier.bindingPending.compareAndSet(false, true)) {
                Intent intent = new Intent(pacemakerNotifier.context, DeviceService.class);
                pacemakerNotifier.context.bindService(intent, pacemakerNotifier, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * 启动PaceMaker
     */
    @Override
    public void notifyStartup(String apdidToken,
                              String bizTid,
                              String deviceNum,
                              HashMap<String, String> featureVersion,
                              String groupId,
                              String merchantId,
                              String partnerId,
                              String isvPid,
                              HashMap<String, String> bizIfo,
                              String bizInfoVersion) {
        PacemakerNotifier pacemakerNotifier = PacemakerNotifier.instance;

        // 缓存启动数据供后台服务启动时使用
        Bundle initialData = new Bundle();
        // The SDK info and DTX init status are captured when this runs, so a queued startup
        // message carries the values from this moment, not from when the service connects.
        initialData.putParcelable("faceSDKInfo", FaceSDKInfoWrapper.getInstance().getSDKInfo());
        initialData.putParcelable("dtxInitStatus", EagleDTXStatus.getInstance().getInitStatus());
        initialData.putString("apdidToken", apdidToken);
        initialData.putString("bizTid", bizTid);
        initialData.putString("deviceNum", deviceNum);
        initialData.putSerializable("feature_version", featureVersion);
        initialData.putString("version", bizInfoVersion);
        // The four ids are added only when non-empty, so an absent key means the argument was null
        // or empty.
        if (!TextUtils.isEmpty(groupId)) {
            initialData.putString("groupId", groupId);
        }
        if (!TextUtils.isEmpty(merchantId)) {
            initialData.putString("merchantId", merchantId);
        }
        if (!TextUtils.isEmpty(partnerId)) {
            initialData.putString("partnerId", partnerId);
        }
        if (!TextUtils.isEmpty(isvPid)) {
            initialData.putString("isvPid", isvPid);
        }
        // bizIfo entries are written last as top-level strings and overwrite earlier keys with the
        // same name. Example: bizIfo {"deviceNum": "D2"} replaces the deviceNum argument with D2.
        if (null != bizIfo && !bizIfo.isEmpty()) {
            for (Map.Entry<String, String> entry : bizIfo.entrySet()) {
                initialData.putString(entry.getKey(), entry.getValue());
            }
        }

        boolean sendOk = false;

        if (null != pacemakerNotifier.serviceMessenger) {
            Message message = Message.obtain();
            message.what = 1024;
            message.setData(initialData);
            try {
                pacemakerNotifier.serviceMessenger.send(message);
                sendOk = true;

                // Raised only on a live send; if the message is queued instead, onServiceConnected
                // raises initSent when it flushes code 1024.
                pacemakerNotifier.initSent = true;
            } catch (Throwable t) {
                BioLog.w("PacemakerNotifier", t);

                pacemakerNotifier.context.unbindService(pacemakerNotifier);
                pacemakerNotifier.serviceMessenger = null;
            }
        }

        if (!sendOk) {
            synchronized (pacemakerNotifier.pendingMessages) {
                // Queued under code 1024; a second startup before the connection replaces this
                // bundle.
                pacemakerNotifier.pendingMessages.append(1024, initialData);
            }
            if (pacemakerNotifier.bindingPending.compareAndSet(false, true)) {
                Intent intent = new Intent(pacemakerNotifier.context, DeviceService.class);
                pacemakerNotifier.context.bindService(intent, pacemakerNotifier, Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * 手动启动关闭DC流程.
     *
     * @param context
     * @param dcIntent intent中包含mock字段和deviceControl字段
     */
    public void processDeviceControl(Context context, Intent dcIntent) {
        // mockEnabled becomes true only for "TRUE" in any case, and any other value turns it off.
        // The result is persisted under "mock". Turning mock off calls processDCState with an
        // empty state on the caller's thread.
        if (dcIntent.hasExtra("mock")) {
            String mock = dcIntent.getStringExtra("mock");
            DeviceControlManager deviceControlManager = DeviceControlManager.getInstance();
            deviceControlManager.mockEnabled = "TRUE".equalsIgnoreCase(mock);
            boolean mockEnabled = deviceControlManager.mockEnabled;
            SharedPreferenceUtils.putSyn(deviceControlManager.context, "mock", mockEnabled);
            if (!deviceControlManager.mockEnabled) {
                deviceControlManager.processDCState("", true);
            }
        }

        // An intent may carry both extras; mock is handled first, then deviceControl.
        if (dcIntent.hasExtra("deviceControl")) {
            final String deviceControl = dcIntent.getStringExtra("deviceControl");
            DeviceControlManager deviceControlManager = DeviceControlManager.getInstance();
            // 和当前状态完全一样，则不做处理
            if (TextUtils.equals(deviceControl, DcStateUtils.buildDCState(deviceControlManager.securityDC, deviceControlManager.iotVspDC))) {
                return;
            }
            // Otherwise the new state is applied through ThreadUtils.execute with the name
            // mock_device_control, so this method does not wait for the processing.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    DeviceControlManager.getInstance().processDCState(deviceControl, true);
                }
            }, "mock_device_control");
        }
    }

    @Override
    public void readAuthInfoFromSharedPreferense() {
        BizAuthManager.instance.loadAuthInfo(appContext);
    }

    @Override
    public void setInitRpcLdc(RpcProxyContext rpcProxyContext, boolean isInit, long rpcType) {
        RpcLdc.setInitRpcLdc(rpcProxyContext, isInit, rpcType);
    }

    @Override
    public boolean updateFeatureEncrypt(String softSecurityData) {
        // Returns true no matter what updateFeatureEncrypt does with the data.
        SoftSecurityManager.getInstance().updateFeatureEncrypt(softSecurityData);
        return true;
    }

    @Override
    public void updateFeatureSize(HashMap<String, String> featureSizeMap) {
        PacemakerNotifier pacemakerNotifier = PacemakerNotifier.instance;
        // 缓存启动数据供后台服务启动时使用
        Bundle initialData = new Bundle();
        // Each entry becomes a string key in the Bundle; a null or empty map still sends code 1037
        // with an empty Bundle.
        if (null != featureSizeMap && !featureSizeMap.isEmpty()) {
            for (Map.Entry<String, String> entry : featureSizeMap.entrySet()) {
                initialData.putString(entry.getKey(), entry.getValue());
            }
        }

        boolean sendOk = false;

        if (null != pacemakerNotifier.serviceMessenger) {
            Message message = Message.obtain();
            message.what = 1037;
            message.setData(initialData);
            try {
                pacemakerNotifier.serviceMessenger.send(message);
                sendOk = true;
            } catch (Throwable t) {
                BioLog.w("PacemakerNotifier", t);

                pacemakerNotifier.context.unbindService(pacemakerNotifier);
                pacemakerNotifier.serviceMessenger = null;
            }
        }

        if (!sendOk) {
            synchronized (pacemakerNotifier.pendingMessages) {
                pacemakerNotifier.pendingMessages.append(1037, initialData);
            }
            if (pacemakerNotifier.bindingPending.compareAndSet(false, true)) {
                Intent intent = new Intent(pacemakerNotifier.context, DeviceService.class);
                pacemakerNotifier.context.bindService(intent, pacemakerNotifier, Context.BIND_AUTO_CREATE);
            }
        }
    }

    @Override
    public void updateFeatureTaskNeedEncrypt(String needEncrypt) {
        PacemakerNotifier pacemakerNotifier = PacemakerNotifier.instance;
        BioLog.i("PacemakerNotifier", "notifyUpdateNeedEncrypt needEncrypt=" + needEncrypt);

        boolean sendOk = false;

        if (null != pacemakerNotifier.serviceMessenger) {
            Message message = Message.obtain();
            message.what = 1036;
            // Live, needEncrypt goes in obj; queued, it is stored under the key needEncrypt in the
            // data Bundle.
            message.obj = needEncrypt;
            try {
                pacemakerNotifier.serviceMessenger.send(message);
                sendOk = true;
            } catch (Throwable t) {
                BioLog.w("PacemakerNotifier", t);

                pacemakerNotifier.context.unbindService(pacemakerNotifier);
                pacemakerNotifier.serviceMessenger = null;
            }
        }

        if (!sendOk) {
            synchronized (pacemakerNotifier.pendingMessages) {
                Bundle encryptData = new Bundle();
                encryptData.putString("needEncrypt", needEncrypt);
                pacemakerNotifier.pendingMessages.append(1036, encryptData);
            }
            if (pacemakerNotifier.bindingPending.compareAndSet(false, true)) {
                Intent intent = new Intent(pacemakerNotifier.context, DeviceService.class);
                pacemakerNotifier.context.bindService(intent, pacemakerNotifier, Context.BIND_AUTO_CREATE);
            }
        }
    }
}
