package com.alipay.iot.iotiny.cl;

import android.support.annotation.Keep;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Mito Rocket Interface
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public interface ICLRocket {

    /**
     * 加载小程序请求
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    @Keep
    class StartAppRequest {
        /**
         * 小程序appId
         */
        @Nullable
        public String appId = null;
        /**
         * 小程序启动scheme
         */
        @Nullable
        public String scheme = null;
        /**
         * 小程序代码包
         */
        @Nullable
        public byte[] pkgBuffer = null;
        /**
         * 外部传入的参数
         */
        @Nullable
        public String extParamsJsonStr = null;
        /**
         * 启动参数
         */
        @Nullable
        public String startParamsJsonStr = null;

        /**
         * pkgBuffer is printed in full by Arrays.toString, one decimal number per byte. For
         * example, bytes 1, 2, 3 print as "[1, 2, 3]", so the output grows with package size.
         */
        @Override
        public String toString() {
            // String fields are wrapped in quotes, so a null field prints as 'null' and reads the
            // same as the literal text "null".
            return "StartAppRequest{" +
                    "appId='" + appId + '\'' +
                    ", scheme='" + scheme + '\'' +
                    ", pkgBuffer=" + Arrays.toString(pkgBuffer) +
                    ", extParamsJsonStr='" + extParamsJsonStr + '\'' +
                    ", startParamsJsonStr='" + startParamsJsonStr + '\'' +
                    '}';
        }
    }

    /**
     * 启动小程序
     *
     * @param request 加载请求
     * @return 错误码
     */
    int startApp(@Nullable StartAppRequest request);

    /**
     * 启动小程序
     *
     * @param appId      小程序appId
     * @param pkgBuffer  程序包数据
     * @param extraParam 外部参数
     */
    int startApp(@NonNull String appId, byte[] pkgBuffer, String extraParam);

    /**
     * 预加载小程序
     *
     * @param appId          小程序appId
     * @param pkgBuffer      程序包数据
     * @param extraParam     外部参数
     * @param startAppTimout 启动超时时间
     * @return 错误码
     */
    int preload(@NonNull String appId, @NonNull final byte[] pkgBuffer, final String extraParam, int startAppTimout, int runningModel);

    int destroy();// 销毁当前实例

    /**
     * Nullable, so callers must handle an absent app id.
     */
    @Nullable
    String getAppId();

    boolean isLegal();

    /**
     * 添加js-api
     */
    int addJsApis(@NonNull final CLJsApiBase cljsApi);

    /**
     * 给小程序发送事件
     *
     * @param eventName      事件名称
     * @param data           数据
     */
    @Deprecated
    int fireEventAtFrontOfQueue(@NonNull final String eventName, @NonNull final String data);
    /**
     * 给小程序发送事件
     *
     * @param eventName 事件名称
     * @param data      数据
     */
    int fireEvent(@NonNull final String eventName, @NonNull final String data);
    /**
     * 给小程序的某个component发送事件
     *
     * @param eventName   事件名称
     * @param componentId 组件id
     * @param data        数据
     */
    int fireEventToComponent(@NonNull final String componentId, @NonNull final String eventName, @NonNull final String data);

    /**
     * 同步调用方法
     *
     * @param message 消息内容
     * @param params  消息参数
     */
    JSONObject invokeNativeMethod(@NonNull final String message, @NonNull final String params);

    /**
     * Surface创建
     *
     * @param surface Surface对象
     */
    void onSurfaceCreated(@NonNull Surface surface);
    void onSurfaceDestroyed(@NonNull Surface surface);
    /**
     * Carries the rotation and the new size along with the surface it applies to.
     */
    void onSurfaceChanged(@NonNull Surface surface, int rotationDegrees, int width, int height);

    /**
     * 处理手势事件
     */
    boolean onTouchEvent(@NonNull MotionEvent motionEvent);
    /**
     * 处理键盘事件
     */
    boolean onKeyEvent(int keyCode, KeyEvent event, int mask);


    /**
     * 当前状态变化
     */
    int onStatusChanged(@CLConstant.CLResCode  int oldStatus, @CLConstant.CLResCode int currentStatus, String message);

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    interface OnFrameListener {
        /**
         * VSync信号回调
         * @param frameId 渲染id
         * @param appId 小程序APPId
         * @param vsyncTimestamp vsync时间戳
         * @param elapsedMillis 耗时
         */
        @WorkerThread
        void onFrame(int frameId, String appId, long vsyncTimestamp, long elapsedMillis);
    }
    /**
     * 设置FrameListener监听
     * @return 错误码
     */
    int setOnFrameListener(OnFrameListener listener);
    /**
     * 请求下一个VSync信号
     */
    int requestVsync();

    /**
     * Also runs on a worker thread. Signals are requested through onExposure(timeInterval).
     */
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    interface OnExposureListener {
        /**
         * 小程序曝光指标
         * @param exposureId 渲染id
         * @param appId 小程序APPId
         * @param timestamp 时间戳
         * @param elapsedMillis 耗时
         */
        @WorkerThread
        void onExposure(int exposureId, String appId, long timestamp, long elapsedMillis);
    }
    /**
     * 设置exposure回调
     * @return 错误码
     */
    int setOnExposureListener(OnExposureListener listener);
    /**
     * 请求一个曝光指标信号
     */
    int onExposure(long timeInterval);

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    interface OnRocketAnrListener {
        /**
         * 卡死数据回调（运行在ui线程）
         */
        @MainThread
        void onRocketAnr();
    }
    /**
     * 设置卡死监听
     * @return 错误码
     */
    int setOnRocketAnrListener(OnRocketAnrListener listener);
}
