/*
 * Decides whether the device's apdid token needs refreshing, and if so collects device data,
 * uploads it through RpcService and stores the server's reply. initApdid wraps the flow: it
 * initializes logging with tid and utdid from the input map, runs mainProcess and then uploads
 * logs, turning any exception into a fixed error code. needUpdate compares a hash of static device
 * info and the token's validity against stored values. While the time window is closed, it only
 * checks whether a local token exists. A successful upload saves the token and hash under the app
 * name and under a shared "public" entry, then records the validity time.
 */
package com.alipay.deviceid.apdid.apdid;

import android.content.Context;

import com.alipay.deviceid.apdid.collector.DeviceDataManager;
import com.alipay.deviceid.apdid.common.stun.StunClient;
import com.alipay.deviceid.apdid.config.PersistConfig;
import com.alipay.deviceid.apdid.javani.ApseExport;
import com.alipay.deviceid.apdid.logger.LogClient;
import com.alipay.deviceid.apdid.network.model.RequestModel;
import com.alipay.deviceid.apdid.network.model.ResponseModel;
import com.alipay.deviceid.apdid.network.service.impl.RpcService;
import com.alipay.deviceid.apdid.network.tool.ConvertTool;
import com.alipay.deviceid.apdid.network.tool.RpcConf;
import com.alipay.deviceid.apdid.storage.StorageManager;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.deviceid.tool.status.ServerStatus;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Apdid功能入口
 * 
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
public class ApdidManager {
    private Context mContext = null;
    private RpcService mRpcService = null;
    private RpcConf mRpcConf = null;

    private static ApdidManager mInstance = null;

    private ApdidManager(Context mContext) {
        this.mContext = mContext;
        mRpcConf = RpcConf.getInstance();
        mRpcService = RpcService.getInstance(mContext);
    }

    /**
     * Only the first caller's context is kept.
     */
    public static ApdidManager getInstance(Context mContext) {
        if(mInstance == null) {
            synchronized (ApdidManager.class) {
                if(mInstance == null) {
                    mInstance = new ApdidManager(mContext);
                }
            }
        }
        return mInstance;
    }

    /**
     * initialize ApdidClient
     */
    public int initApdid(Map<String, String> map, boolean fetchLocal) {
        int code;
        try {
            String tid = StringTool.getValue(map, "tid");
            String utdid = StringTool.getValue(map, "utdid");

            LogClient.init(mContext, tid, utdid, "");
            code = mainProcess(map, fetchLocal);

            // Log upload runs only when mainProcess returns normally; if it throws, this step is
            // skipped and the fixed error code is returned.
            LogClient.uploadLog(mContext, mRpcService);
        } catch (Exception e) {
            LogClient.write("init apdid error", e);
            Logger.e("init apdid error", e);
            code = -2097151656;
        }
        return code;
    }

    /**
     * Starts at true, and the checks run in order, each logging its reason. Only an open window
     * with an unchanged hash, a valid token and a non-blank stored token yields false.
     */
    private boolean needUpdate(Map<String, String> map, String appName) {
        boolean needUpdateApdid = true;
        // 数据校验，判断是否需要联网请求并采集数据
        Logger.i("begin to validate device info");

        // 0.判断时间窗口
        if(ApdidTool.isWindowClosed()) {
            needUpdateApdid = needUpdateApdid_11(appName);
        } else {
            // 1.判断硬件是否变更
            String newHashCode = DeviceDataManager.getInstance().calculateStaticInfoHash(mContext, map);
            String oldHashCode = StorageManager.getDeviceHashValue(mContext, appName);
            boolean infoChange = !StringTool.equals(newHashCode, oldHashCode);
            Logger.i("device static hash: {old:" + oldHashCode + ", new:" + newHashCode + "}");

            if(infoChange) {
                Logger.w("device static info changed");
            } else if(!ApdidTool.isTokenValid(mContext, appName)) {
                Logger.i("local apdid and apdidToken is out of date, prepare to upload data to server");
            } else if(StringTool.isBlank(getLocalApdidToken(appName))) {
                // apdidToken非法
                Logger.i("apdidToken is empty, prepare to upload data to server");
            } else {
                Logger.i("finished data verify, don't need to upload data to server");
                needUpdateApdid = false;
            }
        }

        return needUpdateApdid;
    }

    // 时间窗口关闭时，仅在本地apdidToken为空时更新
    private boolean needUpdateApdid_11(String appName) {
        // In the closed window, hash changes and expiry are ignored; only a blank local token
        // forces an upload.
        boolean needUpdate = false;
        if(StringTool.isBlank(getLocalApdidToken(appName))) {
            Logger.w("rush hour, but apdidToken is empty, prepare to upload data to server.");
            needUpdate = true;
        }
        return needUpdate;
    }

    private int mainProcess(Map<String, String> map, boolean fetchLocal) {
        int code = 0;
        // appName selects which stored token, hash and validity time are read and written.
        String appName = StringTool.getValue(map, "appName");
        boolean needUpdateApdid = needUpdate(map, appName);
        // fetchLocal forces collection and upload even when needUpdate reports that the stored
        // token is current.
        if(needUpdateApdid || fetchLocal) {
            // 2.异步线程获取公网地址和端口
            StunClient.getInstance(mContext).getMappedAddressAsync();

            // 3.若需要更新Apdid，则请求服务端
            Logger.i("prepare to collect data and send data to server");
            // Returns null when anything inside collection or sending throws.
            ResponseModel responseModel = collectAndSendData(map);

            // 4.处理结果
            if(responseModel == null) {
                Logger.e("data upload internal e");
                // A failed upload counts as an error only when no local token exists; with a
                // stored token, code stays 0.
                if(StringTool.isBlank(getLocalApdidToken(appName))) {
                    code = -2097151658;
                }
            } else {
                ServerStatus status = responseModel.getServerStatus();
                if(status.equals(ServerStatus.SUCCESS)) {
                    saveToStorage(appName, responseModel, map);
                    Logger.i("data upload success, are you crazy!!!");
                } else {
                    // Folds the server status into a negative result code; for example, a status
                    // code of -3 gives 0x83000500 | 3 = 0x83000503.
                    code = 0x83000500 | Math.abs(status.getCode());
                    Logger.e("data upload failed:" + status.toString());
                }
            }
        } else {
            Logger.i("no need update apdid token");
        }
        return code;
    }

    private ResponseModel collectAndSendData(Map<String, String> param) {
        ResponseModel responseModel = null;
        try {
            // Building the request, packing through ApseExport and sending all run inside the try,
            // so any Throwable, errors included, is logged and leaves responseModel null.
            RequestModel requestModel = ApdidModel.getUploadData(mContext, param);
            responseModel = mRpcService.uploadDeviceData(requestModel,
                    new ConvertTool.ConvertCB() {
                        @Override
                        public byte[] packData(String data) {
                            return ApseExport.getInstance(mContext).packDeviceData(data);
                        }
                    });
        } catch (Throwable exception) {
            LogClient.write("collect and send device data error", exception);
            Logger.e("collect and send device data error", exception);
        }

        return responseModel;
    }

    /**
     * Saves the server switches first, then the token and static-info hash for appName, then the
     * same values under "public", then the current time as the validity stamp. The hash is
     * recomputed from param here rather than reused from needUpdate.
     */
    private void saveToStorage(String appName, ResponseModel responseModel, Map<String, String> param) {
        // 本地存储上传日志的开关
        PersistConfig.saveLogSwitch(mContext, responseModel.getLogSwitch());
        PersistConfig.saveWebRtcUrl(mContext, responseModel.getWebrtcUrl());

        // 存文件数据
        StorageManager.saveApdidToken(mContext, appName, responseModel.getToken());
        StorageManager.printStorageInfo(mContext, appName);
        StorageManager.saveDeviceHashValue(mContext, appName, DeviceDataManager.getInstance()
                .calculateStaticInfoHash(mContext, param));

        // 新增一个应用维度，方便切换应用时，不用重复采集
        StorageManager.saveApdidToken(mContext, "public", responseModel.getToken());
        StorageManager.saveDeviceHashValue(mContext,"public", DeviceDataManager
                .getInstance().calculateStaticInfoHash(mContext, param));

        // 存时间种子
        PersistConfig.saveApdidValidTime(mContext, appName, System.currentTimeMillis());
    }

    /**
     * Never returns null: a blank stored value and any Throwable during the read both give the
     * empty string.
     */
    public String getLocalApdidToken(String appName) {
        String value = "";
        try {
            String apdidToken = StorageManager.getApdidToken(mContext, appName);
            if(!StringTool.isBlank(apdidToken)) {
                value = apdidToken;
            }
        } catch (Throwable exception) {
            Logger.e(exception);
        }
        return value;
    }

}
