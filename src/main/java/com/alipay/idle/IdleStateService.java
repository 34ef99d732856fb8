/*
 * Declares the idle-state service contract, in which callers set and read a single boolean idle
 * flag through a framework LocalService.
 */
package com.alipay.idle;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public abstract class IdleStateService extends LocalService {

    /**
     * 主动设置空闲状态
     *
     * @param idle true表示空闲状态，false表示非空闲状态
     */
    public abstract void setIdle(boolean idle);

    /**
     * 获取当前空闲状态
     *
     * @return true表示空闲状态，false表示非空闲状态
     */
    public abstract boolean getIdle();
}
