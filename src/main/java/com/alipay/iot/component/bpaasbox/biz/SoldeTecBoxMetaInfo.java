/*
 * Declares the default set of components for this bundle. The constructor builds one
 * ComponentDescription per component, marks it lazy, gives it a component id and the class to
 * create, and hands it to addSoldeTecComponent inherited from MetaInfo. Seven components are
 * registered this way: device management, serial port, ID card reading, cache, discrete, device
 * info and HID writing.
 */
package com.alipay.iot.component.bpaasbox.biz;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.component.ComponentDescription;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 默认注册的组件
 */
@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SoldeTecBoxMetaInfo extends MetaInfo {

    /**
     * Each block repeats the same four steps. The id set here, not the class name, is what gets
     * registered, so an id can be changed without touching the class.
     */
    public SoldeTecBoxMetaInfo() {

        ComponentDescription componentDescription = new ComponentDescription();
        componentDescription.setLazy(true);
        componentDescription.setComponentId("SoldeTecDeviceManagerComponent");
        componentDescription.setClazz(SoldeTecDeviceManagerComponent.class);
        addSoldeTecComponent(componentDescription);

        ComponentDescription componentSerialPort = new ComponentDescription();
        componentSerialPort.setLazy(true);
        componentSerialPort.setComponentId("SoldeTecSerialPortComponent");
        componentSerialPort.setClazz(SoldeTecSerialPortComponent.class);
        addSoldeTecComponent(componentSerialPort);

        ComponentDescription componentIdCardRead = new ComponentDescription();
        componentIdCardRead.setLazy(true);
        componentIdCardRead.setComponentId("SoldeTecIdCardRead");
        componentIdCardRead.setClazz(SoldeTecIdCardReadComponent.class);
        addSoldeTecComponent(componentIdCardRead);

        ComponentDescription componentCache = new ComponentDescription();
        componentCache.setLazy(true);
        // Uses the constant rather than a literal because SoldeTecCacheComponent answers with a
        // failure whenever the requested componentId differs from COMPONENT_NAME, ignoring case.
        componentCache.setComponentId(SoldeTecCacheComponent.COMPONENT_NAME);
        componentCache.setClazz(SoldeTecCacheComponent.class);
        addSoldeTecComponent(componentCache);

        ComponentDescription componentDiscrete = new ComponentDescription();
        componentDiscrete.setLazy(true);
        componentDiscrete.setComponentId("SoldeTecDiscrete");
        componentDiscrete.setClazz(SoldeTecDiscreteComponent.class);
        addSoldeTecComponent(componentDiscrete);

        ComponentDescription deviceInfoDescription = new ComponentDescription();
        deviceInfoDescription.setLazy(true);
        deviceInfoDescription.setComponentId("BPasSDeviceInfo");
        deviceInfoDescription.setClazz(BPasSDeviceInfoComponent.class);
        addSoldeTecComponent(deviceInfoDescription);

        ComponentDescription writeHIDDescription = new ComponentDescription();
        writeHIDDescription.setLazy(true);
        writeHIDDescription.setComponentId("SoldeTecWriteHID");
        writeHIDDescription.setClazz(SoldeTecWriteHIDComponent.class);
        addSoldeTecComponent(writeHIDDescription);
    }
}
