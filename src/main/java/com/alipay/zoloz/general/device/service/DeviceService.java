/*
 * Android service that exposes a Messenger backed by a DeviceServiceHandler, and owns one
 * Pacemaker that drives named heartbeat sync tasks. onCreate builds the handler and messenger,
 * which onBind depends on. createPacemaker builds the Pacemaker once, attaches an RPC decorator
 * that adds component and camera details, and registers eight tasks. startPacemaker starts it only
 * if it exists, and onDestroy stops it and drops the reference.
 */
package com.alipay.zoloz.general.device.service;

import app.barcode.sync.AppLogTask;
import app.barcode.sync.BarcodeSyncTask;
import app.barcode.sync.BizAuthTask;
import app.barcode.sync.BizConfigTask;
import app.barcode.sync.BizInfoTask;
import app.barcode.sync.BizTagsTask;
import app.barcode.sync.DeviceStatsTask;
import app.barcode.sync.FeatureTask;
import app.device.handler.DeviceServiceHandler;
import app.notify.HeartbeatRpc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MachineInfo;
import com.alipay.iot.scanfaceservice.zim.rpc.ldc.RpcLdc;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.DTXInitStatus;
import com.alipay.zoloz.eagle.FaceSDKInfo;
import com.alipay.zoloz.general.device.heartbeat.Pacemaker;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DeviceService extends Service {
    public static final String TAG = "DeviceService";
    public DeviceServiceHandler handler;
    public Messenger messenger;
    public Pacemaker mPacemaker;

    public DeviceService() {
        BioLog.d(TAG, "new DeviceService()");
    }

    /**
     * Only the first call with mPacemaker still null builds anything, checked again under the
     * lock; later calls ignore all their arguments. faceSDKInfo is dereferenced, so it must not be
     * null.
     */
    public void createPacemaker(DTXInitStatus dTXInitStatus, FaceSDKInfo faceSDKInfo, String apdidToken, String pacemakerParam, String deviceNum, HashMap<String, String> featureVersions, String groupId, String merchantId, final String partnerId, String isvPid, String logicGroupId, String featureBizParam, String authParam, String pacemakerExtra, String bizInfoParam) {
        if (this.mPacemaker == null) {
            synchronized (this) {
                if (this.mPacemaker == null) {
                    Context applicationContext = getApplicationContext();
                    Pacemaker pacemaker = new Pacemaker(applicationContext, faceSDKInfo.workingDctBehaviorVersion, faceSDKInfo.workingRiskControlVersion, apdidToken, pacemakerParam, deviceNum, merchantId, partnerId, isvPid, pacemakerExtra);
                    this.mPacemaker = pacemaker;
                    pacemaker.setRpcDecorator(new Pacemaker.PacemakerRpcDecorator() {
                        @Override // com.alipay.zoloz.general.device.heartbeat.Pacemaker.PacemakerRpcDecorator
                        public Map<String, String> appendRequestParams() {
                            // A new map is built per call, so camera details are read from
                            // MachineInfo each time parameters are appended.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("bundleInfo", HeartbeatRpc.getComponentVersions());
                            params.put("cameraVer", MachineInfo.getInstance().getCameraVer());
                            params.put("cameraName", MachineInfo.getInstance().getCameraName());
                            params.put("cameraModel", MachineInfo.getInstance().getCameraModel());
                            params.put("cameraDriveVer", MachineInfo.getInstance().getCameraDriveVer());
                            return params;
                        }

                        @Override // com.alipay.zoloz.general.device.heartbeat.Pacemaker.PacemakerRpcDecorator
                        public void decorate(RpcProxyContext rpcProxyContext) {
                            // Applies RpcLdc.setInitRpcLdc with true to each RPC context the
                            // Pacemaker passes in.
                            RpcLdc.setInitRpcLdc(rpcProxyContext, true);
                        }
                    });
                    AppLogTask appLogTask = new AppLogTask(applicationContext);
                    this.mPacemaker.register("applog", appLogTask);
                    // Kept in a local because FeatureTask also receives this same task instance.
                    BizConfigTask bizConfigTask = new BizConfigTask(applicationContext, groupId);
                    this.mPacemaker.register("bizconfig", bizConfigTask);
                    this.mPacemaker.register("bizauth", new BizAuthTask(applicationContext, partnerId, authParam));
                    this.mPacemaker.register("device", new DeviceStatsTask(applicationContext));
                    this.mPacemaker.register("features", new FeatureTask(applicationContext, dTXInitStatus, faceSDKInfo, featureVersions, groupId, merchantId, isvPid, bizConfigTask, logicGroupId, featureBizParam));
                    this.mPacemaker.register("barcodes", new BarcodeSyncTask(applicationContext));
                    this.mPacemaker.register("biztags", new BizTagsTask(applicationContext, logicGroupId, partnerId));
                    this.mPacemaker.register("bizinfo", new BizInfoTask(applicationContext, groupId, logicGroupId, partnerId, featureBizParam, bizInfoParam, faceSDKInfo));
                    // A null featureVersions map is logged as "null"; otherwise its entries are
                    // joined with commas.
                    BioLog.w(TAG, "Pacemaker.create() : apdidToken=" + apdidToken + ", deviceNum=" + deviceNum + ", featureVersions=[" + (featureVersions == null ? "null" : TextUtils.join(",", featureVersions.entrySet())) + "], groupId=" + groupId + ", merchantId=" + merchantId + ", partnerId=" + partnerId + ", isvPid=" + isvPid + ", logicGroupId=" + logicGroupId);
                }
            }
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Depends on onCreate having already built the messenger.
        return this.messenger.getBinder();
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        BioLog.i(TAG, "DeviceService.onCreate()");
        // Messages are handled on the looper of ThreadUtils' background handler.
        DeviceServiceHandler deviceServiceHandler = new DeviceServiceHandler(this, ThreadUtils.getBackgroundHandler().getLooper());
        this.handler = deviceServiceHandler;
        this.messenger = new Messenger(deviceServiceHandler);
    }

    @Override // android.app.Service
    public void onDestroy() {
        BioLog.i(TAG, "DeviceService.onDestroy()");
        Pacemaker pacemaker = this.mPacemaker;
        if (pacemaker != null) {
            // Cleared after stopping, so startPacemaker becomes a no-op and a later
            // createPacemaker can build a new one.
            pacemaker.stop();
            this.mPacemaker = null;
        }
        super.onDestroy();
    }

    /**
     * Does nothing until createPacemaker has run.
     */
    public void startPacemaker() {
        Pacemaker pacemaker = this.mPacemaker;
        if (pacemaker != null) {
            pacemaker.start();
        }
    }
}
