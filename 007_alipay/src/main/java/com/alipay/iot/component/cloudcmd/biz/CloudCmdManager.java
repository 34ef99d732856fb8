package com.alipay.iot.component.cloudcmd.biz;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.cloudcmd.adaptation.CloudCmdAdaptation;
import com.alipay.iot.component.cloudcmd.biz.data.CloudCmdConfig;
import com.alipay.iot.component.cloudcmd.biz.mqtt.CmdExecStatus;
import com.alipay.iot.component.cloudcmd.biz.mqtt.ExecuteCallBack;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Owns the native command engine (CloudCmdAdaptation) and runs the commands it hands back.
 */
@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CloudCmdManager {
    private static final String TAG = "CloudCmdManager";
    private static final CloudCmdManager INSTANCE = new CloudCmdManager();
    private CloudCmdAdaptation mAdaptation;
    private CloudCmdConfig mConfig;

    public static CloudCmdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, CloudCmdConfig config) {
        mConfig = config;
        if (mAdaptation == null) {
            mAdaptation = new CloudCmdAdaptation(context);
        }
    }

    public synchronized void start() {
        if (mAdaptation != null) {
            mAdaptation.start();
        }
    }

    public synchronized void stop() {
        if (mAdaptation != null) {
            mAdaptation.stop();
        }
    }

    public synchronized void unInit() {
        if (mAdaptation != null) {
            mAdaptation.unInit();
            mAdaptation = null;
        }
    }

    /** False when there is no engine to queue on; the caller then runs the task itself. */
    public boolean runInCallbackThread(Runnable task) {
        CloudCmdAdaptation adaptation = mAdaptation;
        return adaptation != null && adaptation.runInCallbackThread(task);
    }

    /**
     * Runs a verified down-command. No instruction has a Java executor in this bundle, so each is
     * answered as failed with its name; returns 0 once the answer is given, 1 for a bad content.
     */
    public int executeCloudCmd(String executionId, long bizType, String extInfo, long downTime, String sign,
                               String content, ExecuteCallBack callBack) {
        BioLog.i(TAG, "executeCloudCmd " + executionId + " bizType " + bizType);
        String name;
        try {
            name = JSONObject.parseObject(content).getString("instructionName");
        } catch (Throwable e) {
            BioLog.e(TAG, "bad content", e);
            callBack.onCommand(executionId, "", 0, CmdExecStatus.CurFail, "bad content");
            return 1;
        }
        callBack.onCommand(executionId, "", 0, CmdExecStatus.CurFail, "unsupported instruction " + name);
        return 0;
    }
}
