/*
 * Holds only shared string constants: an old and a new key for an init response, plus keys for an
 * RPC exception code and message. The class declares no methods.
 */
package com.alipay.iot.scanfaceservice.zim.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public abstract class ZIMFacade {

    public static final String KEY_INIT_RESP_OLD = "zim.init.resp";

    public static final String KEY_INIT_RESP = "zimInitResp";

    public static final String KEY_RPC_EXCEPTION_CODE = "rpcExceptionCode";
    public static final String KEY_RPC_EXCEPTION_MSG = "rpcExceptionMsg";
}
