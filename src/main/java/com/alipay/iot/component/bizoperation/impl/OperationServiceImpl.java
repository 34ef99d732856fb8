/*
 * Manages the Cube container for operation views and builds those views through
 * OperationViewFactory. init looks up TinyService lazily; unless BoothConfig closes Cube, it marks
 * the object initialised and calls tinyService.init once under a class-wide lock, setting
 * isCubeAvailable only if that call does not throw. isCubeAvailable runs init on every call, then
 * answers false once addCubeFailEvent has been called twice, whatever init achieved. onCreate
 * schedules init 60 seconds later, so that task or the first isCubeAvailable call, whichever comes
 * first, does the real initialisation.
 */
package com.alipay.iot.component.bizoperation.impl;

import android.content.Context;
import android.os.SystemClock;

import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.bizoperation.framework.inside.api.OperationParam;
import com.alipay.bizoperation.framework.inside.api.OperationView;
import com.alipay.bizoperation.framework.inside.api.ResultParam;
import com.alipay.bizoperation.framework.replays.api.SpmReportManager;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.CubeException;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(
        BundleName="iot-component-bizoperation",
        ExportJarName="api",
        Level="product",
        Product="业务组件")
public class OperationServiceImpl extends OperationManager {
    private final String TAG = OperationServiceImpl.class.getSimpleName();
    /**
     * Starts false and only becomes true after tinyService.init returns without throwing; nothing
     * in this class sets it back to false.
     */
    private boolean isCubeAvailable = false;
    /**
     * Only addCubeFailEvent changes this and it is never reset, so once it reaches 2 Cube stays
     * unavailable for the life of this object.
     */
    private int cubeFailCount = 0;
    /**
     * Stays false while BoothConfig closes Cube, so each later init call reads the config again
     * and can still initialise once Cube is opened.
     */
    private boolean isInited = false;
    private TinyService tinyService;

    @Override
    public OperationView createView(Context context, OperationParam operationParam) {
        return OperationViewFactory.create(context, operationParam);
    }

    @Override
    public OperationView createView(Context context, ResultParam resultParam) {
        return OperationViewFactory.create(context, resultParam);
    }

    @Override
    public boolean isCubeAvailable() {
        // 每次都尝试初始化
        init();

        BioLog.i(TAG, "[isCubeAvailable] isCubeAvailable=" + isCubeAvailable + ",cubeFailCount=" + cubeFailCount);
        // 失败次数达到2次时认为Cube当前不可用
        if (cubeFailCount >= 2) {
            SpmReportManager spmReportManager = ServiceManager.getInstance().getService(SpmReportManager.class);
            if (spmReportManager != null) {
                spmReportManager.reportException("Q40111", "Cube容器不可用(Q40111)");
            } else {
                BioLog.e(TAG, "[isCubeAvailable] spmReportManager=null");
            }
            return false;
        }
        return isCubeAvailable;
    }

    @Override
    public void init() {
        if (tinyService == null) {
            tinyService = ServiceManager.getInstance().getService(TinyService.class);
        }
        if (!isInited) {
            // The lock is the class object, so all instances share one initialisation path; the
            // second isInited check stops a thread that waited on the lock from initialising
            // again.
            synchronized (OperationServiceImpl.class) {
                if (!isInited) {
                    long start = SystemClock.elapsedRealtime();
                    boolean closeCube = BoothConfig.getInstance().closeCube();
                    // 1.初始化
                    if (!closeCube) {
                        // Set before the attempt, so a caught failure below is not retried:
                        // isCubeAvailable stays false and later calls only log "isInited".
                        isInited = true;
                        ServiceManager.getInstance().getApplicationContext();
                        try {
                            boolean debuggable = AppInfo.getInstance().isDebuggable();
                            BioLog.i(TAG, "[init] debuggable=" + debuggable + ",tinyService=" + tinyService);
                            // With no TinyService the container init is skipped but
                            // isCubeAvailable is still set to true.
                            if (tinyService != null) {
                                tinyService.init(debuggable);
                            }
                            isCubeAvailable = true;
                        } catch (CubeException e) {
                            BioLog.e(TAG, e);
                            Map<String, String> param = new HashMap<String, String>();
                            param.put("e", e.toString());
                            SpmReportUtils.reportException("Q40108", "容器初始化失败(Q40108)", param);
                        } catch (Throwable e) {
                            BioLog.e(TAG, e);
                            Map<String, String> param = new HashMap<String, String>();
                            param.put("e", e.toString());
                            SpmReportUtils.reportException("Q40110", "容器内部异常(Q40110)", param);
                        }
                    }
                    // The elapsed time is logged even when Cube is closed and nothing was
                    // initialised.
                    long diff = SystemClock.elapsedRealtime() - start;
                    BioLog.i(TAG, "[init] isCubeAvailable=" + isCubeAvailable + ",initDiff=" + diff);
                } else {
                    BioLog.i(TAG, "isInited");
                }
            }
        } else {
            BioLog.i(TAG, "isInited");
        }
    }

    /**
     * Cube初始化失败次数+1，达到2次后isCubeAvailable()返回false
     */
    @Override
    public void addCubeFailEvent() {
        cubeFailCount++;
    }

    public void onCreate(ServiceManager serviceManager) {
        // 异步60秒后做初始化
        ThreadUtils.executeDelayed(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, TAG, 1000 * 60);
    }

    public void onDestroy() {
    }
}
