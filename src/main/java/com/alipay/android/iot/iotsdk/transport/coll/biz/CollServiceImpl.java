/*
 * Adapts the CollService interface to the static Collection calls, and adds an inited flag so
 * native init and exit each run once per cycle.
 */
package com.alipay.android.iot.iotsdk.transport.coll.biz;

import com.alipay.android.iot.iotsdk.transport.coll.api.CollBizType;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollCfg;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollPair;
import com.alipay.android.iot.iotsdk.transport.coll.api.CollService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network" , ExportJarName = "api", Level = "framework", Product = "基础组件")
public class CollServiceImpl implements CollService {
    private boolean inited = false;
    private boolean loaded = false;

    public CollServiceImpl() {

    }

    @Override
    public void init(CollCfg collCfg) {
        // Repeated init calls are ignored even when they pass a different config; use setCfg to
        // change the configuration afterwards.
        if (!inited) {
            Collection.Init(collCfg);
            inited = true;
        }
    }

    @Override
    public void setCfg(CollCfg collCfg) {
        // This call is not gated by inited, so it reaches native code even before init.
        Collection.SetCfg(collCfg);
    }

    @Override
    public void exit() {
        if (inited) {
            Collection.Exit();
            // Clearing the flag lets a later init run native initialization again.
            inited = false;
        }
    }

    @Override
    public void collWrite(CollBizType type, String description, String activity, String data) {
        // Writes also pass straight through, whatever the state of inited.
        Collection.CollWrite(type, description, activity, data);
    }

    @Override
    public void collWritePairs(CollBizType type, String description, String activity, CollPair[] pairs) {
        Collection.CollWritePairs(type, description, activity, pairs);
    }

    @Override
    public void collWriteObj(CollBizType type, String description, String activity, Object obj) {
        Collection.CollWriteObj(type, description, activity, obj);
    }
}
