/*
 * Client-side handle for an IR device with temperature functions, whose work is done by a service
 * in another package. create builds an instance that binds to that service by action and package.
 * When onServiceConnected receives the binder, it registers mServiceCallback, calls updateDevice
 * and then passes the instance to the IrListener, which is the only way a caller gets hold of it.
 * Each public operation sends mId to the IIrService binder and returns the service's int code, or
 * returns a local error code when no binder or id is available or the remote call fails. Service
 * events come in through mServiceCallback and go on to the listener as Bundles.
 */
package com.alipay.iot.peripheral.ir;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.alipay.iot.peripheral.device.Device;
import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.service.IIrCallback;
import com.alipay.iot.peripheral.service.IIrService;
import com.alipay.iot.iohub.CustomLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "api", Level = "base-component", Product = "刷脸业务")
public class Ir extends Device {
    private static final String TAG = Ir.class.getSimpleName();

    /**
     * Status codes returned by the public methods: 0 for success and 6001 to 6999 for failures,
     * with the strings below as their messages.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR_BASE = 6000;
    public static final int ERROR_PARAMETER = 6001; // 参数错误
    public static final int ERROR_NOT_FOUND = 6002; // 未找到设备
    public static final int ERROR_NOT_SUPPORT = 6003; // 测温模块型号不支持
    public static final int ERROR_CONNECT_FAIL = 6004; // 连接设备失败
    public static final int ERROR_NO_PERMISSION = 6005; // 没有设备的访问权限
    public static final int ERROR_OPERATE_FAIL = 6006; // 操作失败
    public static final int ERROR_ALREADY_DISCONNECT = 6007; // 设备已断开
    public static final int ERROR_CMD_NOT_SUPPORT = 6008; // 指令不支持
    public static final int ERROR_INVALID_COMMAND = 6009; // 无效指令
    public static final int ERROR_PORT_NOT_OPEN = 6010; // 端口未打开
    public static final int ERROR_UNKNOWN = 6999; // 未知错误

    public static final String ERROR_STRING_PARAMETER = "参数错误";
    public static final String ERROR_STRING_NOT_FOUND = "未找到设备";
    public static final String ERROR_STRING_NOT_SUPPORT = "测温模块型号不支持";
    public static final String ERROR_STRING_CONNECT_FAIL = "连接读卡器失败";
    public static final String ERROR_STRING_NO_PERMISSION = "无访问权限";
    public static final String ERROR_STRING_OPERATE_FAIL = "操作失败";
    public static final String ERROR_STRING_ALREADY_DISCONNECT = "设备已断开";
    public static final String ERROR_STRING_CMD_NOT_SUPPORT = "指令不支持";
    public static final String ERROR_STRING_INVALID_COMMAND = "无效命令";
    public static final String ERROR_STRING_PORT_NOT_OPEN = "设备端口未打开";
    public static final String ERROR_STRING_UNKNOWN = "未知错误";

    /**
     * doBind uses this package and action together to target the service explicitly.
     */
    private static final String PACKAGE_NAME = "com.alipay.iot.connect";
    private static final String ACTION_NAME = "com.alipay.iot.service.IrService";

    private IIrService mService;
    private IrListener mListener;

    /**
     * Tracks the binding. On connect it stores the binder, registers for events and notifies the
     * listener. On disconnect it clears mService and mDevice, so needRebind reports true again.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CustomLog.d(TAG, "IrService connected");
            mService = IIrService.Stub.asInterface(service);
            // A failure in registration or in updateDevice is only printed; the listener is still
            // told that the service connected.
            try {
                mService.registerCallback(mServiceCallback);
                updateDevice();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mListener != null) {
                mListener.onServiceConnected(Ir.this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CustomLog.d(TAG, "IrService disconnected");
            mService = null;
            mDevice = null;

            if (mListener != null) {
                mListener.onServiceDisConnected();
            }
        }
    };

    /**
     * Binder stub that the service calls with events; the event id is dropped and only the Bundle
     * reaches the listener.
     */
    private IIrCallback mServiceCallback = new IIrCallback.Stub() {
        @Override
        public void onEvent(int eventId, Bundle args) {
            mListener.onEvent(args);
        }
    };

    /**
     * The new instance is not returned; it reaches the caller through listener.onServiceConnected
     * once binding succeeds.
     */
    public static void create(Context context, int id, IrListener listener) {
        CustomLog.d(TAG, "create, id: " + id);
        new Ir(context, id, listener);
    }

    private Ir(Context context, int id, IrListener listener) {
        super(context, id);
        // The listener is stored before startCheckBind so that connection callbacks can find it.
        mListener = listener;
        startCheckBind();
    }

    @Override
    protected boolean needRebind() {
        return mService == null;
    }

    @Override
    protected List<DeviceInfo> getDeviceList() {
        List<DeviceInfo> list = null;
        try {
            list = mService.getIrList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void doBind() {
        // An explicit intent with package and action; BIND_AUTO_CREATE starts the service if it is
        // not already running.
        Intent intent = new Intent();
        intent.setAction(ACTION_NAME);
        intent.setPackage(PACKAGE_NAME);
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void doUnbind() {
        // unbindService throws IllegalArgumentException when the connection is not bound, so
        // unbinding twice, or before any bind, only logs.
        try {
            mContext.unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            CustomLog.e(TAG, "Unable to unbind IrService", e);
        }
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

    public Context getContext() {
        return mContext;
    }

    public int getId() {
        return mId;
    }

    /*---------------------------- public methods --------------------------------*/
    public int openDevice() {
        CustomLog.d(TAG, "openDevice, mService: " + mService + ", mId: " + mId);
        // An mId of -1 means no device is selected. Without a binder or an id, and also after a
        // RemoteException, this returns ERROR_NOT_FOUND.
        if (mService != null && mId != -1) {
            try {
                return mService.openDevice(mId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ERROR_NOT_FOUND;
    }

    public int closeDevice() {
        CustomLog.d(TAG, "closeDevice, mService: " + mService + ", mId: " + mId);
        if (mService != null && mId != -1) {
            try {
                return mService.closeDevice(mId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ERROR_NOT_FOUND;
    }

    public String getDeviceId() {
        CustomLog.d(TAG, "getDeviceInfo, mService: " + mService + ", mId: " + mId);
        // Returns null rather than an error code when the id cannot be fetched.
        if (mService != null && mId != -1) {
            try {
                return mService.getIrDeviceId(mId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int setEmittance(int emittance) {
        // Like every operation below, this returns ERROR_NOT_FOUND when no binder or id is
        // available and ERROR_ALREADY_DISCONNECT when the remote call throws; otherwise it returns
        // the service's own code.
        if (mService == null || mId == -1) {
            return ERROR_NOT_FOUND;
        }

        try {
            return mService.setEmittance(mId, emittance);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    public int setModel(int mode) {
        if (mService == null || mId == -1) {
            return ERROR_NOT_FOUND;
        }

        try {
            return mService.setModel(mId, mode);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    public int setAutoCalibration(int model, float groundT) {
        if (mService == null || mId == -1) {
            return ERROR_NOT_FOUND;
        }

        try {
            return mService.setAutoCalibration(mId, model, groundT);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    public int setTempOffset(float tempOffset) {
        if (mService == null || mId == -1) {
            return ERROR_NOT_FOUND;
        }

        try {
            return mService.setTempOffset(mId, tempOffset);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    public int getTempOffset(float[] tempOffset) {
        if (mService == null || mId == -1) {
            return ERROR_NOT_FOUND;
        }

        try {
            return mService.getTempOffset(mId, tempOffset);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    public int resetTempOffset() {
        if (mService == null || mId == -1) {
            return ERROR_NOT_FOUND;
        }

        try {
            return mService.resetTempOffset(mId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    public int setTemp(byte driId, byte[] content) {
        if (mService == null || mId == -1) {
            return ERROR_NOT_FOUND;
        }

        try {
            return mService.setTemp(mId, driId, content);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    public int getTemp(float[] temps) {
        if (mService == null || mId == -1) {
            return ERROR_NOT_FOUND;
        }

        try {
            return mService.getTemp(mId, temps);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    public int resetTemp() {
        if (mService == null || mId == -1) {
            return ERROR_NOT_FOUND;
        }

        try {
            return mService.resetTemp(mId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }

    public int setFaceInfo(int temp,
                           int faceCount,
                           int midleTemp,
                           int range,
                           int faceIndex,
                           int xAxis, int yAxis) {
        if (mService == null || mId == -1) {
            return ERROR_NOT_FOUND;
        }

        try {
            // Passes all seven values after mId unchanged and in the same order.
            return mService.setFaceInfo(mId,
                    temp,
                    faceCount,
                    midleTemp,
                    range,
                    faceIndex,
                    xAxis, yAxis);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ERROR_ALREADY_DISCONNECT;
    }
}
