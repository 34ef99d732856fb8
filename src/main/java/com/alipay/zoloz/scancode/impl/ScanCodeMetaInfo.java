/*
 * Declares the scan code bundle's components to the framework. One component is looked up by
 * interface name and one SoldeTec component by component id, and both are created lazily.
 */
package com.alipay.zoloz.scancode.impl;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.component.ComponentDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scancode.api.ScanCodeComponent;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanCodeMetaInfo extends MetaInfo {

    /**
     * Registers two lazily created components. One implements the ScanCodeComponent interface, and
     * the other is the SoldeTec component keyed by "SoldeTecScanCodeV2".
     */
    public ScanCodeMetaInfo() {
        ComponentDescription description = new ComponentDescription();
        description.setLazy(true);
        description.setInterfaceName(ScanCodeComponent.class.getName());
        description.setClazz(ScanCodeComponentImpl.class);
        addComponent(description);

        ComponentDescription descV2 = new ComponentDescription();
        descV2.setLazy(true);
        // The key is the COMPONENT_ID constant, "BPaaSScanCodeV2", which is the same value
        // localService checks incoming ids against.
        descV2.setComponentId(SoldeTecScanCodeComponent.COMPONENT_ID);
        descV2.setClazz(SoldeTecScanCodeComponent.class);
        addSoldeTecComponent(descV2);
    }
}
