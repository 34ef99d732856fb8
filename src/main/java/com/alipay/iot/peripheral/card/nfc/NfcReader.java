/*
 * Wraps a contactless IC card reader that runs in a separate Android service. The class binds to
 * that service through an intent, keeps the returned INfcService binder, and forwards each reader
 * or card operation to it along with the inherited device id. Callers never get the instance from
 * create; it reaches them through the listener once the binder arrives. The connection callbacks
 * set and clear mService, and every operation reads it. Each int-returning operation first checks
 * mService and mId, then reports ERROR_NOT_FOUND when the binder is missing or mId is -1, and
 * ERROR_ALREADY_DISCONNECT when the remote call throws RemoteException.
 */
package com.alipay.iot.peripheral.card.nfc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.peripheral.card.CardReaderInfo;
import com.alipay.iot.peripheral.device.Device;
import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.service.INfcCallback;
import com.alipay.iot.peripheral.service.INfcService;
import com.alipay.iot.iohub.CustomLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 非接触式IC卡读卡器接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class NfcReader extends Device {
    /**
     * Log tag for every CustomLog call here, which resolves to the simple class name.
     */
    private static final String TAG = NfcReader.class.getSimpleName();

    /**
     * Action and package together address the remote NFC service in doBind; setting the package
     * ties the bind intent to one app, which Android requires before bindService accepts it.
     */
    private static final String ACTION_NAME = "com.alipay.iot.service.NfcService";
    private static final String PACKAGE_NAME = "com.alipay.iot.connect";

    /**
     * Binder proxy to the remote service. It is null until onServiceConnected and null again after
     * onServiceDisconnected, and the public operations check it before calling out.
     */
    private INfcService mService;

    /**
     * Receives the connect and disconnect notifications. destroy clears it, so connection events
     * after that reach no one.
     */
    private NfcReaderListener mListener;

    /**
     * 用于创建实例，当系统设备管理服务建立成功后，会调用onServiceConnected方法
     *
     * @param context  上下文
     * @param id       设备ID ，用于明确同种设备类型的唯一性
     * @param listener 用于设备事件返回
     */
    public static void create(Context context, int id, NfcReaderListener listener) {
        // The new object is not returned. Its reference reaches the caller only through
        // listener.onServiceConnected, so with a null listener the caller never gets a handle to
        // it.
        new NfcReader(context, id, listener);
    }

    private NfcReader(Context context, int id, NfcReaderListener listener) {
        super(context, id);
        mListener = listener;
        // mListener is assigned before startCheckBind runs, so any connection callback reached
        // from there already sees the listener.
        startCheckBind();
    }

    @Override
    protected boolean needRebind() {
        // A bind is needed whenever the binder is absent. That holds at start and again after
        // onServiceDisconnected sets mService back to null.
        return null == mService;
    }

    @Override
    protected List<DeviceInfo> getDeviceList() {
        // Stays null if the remote list query throws RemoteException, and that null is what gets
        // returned.
        List<DeviceInfo> deviceList = null;
        try {
            deviceList = mService.getCardReaderList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    @Override
    protected void doBind() {
        Intent intent = new Intent();
        intent.setAction(ACTION_NAME);
        intent.setPackage(PACKAGE_NAME);
        // BIND_AUTO_CREATE starts the remote service if it is not running, so the binder can
        // arrive through mServiceConnection without a separate start call.
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void doUnbind() {
        try {
            // Android throws IllegalArgumentException when the connection is not currently bound,
            // for example on a second unbind. The exception is logged rather than propagated.
            mContext.unbindService(mServiceConnection);
        } catch (IllegalArgumentException ex) {
            CustomLog.e(TAG, "Unable to unbind ICardService", ex);
        }
    }

    /**
     * Device-level flag selectors. getMode and setMode send each one to the service as its
     * getValue code.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    public enum MarkMode {
        CARDSEQ(0x02), //卡序列号
        DATATYPE(0x03),  //扩充命令字回显数据类型
        TIMEOUT(0x04), //字符间延时(单位为字符个数)
        COMMAND(0x05), //是否支持命令列表
        REQUEST(0x07), //request命令第几个字节置request标识
        UNKNOWN(-1),;  //未知数据

        private final int markMode;

        MarkMode(int status) {
            this.markMode = status;
        }

        public final int getValue() {
            return markMode;
        }

        /**
         * Reverse lookup for a raw code. Any code without a constant, such as 0x06 or 0x01, gives
         * UNKNOWN rather than null.
         */
        public static MarkMode fromValue(int value) {
            switch (value) {
                case 0x02:
                    return CARDSEQ;
                case 0x03:
                    return DATATYPE;
                case 0x04:
                    return TIMEOUT;
                case 0x05:
                    return COMMAND;
                case 0x07:
                    return REQUEST;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Key selector whose getValue is the int that verifyKey takes as its type argument.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    public enum KeyType {
        KEY_A(0),
        KEY_B(1);

        private final int type;

        KeyType(int type) {
            this.type = type;
        }

        public final int getValue() {
            return type;
        }

        /**
         * Only 1 maps to KEY_B. Every other input, including 2 and negative numbers, falls back to
         * KEY_A.
         */
        public static KeyType fromValue(int value) {
            switch (value) {
                case 1:
                    return KEY_B;
                default:
                    return KEY_A;
            }
        }
    }

    /**
     * Error codes are offsets from 4000, which keeps them apart from SUCCESS and from small mode
     * values. For example, ERROR_NOT_FOUND is 4002, ERROR_ALREADY_DISCONNECT is 4007 and
     * ERROR_UNKNOWN is 4100.
     */
    public static final int ERROR_BASE = 4000;
    public static final int SUCCESS = 0;
    /**
     * 参数错误
     */
    public static final int ERROR_PARAMETER = ERROR_BASE + 1;
    /**
     * 未找到设备
     */
    public static final int ERROR_NOT_FOUND = ERROR_BASE + 2;
    /**
     * 读卡器型号不支持
     */
    public static final int ERROR_NOT_SUPPORT = ERROR_BASE + 3;
    /**
     * 连接读卡器失败
     */
    public static final int ERROR_CONNECT_FAIL = ERROR_BASE + 4;
    /**
     * 无访问权限
     */
    public static final int ERROR_NO_PERMISSION = ERROR_BASE + 5;
    /**
     * 操作失败
     */
    public static final int ERROR_OPERATE_FAIL = ERROR_BASE + 6;
    /**
     * 设备已断开
     */
    public static final int ERROR_ALREADY_DISCONNECT = ERROR_BASE + 7;
    /**
     * 命令无法执行
     */
    public static final int ERROR_CMD_NOT_SUPPORT = ERROR_BASE + 8;
    /**
     * 无效指令
     */
    public static final int ERROR_INVALID_COMMAND = ERROR_BASE + 9;
    /**
     * 端口未打开
     */
    public static final int ERROR_PORT_NOT_OPEN = ERROR_BASE + 10;
    /**
     * 读卡器装载密码失败
     */
    public static final int ERROR_LOAD_KEY_FAIL = ERROR_BASE + 11;
    /**
     * 读数据失败
     */
    public static final int ERROR_READ_DATA_FAIL = ERROR_BASE + 12;
    /**
     * 写数据失败
     */
    public static final int ERROR_WRITE_DATA_FAIL = ERROR_BASE + 13;
    /**
     * 通迅超时
     */
    public static final int ERROR_WRITE_PORT_TIMEOUT = ERROR_BASE + 14;
    /**
     * 读通迅超时
     */
    public static final int ERROR_READ_PORT_TIMEOUT = ERROR_BASE + 15;
    /**
     * 清理端口缓存失败
     */
    public static final int ERROR_PORT_CACHE_CLEAR_FAIL = ERROR_BASE + 16;
    /**
     * 写端口数据失败
     */
    public static final int ERROR_WRITE_PORT_FAIL = ERROR_BASE + 17;
    /**
     * 读端口数据失败
     */
    public static final int ERROR_READ_PORT_FAILI = ERROR_BASE + 18;
    /**
     * 接收数据无效
     */
    public static final int ERROR_INVALID_DATA = ERROR_BASE + 19;
    /**
     * 寻卡失败
     */
    public static final int ERROR_FIND_CARD_FAIL = ERROR_BASE + 20;
    /**
     * 防冲突错误
     */
    public static final int ERROR_ANTI_CLASH = ERROR_BASE + 22;
    /**
     * 卡不存在或卡已损坏
     */
    public static final int ERROR_CMD_CARD_DAMAGE = ERROR_BASE + 21;
    /**
     * 锁定卡片出错
     */
    public static final int ERROR_CARD_LOCK_FAIL = ERROR_BASE + 23;
    /**
     * 装载密码出错
     */
    public static final int ERROR_LOAD_KEY = ERROR_BASE + 24;
    /**
     * 密码验证错误
     */
    public static final int ERROR_KEY_VERFIY = ERROR_BASE + 25;
    /**
     * 读块数据出错
     */
    public static final int ERROR_READ_BLOCK = ERROR_BASE + 26;
    /**
     * 写块数据出错
     */
    public static final int ERROR_WRITE_BLOCK = ERROR_BASE + 27;
    /**
     * 复位读头失败
     */
    public static final int ERROR_RESET_READER_FAIL = ERROR_BASE + 28;
    /**
     * 读电子钱包值
     */
    public static final int ERROR_READ_EWALLET = ERROR_BASE + 29;
    /**
     * 写电子钱包值
     */
    public static final int ERROR_WRITE_EWALLET = ERROR_BASE + 30;
    /**
     * 块格式值较正错误(增值调整)
     */
    public static final int ERROR_INCREMENT_VALUE = ERROR_BASE + 31;
    /**
     * 块格式值较正错误(减值调整)
     */
    public static final int ERROR_DECREMENT_VALUE = ERROR_BASE + 32;
    /**
     * 块格式错误
     */
    public static final int ERROR_INVALID_BLOCK_FORMAT = ERROR_BASE + 33;
    /**
     * 块值不够减值
     */
    public static final int ERROR_NOT_ENOUGH_TO_DECREMENT = ERROR_BASE + 34;
    /**
     * 值溢出
     */
    public static final int ERROR_INCREMENT_OVERFLOW = ERROR_BASE + 35;
    /**
     * 卡号不一致，确保只有一张卡
     */
    public static final int ERROR_CARD_NO_INCOSISTENT = ERROR_BASE + 36;
    /**
     * 未知错误
     */
    public static final int ERROR_UNKNOWN = ERROR_BASE + 100;

    /**
     * Readable messages that pair with the numeric codes above by name. Nothing in this class maps
     * a code to its string, so callers do that pairing themselves.
     */
    public static final String ERROR_STRING_KEY_VERFIY = "密码验证出错";
    public static final String ERROR_STRING_LOAD_KEY = "装载密码出错";
    public static final String ERROR_STRING_CARD_LOCK_FAIL = "锁定卡出错";
    public static final String ERROR_STRING_FIND_CARD_FAIL = "寻卡失败";
    public static final String ERROR_STRING_ANTI_CLASH = "防冲突错误";
    public static final String ERROR_STRING_INVALID_DATA = "接收的数据无效";
    public static final String ERROR_STRING_READ_PORT_FAIL = "读端口失败";
    public static final String ERROR_STRING_WRITE_PORT_FAIL = "写端口失败";
    public static final String ERROR_STRING_PORT_CACHE_CLEAR_FAIL = "清端口缓存失败";
    public static final String ERROR_STRING_READ_PORT_TIMEOUT = "读端口通讯超时";
    public static final String ERROR_STRING_WRITE_PORT_TIMEOUT = "写端口通讯超时";
    public static final String ERROR_STRING_READ_DATA_FAIL = "读数据失败";
    public static final String ERROR_STRING_WRITE_DATA_FAIL = "写数据失败";
    public static final String ERROR_STRING_LOAD_KEY_FAIL = "装载密码失败";
    public static final String ERROR_STRING_PORT_NOT_OPEN = "设备端口未打开";
    public static final String ERROR_STRING_INVALID_COMMAND = "无效命令";
    public static final String ERROR_STRING_CMD_NOT_SUPPORT = "指令不支持";
    public static final String ERROR_STRING_ALREADY_DISCONNECT = "设备已断开";
    public static final String ERROR_STRING_DECREMENT_VALUE = "减值出错";
    public static final String ERROR_STRING_INCREMENT_VALUE = "增值出错";
    public static final String ERROR_STRING_CMD_CARD_DAMAGE = "卡不存在或卡已损坏无法被识别";
    public static final String ERROR_STRING_OPERATE_FAIL = "操作失败";
    public static final String ERROR_STRING_NO_PERMISSION = "无访问权限";
    public static final String ERROR_STRING_CONNECT_FAIL = "连接读卡器失败";
    public static final String ERROR_STRING_NOT_SUPPORT = "读卡器型号不支持";
    public static final String ERROR_STRING_NOT_FOUND = "未找到设备";
    public static final String ERROR_STRING_PARAMETER = "参数错误";
    public static final String ERROR_STRING_UNKNOWN = "未知错误";
    public static final String ERROR_STRING_READ_BLOCK = "读块数据出错";
    public static final String ERROR_STRING_WRITE_BLOCK = "写块数据出错";
    public static final String ERROR_STRING_RESET_READER_FAIL = "复位读头失败";
    public static final String ERROR_STRING_READ_EWALLET = "电子钱包值调入缓冲区出错";
    public static final String ERROR_STRING_WRITE_EWALLET = "缓冲区值传入电子钱包出错";
    public static final String ERROR_STRING_INVALID_BLOCK_FORMAT = "块值格式不对";
    public static final String ERROR_STRING_NOT_ENOUGH_TO_DECREMENT = "块值不够减";
    public static final String ERROR_STRING_INCREMENT_OVERFLOW = "值溢出";
    public static final String ERROR_STRING_CARD_NO_INCOSISTENT = "卡号不一致";

    /**
     * 获取Android端的有效句柄
     *
     * @return 对应的Android Context
     */
    public Context getContext() {
        // Same context that doBind and doUnbind use to bind and unbind the service.
        return mContext;
    }

    /**
     * 获取读卡器信息
     *
     * @return 读卡器 CardReaderInfo 信息，请使用方进行版本判断，详见 {@link CardReaderInfo}
     */
    public CardReaderInfo getCardReaderInfo() {
        // Null results in three cases: no binder yet, mId still -1, or the remote call throwing
        // RemoteException.
        CardReaderInfo readerInfo = null;
        if (mService != null && mId != -1) {
            try {
                readerInfo = mService.getCardReaderInfo(mId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return readerInfo;
    }

    /**
     * 获取卡片类型
     *
     * @param useless 无用
     * @return 返回的整型类型是卡片类型的常量
     * @see DeviceMode
     */
    public int getDeviceMode(boolean useless) {
        // The returned int carries either a card type code or an error code. For example, it is
        // 0x41 (65) for ISO14443_TYPE_A but 4002 when unbound, so callers must tell the two apart
        // before passing a value to DeviceMode.fromValue.
        int mode = SUCCESS;
        if (mService != null && mId != -1) {
            try {
                mode = mService.getDeviceMode(mId, useless);
            } catch (RemoteException e) {
                e.printStackTrace();
                mode = ERROR_ALREADY_DISCONNECT;
            }
        } else {
            mode = ERROR_NOT_FOUND;
        }
        return mode;
    }

    /**
     * 设置卡片类型
     *
     * @param mode    卡片类型常量 {@link DeviceMode}
     * @param useless 无用
     * @return 状态码
     */
    public int setDeviceMode(int mode, boolean useless) {
        // mode is the getValue of a DeviceMode constant, such as 0x62 for ISO14443_TYPE_B, and it
        // is forwarded without any check on this side.
        int result = SUCCESS;
        if (mService != null && mId != -1) {
            try {
                result = mService.setDeviceMode(mId, mode, useless);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = ERROR_ALREADY_DISCONNECT;
            }
        } else {
            result = ERROR_NOT_FOUND;
        }
        return result;
    }

    /**
     * 读取读卡器设备级标志位运行状态
     *
     * @param markMode 设备级别标志，具体请参考 {@link MarkMode}
     * @return 状态码
     */
    public int getMode(MarkMode markMode) {
        int mode = SUCCESS;
        if (mService != null && mId != -1) {
            try {
                // The enum is flattened to its code, so MarkMode.TIMEOUT sends 4 and UNKNOWN sends
                // -1. A null markMode throws NullPointerException here, which the RemoteException
                // handler does not catch.
                mode = mService.getMode(mId, markMode.getValue());
            } catch (RemoteException e) {
                e.printStackTrace();
                mode = ERROR_ALREADY_DISCONNECT;
            }
        } else {
            mode = ERROR_NOT_FOUND;
        }
        return mode;
    }

    /**
     * 设置读卡器设备级标志位运行状态
     *
     * @param markMode 标志标志，具体定义请参考 {@link MarkMode}
     * @param value    具体标记项数值，具体值的含义参考 {@link CardReaderInfo}
     * @return 状态码
     */
    public int setMode(MarkMode markMode, int value) {
        int result = SUCCESS;
        if (mService != null && mId != -1) {
            try {
                // As in getMode, the flag goes out as its numeric code. value is passed through
                // exactly as the caller gave it.
                result = mService.setMode(mId, markMode.getValue(), value);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = ERROR_ALREADY_DISCONNECT;
            }
        } else {
            result = ERROR_NOT_FOUND;
        }
        return result;
    }

    /**
     * 蜂鸣一声
     *
     * @param ms 毫秒数
     */
    public void beep(int ms) {
        // Without a binder or a device id the beep is skipped silently. No status comes back,
        // unlike the int-returning operations.
        if (mService != null && mId != -1) {
            try {
                mService.beep(mId, ms);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 复位非接读卡器
     */
    public void reset() {
        if (mService != null && mId != -1) {
            try {
                // Remote failures are only printed, so callers cannot tell whether the reset
                // reached the reader.
                mService.reset(mId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取非接触式卡片卡号
     *
     * @param cardNo 返回的卡号
     * @return 状态码
     */
    public int readCardNo(byte[] cardNo) {
        int result = SUCCESS;
        if (mService != null && mId != -1) {
            try {
                // cardNo is the caller's buffer, and the returned int is only the status code.
                result = mService.readCardNo(mId, cardNo);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = ERROR_ALREADY_DISCONNECT;
            }
        } else {
            result = ERROR_NOT_FOUND;
        }
        return result;
    }

    /**
     * 装载密码到读卡器
     *
     * @param sector 扇区
     * @param pwd    装载密码
     * @return 状态码
     */
    public int loadKey(int sector, byte[] pwd) {
        int result = SUCCESS;
        if (mService != null && mId != -1) {
            try {
                // A RemoteException becomes 4007, the same code as a dropped binder, so a failed
                // call cannot be told apart from a lost connection.
                result = mService.loadKey(mId, sector, pwd);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = ERROR_ALREADY_DISCONNECT;
            }
        } else {
            result = ERROR_NOT_FOUND;
        }
        return result;
    }

    /**
     * 校验密码
     *
     * @param type  密码类型，具体请参考 {@link KeyType}
     * @param block 块
     * @param pwd   密码
     * @return 状态码
     */
    public int verifyKey(int type, int block, byte[] pwd) {
        int result = SUCCESS;
        if (mService != null && mId != -1) {
            try {
                // type is expected as KeyType.getValue(), that is 0 for KEY_A or 1 for KEY_B.
                // Other ints are forwarded unchanged.
                result = mService.verifyKey(mId, type, block, pwd);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = ERROR_ALREADY_DISCONNECT;
            }
        } else {
            result = ERROR_NOT_FOUND;
        }
        return result;
    }

    /**
     * 改密码
     *
     * @param block   块
     * @param oldPwd  旧密码
     * @param newPwd  新密码
     * @param control 控制字
     * @return 状态码
     */
    public int changeKey(int block, byte[] oldPwd, byte[] newPwd, byte[] control) {
        int result = SUCCESS;
        if (mService != null && mId != -1) {
            try {
                // All three arrays go to the service unchanged, and their lengths are not checked
                // on this side.
                result = mService.changeKey(mId, block, oldPwd, newPwd, control);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = ERROR_ALREADY_DISCONNECT;
            }
        } else {
            result = ERROR_NOT_FOUND;
        }
        return result;
    }

    /**
     * 读块数据
     *
     * @param block 块
     * @param data  读到的数据
     * @param len   数据长度
     * @return 状态码
     */
    public int readBlock(int block, byte[] data, int len) {
        int result = SUCCESS;
        if (mService != null && mId != -1) {
            try {
                // len is passed separately from data, and nothing here ties it to data.length.
                result = mService.readBlock(mId, block, data, len);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = ERROR_ALREADY_DISCONNECT;
            }
        } else {
            result = ERROR_NOT_FOUND;
        }
        return result;
    }

    /**
     * 写块数据
     *
     * @param block 块
     * @param data  要写入的数据
     * @param len   数据长度
     * @return 状态码
     */
    public int writeBlock(int block, byte[] data, int len) {
        int result = SUCCESS;
        if (mService != null && mId != -1) {
            try {
                // As with readBlock, len and data travel independently, and any mismatch is left
                // to the service.
                result = mService.writeBlock(mId, block, data, len);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = ERROR_ALREADY_DISCONNECT;
            }
        } else {
            result = ERROR_NOT_FOUND;
        }
        return result;
    }

    /**
     * 初始化块值
     *
     * @param block 块
     * @param value 块值
     * @return 状态码
     */
    public int initValue(int block, int value) {
        int result = SUCCESS;
        if (mService != null && mId != -1) {
            try {
                // value is forwarded as a plain int with no range check here.
                result = mService.initValue(mId, block, value);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = ERROR_ALREADY_DISCONNECT;
            }
        } else {
            result = ERROR_NOT_FOUND;
        }
        return result;
    }

    /**
     * 读块值
     *
     * @param block 块
     * @param value 返回读到的值
     * @return 状态码
     */
    public int readValue(int block, int[] value) {
        int result = SUCCESS;
        if (mService != null && mId != -1) {
            try {
                // The read amount comes back through the value array, while the return value
                // carries only the status.
                result = mService.readValue(mId, block, value);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = ERROR_ALREADY_DISCONNECT;
            }
        } else {
            result = ERROR_NOT_FOUND;
        }
        return result;
    }

    /**
     * 增值调整
     *
     * @param block 块
     * @param value 增加值
     * @return 状态码
     */
    public int incValue(int block, int value) {
        int result = SUCCESS;
        if (mService != null && mId != -1) {
            try {
                // No overflow check happens here. ERROR_INCREMENT_OVERFLOW (4035) is the code
                // defined for that outcome.
                result = mService.incValue(mId, block, value);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = ERROR_ALREADY_DISCONNECT;
            }
        } else {
            result = ERROR_NOT_FOUND;
        }
        return result;
    }

    /**
     * 减值调整
     *
     * @param block 块
     * @param value 减少值
     * @return 状态码
     */
    public int decValue(int block, int value) {
        int result = SUCCESS;
        if (mService != null && mId != -1) {
            try {
                // No balance check happens here either. ERROR_NOT_ENOUGH_TO_DECREMENT (4034) is
                // the code defined for a block value smaller than the decrement.
                result = mService.decValue(mId, block, value);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = ERROR_ALREADY_DISCONNECT;
            }
        } else {
            result = ERROR_NOT_FOUND;
        }
        return result;
    }

    @Override
    public void destroy() {
        try {
            if (mService != null) {
                // The callback is unregistered while mService is still set. A RemoteException is
                // printed and destroy carries on.
                mService.unregisterCallback(mServiceCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Once the listener is cleared before super.destroy, any later connection callback finds
        // it null and notifies no one.
        mListener = null;
        super.destroy();
    }

    /**
     * Card protocol types. getDeviceMode and setDeviceMode exchange them as their getValue codes.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
    public enum DeviceMode {
        ISO14443_TYPE_A(0x41), //ISO14443 TYPE A CARD
        ISO14443_TYPE_ID(0x42), //ISO14443 TYPE ID CARD
        ISO14443_TYPE_B(0x62), //ISO14443 TYPE B CARD
        AT88RF020(0x72), //AT88RF020 CARD
        ST(0x73), //ST CARD
        ISO15963(0x31), //复位readerProtocal 为ISO15693协议
        UNKNOWN(-1),;

        private final int type;

        DeviceMode(int status) {
            this.type = status;
        }

        public final int getValue() {
            return type;
        }

        /**
         * Any code without a constant, including every error code such as 4002, maps to UNKNOWN.
         */
        public static DeviceMode fromValue(int value) {
            switch (value) {
                case 0x41:
                    return ISO14443_TYPE_A;
                case 0x42:
                    return ISO14443_TYPE_ID;
                case 0x62:
                    return ISO14443_TYPE_B;
                case 0x72:
                    return AT88RF020;
                case 0x73:
                    return ST;
                case 0x31:
                    return ISO15963;

                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * 系统设备管理服务回调接口
     */
    private INfcCallback mServiceCallback = new INfcCallback.Stub() {
        // Registered on connect and unregistered in destroy. Its three methods have empty bodies,
        // so service events are accepted and dropped.
        @Override
        public void onSuccess(int id) throws RemoteException {
        }

        @Override
        public void onResult(int id, String result) throws RemoteException {
        }

        @Override
        public void onError(int id, int from, String error) throws RemoteException {
        }
    };

    /**
     * Every change to the shared connection state happens here. Connect sets mService, and
     * disconnect clears it together with the inherited mDevice.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CustomLog.d(TAG, "NfcService connected");
            // mService is assigned before registerCallback and updateDevice so that both can use
            // the new binder.
            mService = INfcService.Stub.asInterface(service);
            // Any exception from registration or updateDevice is printed, and the listener is
            // still told that the service connected.
            try {
                mService.registerCallback(mServiceCallback);
                updateDevice();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != mListener) {
                // Passing NfcReader.this here is how the caller of create first receives the
                // instance.
                mListener.onServiceConnected(NfcReader.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CustomLog.d(TAG, "NfcService disconnected");
            // With mService null, needRebind returns true and the operations return
            // ERROR_NOT_FOUND until a new connection arrives.
            mService = null;
            mDevice = null;
            if (null != mListener) {
                mListener.onServiceDisConnected();
            }
        }
    };
}
