package com.alipay.iot.framework.soldetec.biz.comp;

import android.content.Context;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.valve.ValveRunnable;
import com.alipay.iot.framework.soldetec.biz.SoldeTec;
import com.alipay.iot.framework.soldetec.biz.lavida.SoldeTecIotConnectorManager;
import com.alipay.iot.framework.soldetec.biz.manager.OfficialAppManager;
import com.alipay.iot.framework.soldetec.biz.tinycommand.manager.SoldeTecTinyCommandController;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
public class SoldeTecValve extends ValveRunnable {
    private static final String TAG = "SoldeTecValve";

    /**
     * The valve is attached to the named pipeline and group, and run() executes on a thread named
     * SoldeTecValve.
     */
    public SoldeTecValve() {
        setPipelineName("com.alipay.zoloz.DEVICE_FINISH");
        setThreadName("SoldeTecValve");
        setGroupName("smileApp");
    }

    public void run() {
        LogUtils.d(TAG, "start SoldeTec valve");
        Context context = ServiceManager.getInstance().getApplicationContext();
        // SoldeTec.init runs first, so the auth pk, the tiny command check and the official app
        // manager are all set up after SoldeTec has its context.
        SoldeTec.init(context);

        String pk = DeviceInfo.getInstance().getProductKey();
        SoldeTec.setAuthPk(pk);

        SoldeTecTinyCommandController.getInstance().checkStart(context);

        OfficialAppManager.getInstance().init(context);

        SoldeTecIotConnectorManager.getInstance().init(context);
    }
}
