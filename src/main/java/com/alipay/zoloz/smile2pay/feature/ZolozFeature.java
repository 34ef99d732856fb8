/*
 * Runs face-feature operations (load, insert, remove, release and reorder) against an
 * ISmile2PayService and turns each asynchronous reply into a Smile2PayResponse. One shared
 * instance holds all state: the latest request's callback and, for load and insert, a
 * shared-memory region carrying the marshalled FeatureListInfo. Each request stores its callback,
 * then calls the service with the single stub mIFeatureCallback. The stub frees the region, builds
 * a success (1000) or failure (1001) response and clears the callback. Failures found before or
 * during the call are reported at once as 1001 with FEATURE_ERROR.
 */
package com.alipay.zoloz.smile2pay.feature;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.ISmile2PayService;
import com.alipay.iot.framework.okipc.api.util.MemoryFileHelper;
import com.alipay.zoloz.smile2pay.internal.ZCodeConstants;
import com.alipay.zoloz.smile2pay.logger.Log;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import java.util.List;
import java.util.Map;

/**
 * 人脸特征相关API
 */
@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api", Level = "lib", Product = "接入层")
public class ZolozFeature {
    private static final String SHARED_MEMORY_NAME = "ZolozFeature";

    private static ZolozFeature sInstance = new ZolozFeature();

    /**
     * The descriptor and memory file of the region written by writeFeatureList stay open until a
     * reply arrives or the request fails; then releaseShareMemory closes both and sets them to
     * null.
     */
    private ParcelFileDescriptor mParcelFD;

    private MemoryFile mFeatureMF;

    /**
     * Every request method overwrites this field, so one request should be in flight at a time; a
     * reply to an earlier request would otherwise reach the newer callback.
     */
    private FeatureCallback mZolozFeatureCallback;

    /**
     * The same stub object is passed to every service call, so it cannot tell requests apart and
     * relies on mZolozFeatureCallback for routing.
     */
    private IFeatureCallback mIFeatureCallback = new IFeatureCallback.Stub() {
        @Override
        public void onResponse(Map response) {
            // Runs for every reply, including remove, release and order requests that wrote no
            // region; releaseShareMemory is then a no-op.
            releaseShareMemory();
            if (mZolozFeatureCallback != null) {
                Smile2PayResponse smile2PayResponse;
                // Removing "result" keeps it out of the map passed on as extra data. For example,
                // {result=true, n=3} gives a 1000 response carrying {n=3}, while a missing or
                // false result goes to constructFailedResponse.
                Boolean result = (Boolean) response.remove("result");
                if (result != null && result) {
                    smile2PayResponse = new Smile2PayResponse(1000, null, "", "", null, response);
                } else {
                    smile2PayResponse = constructFailedResponse(response);
                }
                Log.i("callback is:" + smile2PayResponse);
                // Cleared so each request gets at most one response. Later responses and events
                // are then dropped. Cleared before the response is handed on, so that a request
                // the caller makes on hearing it keeps its own callback.
                FeatureCallback featureCallback = mZolozFeatureCallback;
                mZolozFeatureCallback = null;
                featureCallback.response(smile2PayResponse);
            }
        }

        @Override
        public void onEvent(int code, String message) throws RemoteException {
            // Reads the field on each event, so events reach whichever callback the latest request
            // stored.
            if (mZolozFeatureCallback != null) {
                mZolozFeatureCallback.onEvent(code, message);
            }
        }
    };

    private ZolozFeature() {
    }

    /**
     * get singleton instance
     *
     * @return
     */
    public synchronized static ZolozFeature getInstance() {
        // The instance is created when the class loads; this only returns it.
        return sInstance;
    }

    /**
     * 将包含人脸特征数据库数据载入到内存中
     *
     * @param iSmile2PayService
     * @param databaseName      数据库名
     * @param featureListInfo   特征集合
     * @param featureCallback
     */
    public void loadFeature(ISmile2PayService iSmile2PayService, String databaseName, FeatureListInfo featureListInfo, FeatureCallback featureCallback) {
        // A null callback cannot be told of the failure; errorCallbackForFeature only logs in that
        // case.
        if (iSmile2PayService == null || featureCallback == null) {
            Log.e("iSmile2PayService or callback is null, fail!");
            errorCallbackForFeature(featureCallback, ZCodeConstants.FEATURE_ERROR);
            return;
        }

        // Used only for the log line below.
        int size = (featureListInfo != null && featureListInfo.faceFeatures != null) ? featureListInfo.faceFeatures.size() : 0;
        Log.d("size:" + size);

        // Stored before the service call, so a reply arriving during the call finds its callback.
        mZolozFeatureCallback = featureCallback;

        // Unlike insertFeature, a null list is allowed here: the service gets a null
        // ParcelFeatureInfo and no shared memory is created.
        if (featureListInfo == null) {
            try {
                iSmile2PayService.loadFeature(databaseName, null, mIFeatureCallback);
            } catch (RemoteException e) {
                Log.e(e);
                errorCallbackForFeature(featureCallback, ZCodeConstants.FEATURE_ERROR);
            }
            return;
        }

        // For example, if marshalling yields no bytes, writeFeatureList leaves mParcelFD null,
        // success stays false, and finally frees memory and sends one FEATURE_ERROR response. A
        // RemoteException from the service takes the same path.
        boolean success = false;
        try {
            int length = writeFeatureList(featureListInfo);
            // Checks the descriptor rather than the length, because writeFeatureList can return a
            // nonzero length after a failure that released the region.
            if (mParcelFD != null) {
                iSmile2PayService.loadFeature(databaseName, new ParcelFeatureInfo(mParcelFD, length), mIFeatureCallback);
                success = true;
            }
        } catch (Exception e) {//如果出错，处理发生与读写IO相关的一些问题,调用服务失败,需做错误处理
            Log.e(e);
        } finally {
            if (!success) {
                releaseShareMemory();
                errorCallbackForFeature(featureCallback, ZCodeConstants.FEATURE_ERROR);
            }
        }
    }

    /**
     * 释放zoloz内存中数据
     *
     * @param iSmile2PayService
     * @param name
     * @param featureCallback
     */
    public void releaseFeature(ISmile2PayService iSmile2PayService, String name, FeatureCallback featureCallback) {
        Log.d("releaseFeature()...name:" + name);
        // There are no null checks; a null service throws inside the try, and the catch turns that
        // into a FEATURE_ERROR response.
        try {
            mZolozFeatureCallback = featureCallback;
            iSmile2PayService.releaseFeature(name, mIFeatureCallback);
        } catch (Exception e) {
            errorCallbackForFeature(featureCallback, ZCodeConstants.FEATURE_ERROR);
        }
    }

    /**
     * 向用户的人脸特征数据集中增加一个或者多个特征
     *
     * @param iSmile2PayService
     * @param databaseName      数据库名
     * @param featureListInfo   特征集
     * @param featureCallback
     */
    public void insertFeature(ISmile2PayService iSmile2PayService, String databaseName, FeatureListInfo featureListInfo, FeatureCallback featureCallback) {
        // Insertion needs at least one feature; a missing or empty list is reported at once
        // without touching shared memory.
        if (iSmile2PayService == null || featureCallback == null || featureListInfo == null || featureListInfo.faceFeatures == null || featureListInfo.faceFeatures.isEmpty()) {
            Log.e("feature or callback is null, fail!");
            errorCallbackForFeature(featureCallback, ZCodeConstants.FEATURE_ERROR);
            return;
        }

        Log.d("size:" + featureListInfo.faceFeatures.size());

        boolean success = false;
        try {
            mZolozFeatureCallback = featureCallback;
            // The region written here must stay open until the reply's releaseShareMemory call.
            int length = writeFeatureList(featureListInfo);
            if (mParcelFD != null) {
                iSmile2PayService.insertFeature(databaseName, new ParcelFeatureInfo(mParcelFD, length), mIFeatureCallback);
                success = true;
            }
        } catch (Exception e) {//如果出错，处理发生与读写IO相关的一些问题,调用服务失败,需做错误处理
            Log.e(e);
        } finally {
            if (!success) {
                releaseShareMemory();
                errorCallbackForFeature(featureCallback, ZCodeConstants.FEATURE_ERROR);
            }
        }
    }

    /**
     * 删除人脸特征数据
     *
     * @param iSmile2PayService
     * @param name              数据库名
     * @param featureIDList     特征ID集合
     * @param featureCallback
     */
    public void removeFeature(ISmile2PayService iSmile2PayService, String name, List<String> featureIDList, FeatureCallback featureCallback) {
        // The IDs go straight through the binder call, so no shared memory is involved.
        if (iSmile2PayService == null || featureCallback == null || featureIDList == null || featureIDList.isEmpty()) {
            Log.e("feature or callback is null, fail!");
            errorCallbackForFeature(featureCallback, ZCodeConstants.FEATURE_ERROR);
            return;
        }

        Log.d("size:" + featureIDList.size());

        try {
            mZolozFeatureCallback = featureCallback;
            iSmile2PayService.removeFeature(name, featureIDList, mIFeatureCallback);
        } catch (Exception e) {
            errorCallbackForFeature(featureCallback, ZCodeConstants.FEATURE_ERROR);
        }
    }

    /**
     * 设置特征库顺序
     *
     * @param iSmile2PayService
     * @param orderList
     * @param featureCallback
     */
    public void setFeatureOrder(ISmile2PayService iSmile2PayService, List<String> orderList, FeatureCallback featureCallback) {
        // Like remove's ID list, the order list must be non-empty and is passed directly.
        if (iSmile2PayService == null || featureCallback == null || orderList == null || orderList.isEmpty()) {
            Log.e("feature or callback is null, fail!");
            errorCallbackForFeature(featureCallback, ZCodeConstants.FEATURE_ERROR);
            return;
        }

        Log.d("size:" + orderList.size());

        try {
            mZolozFeatureCallback = featureCallback;
            iSmile2PayService.setFeatureOrder(orderList, mIFeatureCallback);
        } catch (Exception e) {
            errorCallbackForFeature(featureCallback, ZCodeConstants.FEATURE_ERROR);
        }
    }

    /**
     * Builds a 1001 response from the zCode and its message, with no extra map, and sends it to
     * the given callback rather than through mZolozFeatureCallback.
     */
    private void errorCallbackForFeature(FeatureCallback callback, String zCode) {
        if (callback != null) {
            Log.e("callback is:1001");
            String message = ZCodeConstants.getMessage(zCode);
            Smile2PayResponse smile2PayResponse = new Smile2PayResponse(1001, null, zCode, message, null, null);
            callback.response(smile2PayResponse);
        } else {
            Log.e("callback is null");
        }
    }

    private int writeFeatureList(FeatureListInfo faceFeatureList) {
        int length = 0;
        try {
            // Frees any previous region first, so at most one region exists and a failure below
            // leaves both fields null.
            releaseShareMemory();
            byte[] rawFeatureList = ParcelUtil.marshall(faceFeatureList);
            // A null or empty byte array leaves length 0 and no descriptor, which callers treat as
            // failure.
            if (rawFeatureList != null && rawFeatureList.length > 0) {
                length = rawFeatureList.length;
                mFeatureMF = MemoryFileHelper.createMemoryFile(SHARED_MEMORY_NAME, length);
                if (mFeatureMF != null) {
                    // Turning purging off stops the system from discarding the contents before the
                    // service reads them.
                    mFeatureMF.allowPurging(false);
                    mFeatureMF.writeBytes(rawFeatureList, 0, 0, length);
                    // The descriptor is what crosses to the service; mFeatureMF is kept so the
                    // region can be closed later.
                    mParcelFD = MemoryFileHelper.getParcelFileDescriptor(mFeatureMF);
                }
            }
        } catch (Exception ex) {
            // Returns whatever length was set before the exception; the release sets mParcelFD to
            // null, and that is what callers check.
            Log.e(ex);
            releaseShareMemory();
        }
        return length;
    }

    /**
     * 释放共享内存
     */
    private void releaseShareMemory() {
        Log.i("releaseShareMemory");
        try {
            // Each field is set to null after closing, so repeated calls do nothing.
            if (mParcelFD != null) {
                mParcelFD.close();
                mParcelFD = null;
            }
            if (mFeatureMF != null) {
                mFeatureMF.close();
                mFeatureMF = null;
            }
        } catch (Exception e) {
            Log.e(e);
        }
    }

    private Smile2PayResponse constructFailedResponse(Map response) {
        // The reply must hold a FeatureResult under "featureResult" and an Integer under "code",
        // or the casts throw ClassCastException.
        FeatureResult featureResult = (FeatureResult) response.get("featureResult");
        Integer eventCode = null;
        if (featureResult != null && featureResult.extInfo != null) {
            eventCode = (Integer) featureResult.extInfo.get("code");
        }
        String zCode;
        if (eventCode != null) {
            // -8 (EVENT_CODE_SLAM_DOWN) gives MODEL_LOADING_ERROR, -9 gives
            // AUTHTOKEN_VALIDATING_ERROR, and any other code, or none, gives FEATURE_ERROR.
            if (FeatureCallback.EVENT_CODE_SLAM_DOWN == eventCode) {
                zCode = ZCodeConstants.MODEL_LOADING_ERROR;
            } else if (-9 == eventCode) {
                zCode = ZCodeConstants.AUTHTOKEN_VALIDATING_ERROR;
            } else {
                zCode = ZCodeConstants.FEATURE_ERROR;
            }
        } else {
            zCode = ZCodeConstants.FEATURE_ERROR;
        }
        String message = ZCodeConstants.getMessage(zCode);
        // The whole reply map is attached, so the caller can still read featureResult and its
        // failed IDs.
        Smile2PayResponse smile2PayResponse = new Smile2PayResponse(1001, null, zCode, message, null, response);
        return smile2PayResponse;
    }

}
