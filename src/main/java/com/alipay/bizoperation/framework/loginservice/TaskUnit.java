/*
 * Base for the login-service tasks. It holds the raw serviceParams JSON string and the invokeId
 * that pairs results with a request, and execute marks the task then calls the subclass's
 * realExecute. Static helpers report an E69003 parameter failure to a LocalService and fetch the
 * app id used when a subclass starts a SoldeTec service.
 */
package com.alipay.bizoperation.framework.loginservice;

import android.os.Bundle;

import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.soldetec.api.SoldeTecFrameworkService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(
        ExportJarName = "api",
        Product = "业务组件",
        BundleName = "iot-component-bizoperation",
        Level = "product"
)
public abstract class TaskUnit {

    public static final String SERVER_SERVICE_CODE = "IoTUserSessionManage";
    /**
     * Service code that LogQueryTask passes to startSoldeTecService.
     */
    public static final String QUERY_SERVER_SERVICE_CODE = "IoTFaceExtension";
    /**
     * Computed per instance from the runtime class, so a LogQueryTask logs under "LogQueryTask".
     */
    protected String TAG = this.getClass().getSimpleName();
    public String invokeId;
    /**
     * Set by execute before realExecute runs; nothing in this class clears it.
     */
    public boolean isExecuting = false;

    public String serviceParams;

    public TaskUnit(String serviceParams, String invokeId) {
        this.serviceParams = serviceParams;
        this.invokeId = invokeId;
    }

    /**
     * sourceId reaches realExecute unchanged; LogQueryTask uses it as the componentId its results
     * are reported under.
     */
    public void execute(LocalService localService, String sourceId, Bundle params, String eventTopic, Runnable runnable) {
        BioLog.i(TAG, "execute");
        isExecuting = true;
        realExecute(localService, sourceId, params, eventTopic, runnable);
    }

    /**
     * 真实执行的方法，子类实现
     *
     * @param localService 用于回传结果的服务
     * @param sourceId     操作id
     * @param params       执行参数
     * @param runnable     执行完后的回调
     */
    public abstract void realExecute(LocalService localService, String sourceId, Bundle params, String eventTopic, Runnable runnable);

    /**
     * Sends a failed result with code E69003 and the given message under sourceId and invokeId.
     * service is called directly, so it must not be null.
     */
    public static void paramsError(LocalService service, String sourceId, String invokeId, String message) {
        Bundle result = LocalService.buildResult(false, "E69003", message, null);
        service.onResult(sourceId, result, invokeId);
    }

    private static SoldeTecFrameworkService getService() {
        // Looks the service up again on every call; nothing is cached.
        return ServiceManager.getInstance().getService(SoldeTecFrameworkService.class);
    }

    /**
     * Returns null when the SoldeTec framework service is not registered.
     */
    public static String getAppId() {
        SoldeTecFrameworkService frameworkService = getService();
        if (frameworkService != null) {
            return frameworkService.getOfficialAppManager().getAppId();
        }

        return null;
    }

}
