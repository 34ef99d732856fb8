/*
 * Abstract local service contract, resettable via IResettable, whose subclasses must encrypt and
 * sign byte arrays, return a kid, and perform syncFaceKID.
 */
package com.alipay.iot.scanfaceservice.zim.service.local.apsecurity;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.framework.api.service.IResettable;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api",BundleName = "iot-component-scanfaceservice",Level = "product",Product = "业务组件")
public abstract class ExtEncryptService extends LocalService implements IResettable {
    public abstract byte[] encrypt(byte[] data);
    public abstract byte[] sign(byte[] data);
    public abstract byte[] getKid();
    /**
     * Takes no input and returns void, so a caller cannot see any outcome from the call itself.
     */
    public abstract void syncFaceKID() ;
}
