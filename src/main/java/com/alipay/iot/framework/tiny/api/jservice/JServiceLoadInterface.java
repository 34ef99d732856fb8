/*
 * JService passes itself as this type to TinyService.loadJService, and as an abstract class it
 * leaves all three methods to its subclasses.
 */
package com.alipay.iot.framework.tiny.api.jservice;

import com.alipay.iot.iotiny.cl.CLJService;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Product = "容器", Level = "container")
public interface JServiceLoadInterface {
    CLJService getJService();

    void onLoadJServiceSuccess(ResourceItem resourceItem);

    ResourceItem onNoResourceItemFound();
}
