/*
 * Integer result codes and messages shared by the RPC stream and client; execute maps 5001 through
 * 5004 to distinct HttpException codes and sends every other code, including 5000, to its default
 * branch.
 */
package com.alipay.android.iot.iotsdk.transport.rpc.bifrost;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public interface BifrostRpcResultCode {
    //初始值
    int RESULT_CODE_INIT = 0;

    //等待请求超时
    int TASK_WAIT_TIME_OUT_ERROR = 5000;
    String TASK_WAIT_TIME_OUT_MSG = "Rpc task wait timeout.";

    //线程异常中断
    int TASK_THREAD_INTERRUPTED_ERROR = 5001;
    String TASK_THREAD_INTERRUPTED_ERROR_MSG = "Rpc thread interrupted error.";

    //JNI逻辑异常
    int NATIVE_LOGIC_ERROR = 5002;
    String NATIVE_LOGIC_ERROR_MSG = "Native logic error.";

    int ERROR_TYPE_BIFROST_SSL_ERROR = 127;
    int SSL_ERROR = 5003;

    /**
     * Has no message constant; the exception's own message is used instead.
     */
    int SOCKET_ERROR = 5004;
}
