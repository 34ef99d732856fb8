/*
 * Performs one ZimInfo generation on a worker thread: it builds a map from initParams plus
 * deviceNum, asks the owner's callback for meta-info, and either records a meta-info error or
 * passes the meta-info to PrepareZimIdService.requestZimId2. It ends by notifying the owner's
 * lock, releasing a caller blocked in generateZimIdSync.
 */
package app.zim.verify;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.Smile2PayServiceImpl;

import java.util.HashMap;

/**
 * 异步生成 zimId 的内部任务，供synchronized锁和定时任务使用
 * 在线程池子调度
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class PrepareZimIdTask implements Runnable {
    private static final String TAG = "PrepareZimIdServiceImpl";
    public final JSONObject initParams;
    public final JSONObject prepareParams;
    public final PrepareZimIdService owner;

    public PrepareZimIdTask(PrepareZimIdService owner, JSONObject initParams, JSONObject prepareParams) {
        this.owner = owner;
        this.initParams = initParams;
        this.prepareParams = prepareParams;
    }

    @Override
    public void run() {
        BioLog.i(TAG, "generateZimIdInfo start");
        try {
            HashMap<String, Object> params = new HashMap();
            if (this.initParams != null && !this.initParams.isEmpty()) {
                params.putAll(this.initParams);
            }

            // Put after the initParams copy, so it overrides any deviceNum key from the caller; it
            // is null if setCallback never stored a value.
            params.put("deviceNum", this.owner.deviceSn);
            String zimMetaInfo = null;
            if (this.owner.callback != null) {
                // The stored callback must be a Smile2PayServiceImpl, or this cast throws
                // ClassCastException, which the catch below logs.
                zimMetaInfo = ((Smile2PayServiceImpl) this.owner.callback).getMetaInfo(params);
            } else {
                BioLog.e(TAG, "callback is null, can't get metaInfo");
            }
            // isEmpty treats null and empty alike, covering both a missing callback and empty
            // meta-info.
            if (TextUtils.isEmpty(zimMetaInfo)) {
                this.owner.errorCode = ZcodeConstants.ZCODE_GET_METAINFO_ERROR;
                this.owner.errorMessage = ZcodeConstants.getMessage(this.owner.errorCode);
                this.owner.logPrepareResult(false, this.owner.errorCode, this.owner.errorMessage, (JSONObject)null);
            } else {
                PrepareZimIdService.requestZimId2(owner, zimMetaInfo, this.initParams, this.prepareParams);
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }

        // Reached after any caught Exception, so a waiting generateZimIdSync is woken even on
        // failure; notify must be called while holding the monitor, hence the synchronized block.
        synchronized(this.owner.lock) {
            this.owner.lock.notify();
        }

        BioLog.i(TAG, "generateZimIdInfo end");
    }
}
