package com.alipay.iot.framework.startup.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.framework.biz.service.MetaDataProcess;
import com.alipay.iot.framework.biz.service.PipelineManager;
import com.alipay.iot.framework.biz.service.ServiceManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecurityInitValveTest {

    /**
     * The valves the registry reads from the manifest's MetaInfos for DEVICE_NOTREADY (the pipeline
     * its device bring-up runs while the device OS service does not report the device activated;
     * the registry runs it once a process) log the behaviour iotSdkInitError; the service app is
     * installed, so its code is -2.
     */
    @Test
    public void deviceNotReadyPipelineLogsTheSdkInitError() {
        Application app = RuntimeEnvironment.getApplication();
        List<MetaInfo> metaInfos = new ArrayList<>();
        MetaDataProcess.getMetaDataList(app, (ServiceManagerImpl) ServiceManager.getInstance(), metaInfos);
        List<ValveRunnable> valves = new ArrayList<>();
        MetaDataProcess.getValveList(metaInfos, valves);
        List<ValveRunnable> notReady = PipelineManager.getInstance().getValveListByName(ServiceManager.PIPELINE_DEVICE_NOTREADY, valves);
        assertEquals(1, notReady.size());
        assertTrue(notReady.get(0) instanceof SecurityInitValve);

        ShadowLog.clear();
        notReady.get(0).run();

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Biometrics.event")) {
            logged |= item.msg.contains("seedID=iotSdkInitError") && item.msg.contains("errorCode=-2")
                    && item.msg.contains("errorMessage=iotsdk init error");
        }
        assertTrue(logged);
    }
}
