/*
 * Declares the abstract local service through which a host starts and manages tiny apps:
 * initialization, app-info queries, presentation sessions, JService loading, rocket/amr package
 * files, change and init listeners, and tracing hooks. The session id string returned by
 * startTinyPresentation is the handle later passed to sendEventToTinyPresentation and
 * stopTinyPresentation. Failures in init surface as a CubeException carrying one of that class's
 * codes.
 */
package com.alipay.iot.framework.tiny.api;

import android.content.Context;
import android.net.Uri;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.framework.tiny.api.apm.ITinySpmTracker;
import com.alipay.iot.framework.tiny.api.apm.ITinyTracer;
import com.alipay.iot.framework.tiny.api.jservice.JServiceLoadInterface;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfoChangeListener;
import com.alipay.iot.framework.tiny.api.model.TinyStartupData;
import com.alipay.iot.framework.tiny.api.ui.CubeViewInterface;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.flow.BaseFlow;
import com.alipay.zoloz.uiflow.flow.FlowListener;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public abstract class TinyService extends LocalService {

    public static final String TAG = "IoTTiny";
    /**
     * 规范定义: 引用的数据、方法名称前缀
     */
    public static final String SUFFIX = "tiny_";

    public abstract void closeTinyAppCache();

    public abstract boolean isCanUse();

    /**
     * 用于检测appId是否可用
     * 根据提供的rocket.tinyapp缓存资源，预加载的资源 「开发中模式除外」 来判断isppId是否可用，
     *   未能查找到appId的资源，则返回false
     * @param appId
     * @return
     */
    public abstract boolean isAppIdCanUse(String appId);

    /**
     * Both query and queryTinyAppInfo take an id and return TinyAppInfo; this contract does not
     * define how the two differ.
     */
    public abstract TinyAppInfo query(String id);

    public abstract TinyAppInfo queryTinyAppInfo(String id);

    /**
     * Declared to throw CubeException, whose code (for example CODE_INIT_ERROR) tells the caller
     * which step failed; the upgrade flag goes straight to the implementation.
     */
    public abstract void init(boolean upgrade) throws CubeException;
    public abstract void initJService();

    public abstract CubeViewInterface getCubeViewInterface();

    /**
     * 创建Tiny Presentation
     * @param activity
     * @param startupData
     * @return
     */
    public abstract BaseFlow createTinyFlow(Context activity, TinyStartupData startupData);


    /**
     * 根据参数启动Tiny Presentation
     * @param uri
     * @param flowListener
     * @return
     */
    public abstract String startTinyPresentation(Uri uri, FlowListener flowListener);


    /**
     * 根据参数启动Tiny Presentation
     * @param startupData 启动参数
     * @param flowListener presentation 回调监听器
     * @return
     */
    public abstract String startTinyPresentation(TinyStartupData startupData, FlowListener flowListener);

    /**
     * 给正在运行通过{@link #startTinyPresentation}启动的界面发送事件
     * @param sessionId
     * @param data
     * @return
     */
    public abstract boolean sendEventToTinyPresentation(String sessionId, String data);


    /**
     * 关闭正在运行通过{@link #startTinyPresentation}启动的界面
     * @param sessionId
     * @return
     */
    public abstract boolean stopTinyPresentation(String sessionId);

    /**
     * The result arrives through the callback, not a return value, so callers must not assume the
     * JService is loaded when this method returns.
     */
    public abstract void loadJService(String appId, String model, JServiceLoadInterface callback);

    public abstract void registerTinyAppInfoChangeListener(TinyAppInfoChangeListener listener);
    public abstract void unregisterTinyAppInfoChangeListener(TinyAppInfoChangeListener listener);
    public abstract List<TinyAppInfoChangeListener> getTinyChangeListeners();

    /**
     * Pairs with stopTinyInitListener; TinyInitListener.onReady takes no arguments, so readiness
     * is the only thing it reports.
     */
    public abstract void startTinyInitListener(TinyInitListener listener);
    public abstract void stopTinyInitListener(TinyInitListener listener);
    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
    public interface TinyInitListener{
        void onReady();
    }

    /**
     * 用于加载rocket、amr文件信息
     * @param appInfo
     * @param isDebug ,是否为开发模式
     * @return
     */
    public abstract TinyLoadResult loadRocketAmr(TinyAppInfo appInfo, boolean isDebug);

    /**
     * 删除rocket、amr文件
     * @return
     */
    public abstract boolean removeRocketAmr(TinyAppInfo appInfo);

    /**
     * The tracer and the SPM tracker are supplied through setters rather than the constructor.
     */
    public abstract void setTracer(ITinyTracer tracer);

    public abstract void setSpmTracker(ITinySpmTracker spmTracker);
}
