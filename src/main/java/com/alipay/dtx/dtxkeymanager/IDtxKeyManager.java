/*
 * Declares the key-manager contract implemented by DtxKeyManagerProxy: transaction codes, the
 * descriptor written as the token of each request, negative error codes, and three operations. Of
 * the codes, the proxy sends only 11 (get_version) and 15 (key_manager).
 */
package com.alipay.dtx.dtxkeymanager;

import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IDtxKeyManager extends IInterface {
    public static final int COMMAND_CHECK_DATA_STATUS = 2;
    public static final int COMMAND_CHECK_INIT_STATUS = 1;
    public static final int COMMAND_CRYPT = 7;
    public static final int COMMAND_EXECUTE_CMD = 4;
    public static final int COMMAND_GET_DI_INFO = 12;
    public static final int COMMAND_GET_HARD_TOKEN = 5;
    public static final int COMMAND_GET_SECURE_DATA = 8;
    public static final int COMMAND_GET_TS_INFO = 9;
    public static final int COMMAND_GET_TS_SN = 3;
    public static final int COMMAND_GET_VERSION = 11;
    public static final int COMMAND_KEY_MANAGER = 15;
    public static final int COMMAND_RESET = 14;
    public static final int COMMAND_SET_DEVICE_INFO = 13;
    public static final int COMMAND_SIGN = 6;
    public static final int COMMAND_VERIFY = 10;
    /**
     * DtxKeyManagerProxy writes this as the interface token at the start of every request Parcel.
     */
    public static final String DESCRIPTOR = "com.ant.RetailerService";
    /**
     * The proxy returns -74 when transact reports failure, -22 when the caller's buffer is smaller
     * than the reply length, and -75 when no live binder is found after retrying.
     */
    public static final int ERR_BINDER_CMD = -74;
    public static final int ERR_PARAM_VALUE = -22;
    public static final int ERR_SERVER_DISCONNECT = -75;

    /**
     * get retailer version
     */
    public int get_version() throws RemoteException;

    /**
     * 判断安全服务是否可用
     */
    public boolean isServiceAvailable();

    /**
     * 与安全中心交互处理
     */
    public int key_manager(String cmd, String name, byte[] out_data, int[] out_len) throws RemoteException;
}
