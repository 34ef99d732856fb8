/*
 * Callback base for cameras: it defines the error codes a camera reports, maps each code to a
 * short name, and declares the connect, frame and error hooks that a business caller implements.
 * Each hook has a final wrapper that catches any Throwable and logs it, so a failing listener does
 * not break its caller; a connect that throws counts as a failure. AbsCamera calls connected when
 * a callback is added and error when the camera fails. The codes are offsets from CAMERA_OK
 * grouped by hundreds, from missing sensors up to detached sensors.
 */
package com.alipay.zoloz.hardware.camera.abs;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

/**
 * 相机回调
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class AbsCameraCallback<Param, Data> {
    /**
     * Log tag for the Throwables that the wrappers swallow.
     */
    protected static final String TAG = "AbsCameraCallback";
    // hot-patch redirect hook
    public static ChangeQuickRedirect 支Asm;

    /***
     * 相机启动成功
     */
    public static final int CAMERA_OK = 0x00;

    /**
     * 没有可使用的彩色摄像头
     */
    public static final int CAMERA_NO_COLOR_SENSOR = CAMERA_OK + 100;
    /**
     * 没有可使用的深度摄像头
     */
    public static final int CAMERA_NO_DEPTH_SENSOR = CAMERA_OK + 101;
    /**
     * 没有可使用的红外摄像头
     */
    public static final int CAMERA_NO_IR_SENSOR = CAMERA_OK + 102;
    /**
     * 没有可使用的摄像头
     */
    public static final int CAMERA_NOT_FOUND_SENSOR = CAMERA_OK + 103;

    /***
     * 缺乏彩色摄像头权限
     */
    public static final int CAMERA_COLOR_SENSOR_NO_PERMISSION = CAMERA_OK + 200;
    /***
     * 缺乏深度摄像头权限
     */
    public static final int CAMERA_DEPTH_SENSOR_NO_PERMISSION = CAMERA_OK + 201;
    /***
     * 缺乏红外摄像头权限
     */
    public static final int CAMERA_IR_SENSOR_NO_PERMISSION = CAMERA_OK + 203;

    /***
     * 打开彩色Sensor失败
     */
    public static final int CAMERA_OPEN_COLOR_SENSOR_FAILED = CAMERA_OK + 210;
    /***
     * 打开深度Sensor失败
     */
    public static final int CAMERA_OPEN_DEPTH_SENSOR_FAILED = CAMERA_OK + 211;
    /***
     * 打开红外Sensor失败
     */
    public static final int CAMERA_OPEN_IR_SENSOR_FAILED = CAMERA_OK + 212;
    /**
     * color stream出错
     */
    public static final int CAMERA_COLOR_STREAM_ERROR = CAMERA_OK + 300;
    /**
     * depth stream出错
     */
    public static final int CAMERA_DEPTH_STREAM_ERROR = CAMERA_OK + 301;
    /**
     * ir stream出错
     */
    public static final int CAMERA_IR_STREAM_ERROR = CAMERA_OK + 302;

    /**
     * 彩色渲染异常
     */
    public static final int CAMERA_COLOR_RENDER_ERROR = CAMERA_OK + 310;
    /**
     * 深度渲染异常
     */
    public static final int CAMERA_DEPTH_RENDER_ERROR = CAMERA_OK + 311;
    /**
     * 红外渲染异常
     */
    public static final int CAMERA_IR_RENDER_ERROR = CAMERA_OK + 312;
    /**
     * 彩色摄像头断开
     */
    public static final int CAMERA_COLOR_SENSOR_DETACH = CAMERA_OK + 400;
    /**
     * 深度摄像头断开
     */
    public static final int CAMERA_DEPTH_SENSOR_DETACH = CAMERA_OK + 401;
    /**
     * 红外摄像头断开
     */
    public static final int CAMERA_IR_SENSOR_DETACH = CAMERA_OK + 402;

    /**
     * Returns the constant's name without the CAMERA_ prefix; for example, 211 gives
     * OPEN_DEPTH_SENSOR_FAILED. Any unlisted code, such as 999, gives CRASH, so the result is
     * never null.
     */
    public static String code2msg(final int code) {
        String failure = null;
        switch (code) {
            case CAMERA_OK: {
                failure = "CAMERA_OK";
                break;
            }
            // 没有摄像头
            case CAMERA_NO_COLOR_SENSOR: {
                failure = "NO_COLOR_SENSOR";
                break;
            }
            case CAMERA_NO_DEPTH_SENSOR: {
                failure = "NO_DEPTH_SENSOR";
                break;
            }
            case CAMERA_NO_IR_SENSOR: {
                failure = "NO_IR_SENSOR";
                break;
            }
            case CAMERA_NOT_FOUND_SENSOR: {
                failure = "NOT_FOUND_SENSOR";
                break;
            }
            // 没有摄像头权限
            case CAMERA_COLOR_SENSOR_NO_PERMISSION: {
                failure = "COLOR_SENSOR_NO_PERMISSION";
                break;
            }
            case CAMERA_DEPTH_SENSOR_NO_PERMISSION: {
                failure = "DEPTH_SENSOR_NO_PERMISSION";
                break;
            }
            case CAMERA_IR_SENSOR_NO_PERMISSION: {
                failure = "IR_SENSOR_NO_PERMISSION";
                break;
            }
            // 打开摄像头失败
            case CAMERA_OPEN_COLOR_SENSOR_FAILED: {
                failure = "OPEN_COLOR_SENSOR_FAILED";
                break;
            }
            case CAMERA_OPEN_DEPTH_SENSOR_FAILED: {
                failure = "OPEN_DEPTH_SENSOR_FAILED";
                break;
            }
            case CAMERA_OPEN_IR_SENSOR_FAILED: {
                failure = "OPEN_IR_SENSOR_FAILED";
                break;
            }
            // 数据流出错
            case CAMERA_COLOR_STREAM_ERROR: {
                failure = "COLOR_STREAM_ERROR";
                break;
            }
            case CAMERA_DEPTH_STREAM_ERROR: {
                failure = "DEPTH_STREAM_ERROR";
                break;
            }
            case CAMERA_IR_STREAM_ERROR: {
                failure = "IR_STREAM_ERROR";
                break;
            }
            // 渲染出错
            case CAMERA_COLOR_RENDER_ERROR: {
                failure = "COLOR_RENDER_ERROR";
                break;
            }
            case CAMERA_DEPTH_RENDER_ERROR: {
                failure = "DEPTH_RENDER_ERROR";
                break;
            }
            case CAMERA_IR_RENDER_ERROR: {
                failure = "IR_RENDER_ERROR";
                break;
            }
            // 运行中断
            case CAMERA_COLOR_SENSOR_DETACH: {
                failure = "COLOR_SENSOR_DETACH";
                break;
            }
            case CAMERA_DEPTH_SENSOR_DETACH: {
                failure = "DEPTH_SENSOR_DETACH";
                break;
            }
            case CAMERA_IR_SENSOR_DETACH: {
                failure = "IR_SENSOR_DETACH";
                break;
            }
            default: {
                failure = "CRASH";
                break;
            }
        }

        return failure;
    }

    /**
     * 在与相机建立连接时发生
     *
     * @param param 相机配置参数
     * @return 返回与相机建立连接的结果
     */
    public abstract boolean onConnected(final Param param);

    /**
     * 相机工作状态下接收图像数据帧
     *
     * @param data 图像数据帧
     */
    public abstract void onFrame(final Data data);

    /**
     * 在相机出现异常时发生
     *
     * @param code    错误码，参考AbsCameraCallback里定义的错误
     * @param message 错误信息描述
     */
    public abstract void onError(final int code, final String message);

    /**
     * 与相机建立连接，onConnected抛出的异常会被捕获并视为连接失败
     *
     * @param param
     * @return true 连接成功, false 连接失败
     */
    public final boolean connected(final Param param) {
        // Starts false so that an onConnected which throws reports failure. When the redirect
        // applies, the proxy's boxed result is returned instead.
        boolean connected = false;
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{param}, this, 支Asm, false,
                    "connected(java.lang.Object)", new Class[]{Object.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The catch also covers Errors. addCallback still keeps a callback whose connect threw; it
        // only skips starting the camera for it.
        try {
            connected = onConnected(param);
        } catch (final Throwable e) {
            Log.w(TAG, e);
        }
        return connected;
    }

    /**
     * 在相机工作状态下回调，
     *
     * @param data
     */
    public final void frame(final Data data) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{data}, this, 支Asm, false, "frame(java.lang.Object)",
                new Class[]{Object.class}, void.class).isSupported) {
            return;
        }
        // Any Throwable from onFrame is logged and dropped, so the code delivering the frame
        // carries on.
        try {
            onFrame(data);
        } catch (final Throwable e) {
            Log.w(TAG, e);
        }
    }

    /**
     * 在相机运行中发生异常或者错误时回调
     *
     * @param code    错误码，参考AbsCameraCallback中定义的错误码
     * @param message 错误信息描述
     */
    public final void error(final int code, final String message) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{code, message}, this, 支Asm, false,
                "error(int,java.lang.String)", new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // The catch lets AbsCamera.onError reach every registered callback even when one of them
        // throws, before it clears the list.
        try {
            onError(code, message); // 防止抛异常
        } catch (final Throwable e) {
            Log.w(TAG, e);
        }
    }
}
