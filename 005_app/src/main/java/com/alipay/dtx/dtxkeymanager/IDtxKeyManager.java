/*
 * Contract shared by the key manager proxy and its remote service. It holds negative error codes,
 * transaction codes 1 to 15 passed to IBinder.transact, and the descriptor written as the
 * interface token ahead of each request.
 */
package com.alipay.dtx.dtxkeymanager;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public interface IDtxKeyManager extends android.os.IInterface {

    /**
     * The proxy produces these itself: -75 when no live service appears, -74 when transact returns
     * false, and -22 when the caller's output buffer is smaller than the payload.
     */
    int ERR_SERVER_DISCONNECT = -75;
    int ERR_BINDER_CMD = -74;
    int ERR_PARAM_VALUE = -22;

    int COMMAND_CHECK_INIT_STATUS = 1;
    int COMMAND_CHECK_DATA_STATUS = 2;
    int COMMAND_GET_TS_SN = 3;
    int COMMAND_EXECUTE_CMD = 4;
    int COMMAND_GET_HARD_TOKEN = 5;
    int COMMAND_SIGN = 6;
    int COMMAND_CRYPT = 7;
    int COMMAND_GET_SECURE_DATA = 8;
    int COMMAND_GET_TS_INFO = 9;
    int COMMAND_VERIFY = 10;
    int COMMAND_GET_VERSION = 11;
    int COMMAND_GET_DI_INFO = 12;
    int COMMAND_SET_DEVICE_INFO = 13;
    int COMMAND_RESET = 14;
    int COMMAND_KEY_MANAGER = 15;

    String DESCRIPTOR = "com.ant.RetailerService";

    boolean isServiceAvailable();

    int get_version() throws android.os.RemoteException;

    int key_manager(String cmd, String param, byte[] output, int[] nOutSize) throws android.os.RemoteException;
}
