package com.alipay.iot.framework.soldetec.api;

import com.alipay.iot.soldetec.api.SoldeTecInitCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",Product = "容器")
public interface SoldeTecTplAppInfoExtension {


    /**
     * The handler, the template id and the TplAppInfo all come with a SoldeTecInitCallback for
     * reporting the outcome.
     */
    void registerTplHandler(TplHandler tplHandler);
    void initTemplate(String appId,  SoldeTecInitCallback soldetecInitCallback);
    void triggerTemplate(TplAppInfo tplAppInfo,  SoldeTecInitCallback soldetecInitCallback);

    /**
     * handle takes the same pair of arguments as triggerTemplate.
     */
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "api", Level = "container",Product = "容器")
    interface TplHandler {
        void handle(TplAppInfo tplAppInfo, SoldeTecInitCallback soldetecInitCallback);
    }

}
