/*
 * Request passed to BifrostRpcClientNative.notifyFeedback for one stream. By default it asks to
 * cancel the RPC (command 0) because the client timed out (reason 0).
 */
package com.alipay.android.iot.iotsdk.transport.rpc.jni;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class ResultFeedback implements Serializable {

    public long streamId;
    public long duration;

    /**
     * 理由代码
     */
    public int reasonCode = REASON_CODE_TASK_TIMEOUT;

    /**
     * Copied from the non-final static constant when the object is created, so changing
     * COMMAND_CANCEL_RPC later does not affect existing instances.
     */
    public int command = COMMAND_CANCEL_RPC;

    /**
     * 客户端超时
     */
    public static int REASON_CODE_TASK_TIMEOUT = 0;

    /**
     * 任务取消
     */
    public static int REASON_CODE_USER_CANCEL = 1;

    /**
     * 取消rpc
     */
    public static int COMMAND_CANCEL_RPC = 0;

}
