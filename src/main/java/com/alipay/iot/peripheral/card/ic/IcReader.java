/*
 * Wraps a card reader that lives in a separate Android service, reached by binding to it, and
 * turns each reader operation into a synchronous call that returns an int status code. The private
 * constructor starts binding through the inherited bind check. When the connection arrives, the
 * service proxy is stored, the callback stub is registered, the inherited device record is
 * refreshed, and the listener receives this instance. Every public operation first checks for a
 * live proxy and a valid id, then forwards the id and its arguments to the proxy. destroy
 * unregisters the callback and drops the listener before handing off to the base class.
 */
package com.alipay.iot.peripheral.card.ic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.peripheral.card.CardReaderInfo;
import com.alipay.iot.peripheral.device.Device;
import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.service.IIcCallback;
import com.alipay.iot.peripheral.service.IIcService;
import com.alipay.iot.iohub.CustomLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * Instances come only from create, which keeps no reference, so a caller gets the reader through
 * its listener's onServiceConnected(IcReader) call.
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class IcReader extends Device {
    private static final String TAG = IcReader.class.getSimpleName();

    /**
     * doBind sets this package on the bind intent, so only a service in this package can satisfy
     * it.
     */
    private static final String PACKAGE_NAME = "com.alipay.iot.connect";

    /**
     * The intent action is paired with PACKAGE_NAME in doBind; the target service must declare
     * this action in its intent filter or the bind finds nothing.
     */
    private static final String ACTION_NAME = "com.alipay.iot.service.IcService";

    /**
     * Any value other than SUCCESS is a failure code, either produced locally by the wrappers or
     * passed through from the service unchanged.
     */
    public static final int SUCCESS = 0;

    /**
     * Every failure code except ERROR_UNKNOWN is ERROR_BASE plus an offset. For example,
     * ERROR_PARAMETER is 5001 and ERROR_DO_DEBIT_FAILED is 5017, and the later groups sit at
     * 5101–5106, 5201–5209, 5301–5311, 5401–5409 and 5501–5502.
     */
    public static final int ERROR_BASE = 5000;
    /**
     * Each int code is paired with an ERROR_STRING_ constant that has the same suffix and holds
     * its message text, so adding a code means adding both.
     */
    public static final int ERROR_PARAMETER = ERROR_BASE + 1;             /*参数错误*/
    public static final String ERROR_STRING_PARAMETER = "参数错误";
    /**
     * Every wrapper returns this code (5002) on its own, without calling the service, whenever
     * there is no proxy or mId is -1.
     */
    public static final int ERROR_NOT_FOUND = ERROR_BASE + 2;             /*未找到设备*/
    public static final String ERROR_STRING_NOT_FOUND = "未找到设备";
    public static final int ERROR_NOT_SUPPORT = ERROR_BASE + 3;           /*读卡器型号不支持*/
    public static final String ERROR_STRING_NOT_SUPPORT = "读卡器型号不支持";
    public static final int ERROR_CONNECT_FAIL = ERROR_BASE + 4;          /*连接读卡器失败*/
    public static final String ERROR_STRING_CONNECT_FAIL = "连接读卡器失败";
    public static final int ERROR_NO_PERMISSION = ERROR_BASE + 5;         /*无访问权限*/
    public static final String ERROR_STRING_NO_PERMISSION = "无访问权限";
    public static final int ERROR_OPERATE_FAIL = ERROR_BASE + 6;          /*操作失败*/
    public static final String ERROR_STRING_OPERATE_FAIL = "操作失败";
    /**
     * Every wrapper returns this code (5007) when the binder call throws RemoteException.
     */
    public static final int ERROR_ALREADY_DISCONNECT = ERROR_BASE + 7;    /*设备已断开*/
    public static final String ERROR_STRING_ALREADY_DISCONNECT = "设备已断开";
    public static final int ERROR_CMD_NOT_SUPPORT = ERROR_BASE + 8;       /*指令不支持*/
    public static final String ERROR_STRING_CMD_NOT_SUPPORT = "指令不支持";
    public static final int ERROR_INVALID_COMMAND = ERROR_BASE + 9;       /*无效命令*/
    public static final String ERROR_STRING_INVALID_COMMAND = "无效命令";
    public static final int ERROR_PORT_NOT_OPEN = ERROR_BASE + 10;        /*设备端口未打开*/
    public static final String ERROR_STRING_PORT_NOT_OPEN = "设备端口未打开";
    public static final int ERROR_READ_CARD_FAILED = ERROR_BASE + 11;     /*读卡失败*/
    public static final String ERROR_STRING_READ_CARD_FAILED = "读卡失败";
    public static final int ERROR_WRITE_CARD_FAILED = ERROR_BASE + 12;    /*写卡失败*/
    public static final String ERROR_STRING_WRITE_CARD_FAILED = "写卡失败";
    public static final int ERROR_VERIFY_PIN_FAILED = ERROR_BASE + 13;    /*PIN校验失败*/
    public static final String ERROR_STRING_VERIFY_PIN_FAILED = "PIN校验失败";
    public static final int ERROR_CHANGE_PIN_FAILED = ERROR_BASE + 14;    /*PIN修改失败*/
    public static final String ERROR_STRING_CHANGE_PIN_FAILED = "PIN修改失败";
    public static final int ERROR_RELOAD_PIN_FAILED = ERROR_BASE + 15;    /*PIN重置失败*/
    public static final String ERROR_STRING_RELOAD_PIN_FAILED = "PIN重置失败";
    public static final int ERROR_UNBLOCK_PIN_FAILED = ERROR_BASE + 16;   /*PIN解锁失败*/
    public static final String ERROR_STRING_UNBLOCK_PIN_FAILED = "PIN解锁失败";
    public static final int ERROR_DO_DEBIT_FAILED = ERROR_BASE + 17;      /*消费交易失败*/
    public static final String ERROR_STRING_DO_DEBIT_FAILED = "消费交易失败";

    /**
     * Unlike the other codes, this one is a literal 5999 and is not derived from ERROR_BASE, so
     * changing ERROR_BASE leaves it unchanged.
     */
    public static final int ERROR_UNKNOWN = 5999;                         /*未知错误*/
    public static final String ERROR_STRING_UNKNOWN = "未知错误";

    /**
     * PIN类型
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    public enum PinType {
        PIN_READ(0),
        PIN_WRITE(1),
        UNKNOWN(-1);

        /**
         * The int carried across the service interface; the wrappers take plain ints, so callers
         * pass getValue() rather than the enum.
         */
        private final int type;

        PinType(final int value) {
            type = value;
        }

        public final int getValue() {
            return type;
        }

        /**
         * Only 0 and 1 map to real constants; any other input, including -1, gives UNKNOWN, so
         * fromValue(getValue()) returns the same constant for all three.
         */
        public static PinType fromValue(final int value) {
            switch (value) {
                case 0:
                    return PIN_READ;
                case 1:
                    return PIN_WRITE;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * 读卡时Zone类型
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    public enum ZoneType {
        /**
         * The codes run in three contiguous blocks grouped by name prefix: 1–3 for SLE4442, 4–15
         * for AT88SC102 and 16–25 for AT88SC1608.
         */
        SLE4442_ZONE_TYPE_MZ(1),                /*!< 主存区      */
        SLE4442_ZONE_TYPE_PZ(2),                /*!< pin密码区        */
        SLE4442_ZONE_TYPE_SZ(3),                /*!< 加密存储区        */

        AT88SC102_ZONE_TYPE_FZ(4),      /*!< 保险丝区       */
        AT88SC102_ZONE_TYPE_IZ(5),      /*!< ID区          */
        AT88SC102_ZONE_TYPE_SC(6),      /*!< 安全码区         */
        AT88SC102_ZONE_TYPE_SCAC(7),    /*!< 安全码访问控制区  */
        AT88SC102_ZONE_TYPE_CPZ(8),     /*!< 配置存储区       */
        AT88SC102_ZONE_TYPE_AZ1(9),     /*!< 应用区1          */
        AT88SC102_ZONE_TYPE_EZ1(10),    /*!< 增强区1          */
        AT88SC102_ZONE_TYPE_AZ2(11),    /*!< 应用区2          */
        AT88SC102_ZONE_TYPE_EZ2(12),    /*!< 增强区2         */
        AT88SC102_ZONE_TYPE_EC(13),     /*!< 加密计数器区   */
        AT88SC102_ZONE_TYPE_MTZ(14),    /*!< 制造测试区       */
        AT88SC102_ZONE_TYPE_FUSE(15),   /*!< 熔线区         */

        AT88SC1608_ZONE_TYPE_UZ0(16),     /*!< 用户区 0      */
        AT88SC1608_ZONE_TYPE_UZ1(17),     /*!< 用户区 1      */
        AT88SC1608_ZONE_TYPE_UZ2(18),     /*!< 用户区 2      */
        AT88SC1608_ZONE_TYPE_UZ3(19),     /*!< 用户区 3      */
        AT88SC1608_ZONE_TYPE_UZ4(20),     /*!< 用户区 4      */
        AT88SC1608_ZONE_TYPE_UZ5(21),     /*!< 用户区 5      */
        AT88SC1608_ZONE_TYPE_UZ6(22),     /*!< 用户区 6      */
        AT88SC1608_ZONE_TYPE_UZ7(23),     /*!< 用户区 7      */
        AT88SC1608_ZONE_TYPE_CZ(24),      /*!< 配置存储区     */
        AT88SC1608_ZONE_TYPE_FZ(25),      /*!< 保险丝区      */

        UNKNOWN(-1);

        /**
         * Same role as PinType's type: this is the number the wrappers' zoneType parameters
         * expect.
         */
        private final int type;

        ZoneType(final int value) {
            type = value;
        }

        public final int getValue() {
            return type;
        }

        /**
         * Each value from 1 to 25 maps to exactly one constant. For example, fromValue(16) gives
         * AT88SC1608_ZONE_TYPE_UZ0, while 0, negative values and 26 or more give UNKNOWN. A new
         * constant needs both an enum entry and a case here, or it will decode as UNKNOWN.
         */
        public static ZoneType fromValue(final int value) {
            switch (value) {
                case 1:
                    return SLE4442_ZONE_TYPE_MZ;
                case 2:
                    return SLE4442_ZONE_TYPE_PZ;
                case 3:
                    return SLE4442_ZONE_TYPE_SZ;
                case 4:
                    return AT88SC102_ZONE_TYPE_FZ;
                case 5:
                    return AT88SC102_ZONE_TYPE_IZ;
                case 6:
                    return AT88SC102_ZONE_TYPE_SC;
                case 7:
                    return AT88SC102_ZONE_TYPE_SCAC;
                case 8:
                    return AT88SC102_ZONE_TYPE_CPZ;
                case 9:
                    return AT88SC102_ZONE_TYPE_AZ1;
                case 10:
                    return AT88SC102_ZONE_TYPE_EZ1;
                case 11:
                    return AT88SC102_ZONE_TYPE_AZ2;
                case 12:
                    return AT88SC102_ZONE_TYPE_EZ2;
                case 13:
                    return AT88SC102_ZONE_TYPE_EC;
                case 14:
                    return AT88SC102_ZONE_TYPE_MTZ;
                case 15:
                    return AT88SC102_ZONE_TYPE_FUSE;
                case 16:
                    return AT88SC1608_ZONE_TYPE_UZ0;
                case 17:
                    return AT88SC1608_ZONE_TYPE_UZ1;
                case 18:
                    return AT88SC1608_ZONE_TYPE_UZ2;
                case 19:
                    return AT88SC1608_ZONE_TYPE_UZ3;
                case 20:
                    return AT88SC1608_ZONE_TYPE_UZ4;
                case 21:
                    return AT88SC1608_ZONE_TYPE_UZ5;
                case 22:
                    return AT88SC1608_ZONE_TYPE_UZ6;
                case 23:
                    return AT88SC1608_ZONE_TYPE_UZ7;
                case 24:
                    return AT88SC1608_ZONE_TYPE_CZ;
                case 25:
                    return AT88SC1608_ZONE_TYPE_FZ;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * 卡类型
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    public enum CardType {
        SLE4442(1),
        AT24C02(2),
        AT88SC1608(3),
        AT88SC102(4),
        CPU(5),
        AT24C16(6),
        AT88SC153(7),
        MIFARE(8),
        UNKNOWN(-1);

        /**
         * This number is what the wrappers' type parameter carries, for example CPU.getValue() is
         * 5.
         */
        private final int type;

        CardType(final int value) {
            type = value;
        }

        public final int getValue() {
            return type;
        }

        /**
         * Values 1–8 map to the eight card constants, and anything else, such as 9 or -1, gives
         * UNKNOWN.
         */
        public static CardType fromValue(final int value) {
            switch (value) {
                case 1:
                    return SLE4442;
                case 2:
                    return AT24C02;
                case 3:
                    return AT88SC1608;
                case 4:
                    return AT88SC102;
                case 5:
                    return CPU;
                case 6:
                    return AT24C16;
                case 7:
                    return AT88SC153;
                case 8:
                    return MIFARE;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Codes 5401–5409 form the PIN-operation group. Here each string is simply the constant's own
     * suffix text; for example, ERROR_STRING_ERR_MC_OPERATE_PIN_SW_NULL is
     * "ERR_MC_OPERATE_PIN_SW_NULL".
     */
    public static final int ERROR_ERR_MC_OPERATE_PIN_SW_NULL = ERROR_BASE + 401;
    public static final String ERROR_STRING_ERR_MC_OPERATE_PIN_SW_NULL = "ERR_MC_OPERATE_PIN_SW_NULL";
    public static final int ERROR_ERR_MC_OPERATE_PIN_FAILED_VERIFICATION_WITH_RETRY_LEFT = ERROR_BASE + 402;
    public static final String ERROR_STRING_ERR_MC_OPERATE_PIN_FAILED_VERIFICATION_WITH_RETRY_LEFT = "ERR_MC_OPERATE_PIN_FAILED_VERIFICATION_WITH_RETRY_LEFT";
    public static final int ERROR_ERR_MC_OPERATE_PIN_WRITE_EEPROM = ERROR_BASE + 403;
    public static final String ERROR_STRING_ERR_MC_OPERATE_PIN_WRITE_EEPROM = "ERR_MC_OPERATE_PIN_WRITE_EEPROM";
    public static final int ERROR_ERR_MC_OPERATE_PIN_INVALID_PIN_LENGTH = ERROR_BASE + 404;
    public static final String ERROR_STRING_ERR_MC_OPERATE_PIN_INVALID_PIN_LENGTH = "ERR_MC_OPERATE_PIN_INVALID_PIN_LENGTH";
    public static final int ERROR_ERR_MC_OPERATE_PIN_INVALID_ADDRESS = ERROR_BASE + 405;
    public static final String ERROR_STRING_ERR_MC_OPERATE_PIN_INVALID_ADDRESS = "ERR_MC_OPERATE_PIN_INVALID_ADDRESS";
    public static final int ERROR_ERR_MC_OPERATE_PIN_UNSATISFACTORY_SECURITY = ERROR_BASE + 406;
    public static final String ERROR_STRING_ERR_MC_OPERATE_PIN_UNSATISFACTORY_SECURITY = "ERR_MC_OPERATE_PIN_UNSATISFACTORY_SECURITY";
    public static final int ERROR_ERR_MC_OPERATE_PIN_WRONG_USER_PIN = ERROR_BASE + 407;
    public static final String ERROR_STRING_ERR_MC_OPERATE_PIN_WRONG_USER_PIN = "ERR_MC_OPERATE_PIN_WRONG_USER_PIN";
    public static final int ERROR_ERR_MC_OPERATE_PIN_COMM_TIMEOUT = ERROR_BASE + 408;
    public static final String ERROR_STRING_ERR_MC_OPERATE_PIN_COMM_TIMEOUT = "ERR_MC_OPERATE_PIN_COMM_TIMEOUT";
    public static final int ERROR_ERR_MC_OPERATE_PIN_SW_NOT_9000 = ERROR_BASE + 409;
    public static final String ERROR_STRING_ERR_MC_OPERATE_PIN_SW_NOT_9000 = "ERR_MC_OPERATE_PIN_SW_NOT_9000";


    /**
     * Codes 5201–5209 form the read group, with the same rule that each string repeats the
     * constant suffix.
     */
    public static final int ERROR_ERR_MC_READ_EXCEED_MAX_LENGTH = ERROR_BASE + 201;
    public static final String ERROR_STRING_ERR_MC_READ_EXCEED_MAX_LENGTH = "ERR_MC_READ_EXCEED_MAX_LENGTH";
    public static final int ERROR_ERR_MC_READ_SW_NULL = ERROR_BASE + 202;
    public static final String ERROR_STRING_ERR_MC_READ_SW_NULL = "ERR_MC_READ_SW_NULL";
    public static final int ERROR_ERR_MC_READ_DATA_NULL = ERROR_BASE + 203;
    public static final String ERROR_STRING_ERR_MC_READ_DATA_NULL = "ERR_MC_READ_DATA_NULL";
    public static final int ERROR_ERR_MC_READ_EXCEED_CARD_PREDEFINED_SPACE = ERROR_BASE + 204;
    public static final String ERROR_STRING_ERR_MC_READ_EXCEED_CARD_PREDEFINED_SPACE = "ERR_MC_READ_EXCEED_CARD_PREDEFINED_SPACE";
    public static final int ERROR_ERR_MC_READ_INVALID_ADDRESS = ERROR_BASE + 205;
    public static final String ERROR_STRING_ERR_MC_READ_INVALID_ADDRESS = "ERR_MC_READ_INVALID_ADDRESS";
    public static final int ERROR_ERR_MC_READ_UNSATISFACTORY_SECURITY = ERROR_BASE + 206;
    public static final String ERROR_STRING_ERR_MC_READ_UNSATISFACTORY_SECURITY = "ERR_MC_READ_UNSATISFACTORY_SECURITY";
    public static final int ERROR_ERR_MC_READ_INVALID_P1P2 = ERROR_BASE + 207;
    public static final String ERROR_STRING_ERR_MC_READ_INVALID_P1P2 = "ERR_MC_READ_INVALID_P1P2";
    public static final int ERROR_ERR_MC_READ_SW_NOT_9000 = ERROR_BASE + 208;
    public static final String ERROR_STRING_ERR_MC_READ_SW_NOT_9000 = "ERR_MC_READ_SW_NOT_9000";
    public static final int ERROR_ERR_MC_READ_EXCEPTION = ERROR_BASE + 209;
    public static final String ERROR_STRING_ERR_MC_READ_EXCEPTION = "ERR_MC_READ_EXCEPTION";


    /**
     * The two PAC-read codes are 5501 and 5502.
     */
    public static final int ERROR_ERR_MC_PAC_READ = ERROR_BASE + 501;
    public static final String ERROR_STRING_ERR_MC_PAC_READ = "ERR_MC_PAC_READ";
    public static final int ERROR_ERR_MC_PAC_READ_UNKNOWN_VALUE = ERROR_BASE + 502;
    public static final String ERROR_STRING_ERR_MC_PAC_READ_UNKNOWN_VALUE = "ERR_MC_PAC_READ_UNKNOWN_VALUE";


    /**
     * Codes 5301–5311 form the write group; the offsets must stay unique across groups because
     * callers compare the raw ints.
     */
    public static final int ERROR_ERR_MC_WRITE_EXCEED_MAX_LENGTH = ERROR_BASE + 301;
    public static final String ERROR_STRING_ERR_MC_WRITE_EXCEED_MAX_LENGTH = "ERR_MC_WRITE_EXCEED_MAX_LENGTH";
    public static final int ERROR_ERR_MC_WRITE_EXCEED_RANGE = ERROR_BASE + 302;
    public static final String ERROR_STRING_ERR_MC_WRITE_EXCEED_RANGE = "ERR_MC_WRITE_EXCEED_RANGE";
    public static final int ERROR_ERR_MC_WRITE_SW_NULL = ERROR_BASE + 303;
    public static final String ERROR_STRING_ERR_MC_WRITE_SW_NULL = "ERR_MC_WRITE_SW_NULL";
    public static final int ERROR_ERR_MC_WRITE_EXCEED_CARD_PREDEFINED_SPACE = ERROR_BASE + 304;
    public static final String ERROR_STRING_ERR_MC_WRITE_EXCEED_CARD_PREDEFINED_SPACE = "ERR_MC_WRITE_EXCEED_CARD_PREDEFINED_SPACE";
    public static final int ERROR_ERR_MC_WRITE_UNSATISFACTORY_SECURITY = ERROR_BASE + 305;
    public static final String ERROR_STRING_ERR_MC_WRITE_UNSATISFACTORY_SECURITY = "ERR_MC_WRITE_UNSATISFACTORY_SECURITY";
    public static final int ERROR_ERR_MC_WRITE_BIT_WRITE_PROTECTION = ERROR_BASE + 306;
    public static final String ERROR_STRING_ERR_MC_WRITE_BIT_WRITE_PROTECTION = "ERR_MC_WRITE_BIT_WRITE_PROTECTION";
    public static final int ERROR_ERR_MC_WRITE_UNMATCH_OF_THE_DATA_AND_PROTECTED_DATA = ERROR_BASE + 307;
    public static final String ERROR_STRING_ERR_MC_WRITE_UNMATCH_OF_THE_DATA_AND_PROTECTED_DATA = "ERR_MC_WRITE_UNMATCH_OF_THE_DATA_AND_PROTECTED_DATA";
    public static final int ERROR_ERR_MC_WRITE_INVALID_P1P2 = ERROR_BASE + 308;
    public static final String ERROR_STRING_ERR_MC_WRITE_INVALID_P1P2 = "ERR_MC_WRITE_INVALID_P1P2";
    public static final int ERROR_ERR_MC_WRITE_COMM_TIMEOUT = ERROR_BASE + 309;
    public static final String ERROR_STRING_ERR_MC_WRITE_COMM_TIMEOUT = "ERR_MC_WRITE_COMM_TIMEOUT";
    public static final int ERROR_ERR_MC_WRITE_SW_NOT_9000 = ERROR_BASE + 310;
    public static final String ERROR_STRING_ERR_MC_WRITE_SW_NOT_9000 = "ERR_MC_WRITE_SW_NOT_9000";
    public static final int ERROR_ERR_MC_WRITE_EXCEPTION = ERROR_BASE + 311;
    public static final String ERROR_STRING_ERR_MC_WRITE_EXCEPTION = "ERR_MC_WRITE_EXCEPTION";

    /**
     * Codes 5101 and 5102 start the 100-offset group, and the card-type codes below continue it at
     * 5103–5106.
     */
    public static final int ERROR_ERR_INVALID_PARAMETER = ERROR_BASE + 101;
    public static final String ERROR_STRING_ERR_INVALID_PARAMETER = "ERR_INVALID_PARAMETER";
    public static final int ERROR_ERR_INVALID_CAPDU_NULL = ERROR_BASE + 102;
    public static final String ERROR_STRING_ERR_INVALID_CAPDU_NULL = "ERR_INVALID_CAPDU_NULL";

    public static final int ERROR_CARD_TYPE_ERR_CARD_NOT_FOUND = ERROR_BASE + 103;
    public static final String ERROR_STRING_CARD_TYPE_ERR_CARD_NOT_FOUND = "CARD_TYPE_ERR_CARD_NOT_FOUND";
    public static final int ERROR_CARD_TYPE_ERR_CARD_EJECTED = ERROR_BASE + 104;
    public static final String ERROR_STRING_CARD_TYPE_ERR_CARD_EJECTED = "CARD_TYPE_ERR_CARD_EJECTED";
    public static final int ERROR_CARD_TYPE_ERR_MEMORY_CARD_INSTRUCT_EXCEPTION = ERROR_BASE + 105;
    public static final String ERROR_STRING_CARD_TYPE_ERR_MEMORY_CARD_INSTRUCT_EXCEPTION = "CARD_TYPE_ERR_MEMORY_CARD_INSTRUCT_EXCEPTION";
    public static final int ERROR_CARD_TYPE_UNKNOWN = ERROR_BASE + 106;
    public static final String ERROR_STRING_CARD_TYPE_UNKNOWN = "CARD_TYPE_UNKNOWN";

    /**
     * Holds the binding callbacks handed to bindService in doBind and to unbindService in
     * doUnbind; both calls must receive this same object for the unbind to match the bind.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CustomLog.d(TAG, "IcService connected");
            // The proxy is stored first because registerCallback needs it, and because once
            // mService is non-null, needRebind reports false and the wrappers stop returning
            // ERROR_NOT_FOUND for lack of a proxy.
            mService = IIcService.Stub.asInterface(service);
            try {
                mService.registerCallback(mServiceCallback);

                // Once updateDevice has run, a null mDevice forces mId to -1, so every wrapper and
                // getCardReaderInfo then reports no reader instead of calling the service.
                updateDevice();
                if (mDevice == null) {
                    mId = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener call sits outside the try, so the listener is told on each connection
            // even if the steps above failed; this call is how create's caller receives the
            // instance.
            if (mListener != null) {
                mListener.onServiceConnected(IcReader.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CustomLog.d(TAG, "IcService disconnected");
            mService = null;
            mDevice = null;
            if (mListener != null) {
                mListener.onServiceDisConnected();
            }
        }
    };

    /**
     * Registered on connection and unregistered in destroy. Its three methods ignore the ids,
     * codes and strings they receive, so the outcome of each operation is read from the wrapper's
     * return value and array arguments.
     */
    private IIcCallback mServiceCallback = new IIcCallback.Stub() {
        @Override
        public void onSuccess(int id) {
        }

        @Override
        public void onError(int id, int err, String errStr) {
        }

        @Override
        public void onResult(int id, String result) {
        }
    };

    /**
     * Null before the first connection and after a disconnection; the wrappers read this field to
     * decide between ERROR_NOT_FOUND and a real call.
     */
    private IIcService mService;
    /**
     * Set once in the constructor and cleared in destroy, so callbacks arriving after destroy
     * reach no listener.
     */
    private IcReaderListener mListener;

    /**
     * Context and id go to the base class; the id becomes mId, which every wrapper passes to the
     * service, unless no matching device is found on connection, in which case it is reset to -1.
     */
    public static void create(Context context, int id, IcReaderListener listener) {
        CustomLog.d(TAG, "create, id: " + id);
        new IcReader(context, id, listener);
    }

    /**
     * mListener is assigned before startCheckBind, so the listener is already set by the time a
     * connection callback fires.
     */
    private IcReader(Context context, int id, IcReaderListener listener) {
        super(context, id);
        mListener = listener;

        startCheckBind();
    }

    /**
     * Returns true while there is no proxy: before the first bind completes and again after
     * onServiceDisconnected clears it.
     */
    @Override
    protected boolean needRebind() {
        return mService == null;
    }

    /**
     * Returns null if the binder call fails. mService is dereferenced without a check, so this may
     * only run while connected; with a null proxy it throws NullPointerException rather than
     * RemoteException.
     */
    @Override
    protected List<DeviceInfo> getDeviceList() {
        try {
            return mService.getCardReaderList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The action plus setPackage make up the bind target. BIND_AUTO_CREATE lets Android start the
     * service if it is not running, and the boolean result of bindService is not checked.
     */
    @Override
    protected void doBind() {
        Intent bindIntent = new Intent();
        bindIntent.setAction(ACTION_NAME);
        bindIntent.setPackage(PACKAGE_NAME);
        mContext.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * unbindService throws IllegalArgumentException for a connection that is not bound. Catching
     * it and logging makes an unbind without a prior bind, or a second unbind, harmless.
     */
    @Override
    protected void doUnbind() {
        try {
            mContext.unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            CustomLog.e(TAG, "Unable to unbind IcService", e);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns null in three cases: no proxy, no matching device (mId -1), or a failed binder call.
     * A null result therefore does not tell the caller which one happened.
     */
    public CardReaderInfo getCardReaderInfo() {
        CustomLog.d(TAG, "getDeviceInfo, mService: " + mService + ", mId: " + mId);
        if (mService == null || mId == -1) {
            return null;
        }
        try {
            return mService.getCardReaderInfo(mId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取卡类型
     *
     * @param contactless 是否为非接触卡
     * @param status      接触式卡操作状态
     * @return 错误码
     */
    public int getCardType(boolean contactless, int[] status) {
        // Every wrapper below follows this same pattern. ret starts as ERROR_NOT_SUPPORT, but each
        // path overwrites it: 5002 without a proxy or device, the service's own code after a call,
        // or 5007 if the call throws RemoteException. Only RemoteException is caught, so any other
        // exception reaches the caller.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            // contactless selects the card interface. status is an array so the service can report
            // a state alongside the returned code.
            ret = mService.getCardType(mId, contactless, status);
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed call does not clear mService. Later calls keep trying the same proxy until
            // onServiceDisconnected sets it to null.
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 获取卡ATR
     *
     * @param atr    ATR内容
     * @param length ATR长度
     * @return 错误码
     */
    public int getCardAtr(byte[] atr, int[] length) {
        // The caller supplies the atr buffer and a length holder; both go to the service as given,
        // along with mId.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            // length is an array because a plain int parameter could not carry a count back
            // alongside the returned code.
            ret = mService.getCardAtr(mId, atr, length);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 复位接触式卡，并获取ATR
     *
     * @param length1 pbOne复位得到的ATR数据长度
     * @param one     pbOne复位得到的ATR数据
     * @param length2 pbTwo复位得到的ATR数据长度
     * @return 错误码
     */
    public int reset(int[] length1, byte[] one, int[] length2) {
        // The three arguments go to the service in the same order: length1, then the one buffer,
        // then length2.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.reset(mId, length1, one, length2);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 发送APDU
     *
     * @param capdu    待发送APDU
     * @param rapdu    响应APDU
     * @param rapduLen 响应APDU长度
     * @return 错误码
     */
    public int transmitApdu(byte[] capdu, byte[] rapdu, int[] rapduLen) {
        // capdu is forwarded unchanged. A null or malformed command is left for the service to
        // judge, since this method checks only the connection state.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.transmitApdu(mId, capdu, rapdu, rapduLen);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 获取PAC
     *
     * @param type 卡类型，取值见：卡类型
     * @param pac  PAC
     * @return 错误码
     */
    public int getPac(int type, int paramLen, int[] pac) {
        // paramLen is forwarded as given and is not checked against the pac array here.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.getPac(mId, type, paramLen, pac);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 校验PIN
     *
     * @param type     卡类型，取值见：卡类型
     * @param zoneType 校验PIN区，取值见：PIN区
     * @param pin_data PIN数据
     * @param result   返回数据
     * @return 错误码
     */
    public int verifyPin(int type, int zoneType, byte[] pin_data, int[] result) {
        // type and zoneType are plain ints taken from CardType and ZoneType. For example, an
        // SLE4442 card with its PIN zone is verifyPin(1, 2, pin, result), using SLE4442.getValue()
        // and SLE4442_ZONE_TYPE_PZ.getValue().
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.verifyPin(mId, type, zoneType, pin_data, result);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 修改PIN
     *
     * @param type     卡类型，取值见：卡类型
     * @param zoneType 校验PIN区，取值见：PIN区
     * @param pin_data PIN数据
     * @return 错误码
     */
    public int updatePin(int type, int zoneType, byte[] pin_data) {
        // Same arguments as verifyPin except there is no result array, so the returned code is the
        // only outcome.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.updatePin(mId, type, zoneType, pin_data);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 读数据
     *
     * @param type     卡类型，取值见：卡类型
     * @param zoneType 校验PIN区，取值见：PIN区
     * @param data     数据
     * @param len      长度
     * @return 错误码
     */
    public int readCard(int type, int zoneType, byte[] data, int len) {
        // Unlike the other length arguments, len is a plain int passed in rather than a holder,
        // and data must be allocated by the caller.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.readCard(mId, type, zoneType, data, len);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 写数据
     *
     * @param type     卡类型，取值见：卡类型
     * @param zoneType 校验PIN区，取值见：PIN区
     * @param data     数据
     * @param index    索引
     * @param len      长度
     * @return 错误码
     */
    public int writeCard(int type, int zoneType, byte[] data, int index, int len) {
        // index and len are forwarded after data in that order; no bounds check is made here
        // against data.length.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.writeCard(mId, type, zoneType, data, index, len);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 读燃气卡
     *
     * @param strCardNumber 卡号
     * @param strGasCard    燃气卡数据
     * @return 错误码
     */
    public int readGasCard(String[] strCardNumber, String[] strGasCard) {
        // Both String arrays act as holders, so the card number and gas-card data can come back
        // alongside the returned code.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.readGasCard(mId, strCardNumber, strGasCard);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 写燃气卡
     *
     * @param strGasCard 燃气卡数据
     * @param strRet     返回燃气卡数据
     * @return 错误码
     */
    public int writeGasCard(String strGasCard, String[] strRet) {
        // The gas-card data goes out as a single String, and any reply comes back through the
        // strRet holder.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.writeGasCard(mId, strGasCard, strRet);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 获取读卡基本信息
     *
     * @param type 卡类型，取值参见：卡类型
     * @param data 基本信息
     * @return 错误码
     */
    public int siReadCardBas(int type, byte[] data) {
        // Takes only a card type and a buffer; no zone is involved.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.siReadCardBas(mId, type, data);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 读数据
     *
     * @param type          卡类型，取值参见：卡类型
     * @param zone          zone，取值参见：卡ZONE
     * @param serviceInfo   服务信息
     * @param strCardNumber 卡号
     * @param data          数据
     * @return 错误码
     */
    public int siReadCard(int type, int zone, String serviceInfo, String strCardNumber, byte[] data) {
        // Forwards the arguments in order: mId, type, zone, serviceInfo, strCardNumber, then data.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.siReadCard(mId, type, zone, serviceInfo, strCardNumber, data);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 校验PIN
     *
     * @param type 卡类型，取值参见：卡类型
     * @param pin  PIN
     * @return 错误码
     */
    public int siVerifyPin(int type, byte[] pin) {
        // Unlike verifyPin, this takes no zone and no result array, so only the returned code
        // reports the outcome.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.siVerifyPin(mId, type, pin);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 修改PIN
     *
     * @param type   卡类型，取值参见：卡类型
     * @param newPin 新的PIN
     * @return 错误码
     */
    public int siChangePin(int type, byte[] newPin) {
        // Passes only the new PIN, with no old PIN argument.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.siChangePin(mId, type, newPin);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 重置PIN
     *
     * @param type        卡类型，取值参见：卡类型
     * @param serviceInfo 服务信息
     * @param pin         PIN
     * @return 错误码
     */
    public int siReloadPin(int type, String serviceInfo, byte[] pin) {
        // serviceInfo is forwarded along with the PIN; the code reported for a failed reload is
        // whatever the service returns.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.siReloadPin(mId, type, serviceInfo, pin);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 解锁
     *
     * @param type        卡类型，取值参见：卡类型
     * @param serviceInfo 服务信息
     * @param pin         PIN
     * @return 错误码
     */
    public int siUnblockPin(int type, String serviceInfo, byte[] pin) {
        // Same argument order as siReloadPin, but it calls the service's unblock operation
        // instead.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.siUnblockPin(mId, type, serviceInfo, pin);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    /**
     * 消费交易
     *
     * @param type        卡类型，取值参见：卡类型
     * @param serviceInfo 服务信息
     * @param cardNumber  卡号
     * @param data        数据
     * @return 错误码
     */
    public int siDoDebit(int type, String serviceInfo, String cardNumber, byte[] data) {
        // serviceInfo, cardNumber and data are forwarded in that order after mId and type.
        int ret = ERROR_NOT_SUPPORT;
        if (mService == null || mId == -1) {
            ret = ERROR_NOT_FOUND;
            return ret;
        }
        try {
            ret = mService.siDoDebit(mId, type, serviceInfo, cardNumber, data);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ERROR_ALREADY_DISCONNECT;
        }

        return ret;
    }

    @Override
    public void destroy() {
        try {
            if (mService != null) {
                mService.unregisterCallback(mServiceCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        mListener = null;

        super.destroy();
    }
}
