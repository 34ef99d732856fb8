package com.alipay.iot.component.cloudcmd.biz;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.cloudcmd.adaptation.CloudCmdAdaptation;
import com.alipay.iot.component.cloudcmd.biz.data.CloudCmdConfig;
import com.alipay.iot.component.cloudcmd.biz.mqtt.CmdExecStatus;
import com.alipay.iot.component.cloudcmd.biz.mqtt.ExecuteCallBack;
import com.alipay.iot.component.cloudcmd.biz.upload.UploadCallback;
import com.alipay.iot.component.cloudcmd.biz.upload.UploadHelper;
import com.alipay.iot.component.cloudcmd.biz.util.APM;
import com.alipay.iot.component.cloudcmd.biz.util.DeviceImportantInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Owns the native command engine (CloudCmdAdaptation) and runs the commands it hands back.
 */
@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CloudCmdManager {
    private static final String TAG = "CloudCmdManager";
    private static final CloudCmdManager INSTANCE = new CloudCmdManager();
    /** The instructions run here, each named after what it runs; the engine registers them. */
    private static final String UPLOAD = "upload";
    private static final String IMPORTANT_APM_INFO = "getImportantAPMInfo";
    private static final String PROCESS_CPU_RATE_INFO = "getProcessCpuRateInfo";
    public static final List<String> INSTRUCTIONS = Collections.unmodifiableList(Arrays.asList(UPLOAD, IMPORTANT_APM_INFO, PROCESS_CPU_RATE_INFO));
    private CloudCmdAdaptation mAdaptation;
    private CloudCmdConfig mConfig;
    private Context mContext;

    public static CloudCmdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, CloudCmdConfig config) {
        mConfig = config;
        mContext = context;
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
     * Runs a verified down-command, content {"instructionName": name, "args": {parameters}}, and answers its result:
     * an upload its progress and then the zip's cloud id, the info commands their info as JSON. An unknown instruction
     * is answered as failed with its name; returns 0 once the command is taken, 1 for a bad content.
     */
    public int executeCloudCmd(final String executionId, long bizType, String extInfo, long downTime, String sign,
                               String content, final ExecuteCallBack callBack) {
        BioLog.i(TAG, "executeCloudCmd " + executionId + " bizType " + bizType);
        String name;
        JSONObject args;
        try {
            JSONObject command = JSONObject.parseObject(content);
            name = command.getString("instructionName");
            args = command.containsKey("args") ? command.getJSONObject("args") : new JSONObject();
        } catch (Throwable e) {
            BioLog.e(TAG, "bad content", e);
            callBack.onCommand(executionId, "", 0, CmdExecStatus.CurFail, "bad content");
            return 1;
        }
        try {
            if (UPLOAD.equals(name)) {
                UploadHelper.upload(args.getString("path"), args.getString("zipPath"), args.getIntValue("maxFileSizeByMb"), new UploadCallback() {
                    @Override
                    public void onProgress(int uploadCount, int progress, long transferedBtyes, long totalBytes) {
                        callBack.onCommand(executionId, String.valueOf(progress), uploadCount, CmdExecStatus.CurSucess, "");
                    }

                    @Override
                    public void onSuccess(int uploadCount, String cloudId) {
                        callBack.onCommand(executionId, cloudId, uploadCount, CmdExecStatus.LastSucess, "");
                    }

                    @Override
                    public void onFailed(int uploadCount, String message) {
                        callBack.onCommand(executionId, "", uploadCount, CmdExecStatus.CurFail, message);
                    }
                });
            } else if (IMPORTANT_APM_INFO.equals(name)) {
                callBack.onCommand(executionId, DeviceImportantInfo.getImportantAPMInfo(mContext), 1, CmdExecStatus.LastSucess, "");
            } else if (PROCESS_CPU_RATE_INFO.equals(name)) {
                String info = JSON.toJSONString(APM.getProcessCpuRateInfo(args.getIntValue("count"), args.getIntValue("timeMs")));
                callBack.onCommand(executionId, info, 1, CmdExecStatus.LastSucess, "");
            } else {
                callBack.onCommand(executionId, "", 0, CmdExecStatus.CurFail, "unsupported instruction " + name);
            }
        } catch (Throwable e) {
            BioLog.e(TAG, name + " failed", e);
            callBack.onCommand(executionId, "", 0, CmdExecStatus.CurFail, name + " failed " + e);
        }
        return 0;
    }
}
