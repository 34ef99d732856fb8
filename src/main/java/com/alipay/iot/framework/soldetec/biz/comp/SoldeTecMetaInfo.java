/*
 * Declares what this bundle contributes to the host framework and sets up process-wide runtime
 * hooks. Construction registers two parameter components by their ids, the framework service
 * implementation under the SoldeTecFrameworkService interface name, and a startup valve that
 * finishes SoldeTec setup. It then hands SoldeTec the application context if the ServiceManager
 * already exists. Last, it installs a global thread creator through which SoldeTec's executors and
 * IPC handlers are built with the zoloz thread helpers, and each request is logged.
 */
package com.alipay.iot.framework.soldetec.biz.comp;

import android.os.Handler;

import com.alipay.iot.soldetec.api.asynctask.ThreadCreator;
import com.alipay.iot.soldetec.api.asynctask.ThreadCreatorFactory;
import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.ComponentDescription;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.framework.soldetec.api.SoldeTecFrameworkService;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadproxy.ExecutorsProxy;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
public class SoldeTecMetaInfo extends MetaInfo {

    /**
     * The constructor registers both parameter components, the framework service and the startup
     * valve. It then sets the SoldeTec context and the static thread creator, so these run once for
     * each MetaInfo instance.
     */
    public SoldeTecMetaInfo() {
        ComponentDescription componentDescription = new ComponentDescription();
        componentDescription.setLazy(true);
        componentDescription.setComponentId(ParamConvertComponent.COMPONENT_ID);
        componentDescription.setClazz(ParamConvertComponent.class);
        addSoldeTecComponent(componentDescription);

        ComponentDescription componentMergeDescription = new ComponentDescription();
        componentMergeDescription.setLazy(true);
        componentMergeDescription.setComponentId(ParamMergeComponent.COMPONENT_ID);
        componentMergeDescription.setClazz(ParamMergeComponent.class);
        addSoldeTecComponent(componentMergeDescription);

        ServiceDescription serviceDescription = new ServiceDescription();
        // The service is registered under the interface's class name, with the implementation
        // class as the one to build.
        serviceDescription.setInterfaceName(SoldeTecFrameworkService.class.getName());
        serviceDescription.setClazz(SoldeTecFrameworkServiceImpl.class);
        serviceDescription.setLazy(true);
        serviceDescription.setPriority(8);
        addService(serviceDescription);

        addValve(new SoldeTecValve());

        ServiceManager serviceManager = ServiceManager.getInstance();
        // ServiceManager may not exist yet. In that case only a warning is logged, and
        // SoldeTecValve.run supplies the context later through SoldeTec.init.
        if (serviceManager != null){
            SoldeTec.setContext(serviceManager.getApplicationContext());
        } else {
            BioLog.w("SoldeTecMetaInfo", "ServiceManager is null");
        }


        // The anonymous creator captures nothing from this instance, so it stays usable after the
        // MetaInfo object is released.
        ThreadCreatorFactory.setThreadCreator(new ThreadCreator() {
            @Override
            public ThreadPoolExecutor createExecutor(ThreadFactory task) {
                BioLog.i("SoldeTecMetaInfo", "newExecutor");
                // The cast is needed because the creator must return a ThreadPoolExecutor. If the
                // proxy returned another executor type, a ClassCastException would be thrown here.
                return (ThreadPoolExecutor) ExecutorsProxy.newCachedThreadPool(task);
            }

            @Override
            public ScheduledExecutorService createScheduled(int size, ThreadFactory task) {
                BioLog.i("SoldeTecMetaInfo", "newScheduled size=" + size);
                return ExecutorsProxy.newScheduledThreadPool(size, task);
            }

            @Override
            public Handler createIpcThreadHandler(String name) {
                BioLog.i("SoldeTecMetaInfo", "createIpcThreadHandler " + name);
                // The name is only logged. ThreadUtils.newBackgroundHandler takes no name, so the
                // name plays no part in the handler returned.
                return ThreadUtils.newBackgroundHandler();
            }

            @Override
            public void quitIpcThreadHandler() {
                // Only a log line is written, and no handler or thread is stopped by this method.
                BioLog.i("SoldeTecMetaInfo", "quitIpcThreadHandler");
            }

        });

    }

}
