/*
 * Implements the change-callback part of IModuleResourceRegistry for the module registries.
 * Callbacks are kept in a list guarded by the registry object's own monitor. Subclasses call
 * dispatchOnChangeEvent to notify every callback registered at that moment.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager.registry;

import com.alipay.iot.middleware.clientaibiz.api.IModuleResourceRegistry;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 算法模块资源注册表基类，实现资源注册回调机制
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class BaseModuleResourceRegistry implements IModuleResourceRegistry{
    public List<OnChangeCallback> mOnChangeCallbacks = new ArrayList<OnChangeCallback>();

    public void dispatchOnChangeEvent(){
        List<OnChangeCallback> callbacksCopy;
        synchronized (BaseModuleResourceRegistry.this) {
            // Callbacks run on a copy and outside the lock, so a callback can register or
            // unregister callbacks without a ConcurrentModificationException or a deadlock.
            callbacksCopy = new ArrayList<OnChangeCallback>(mOnChangeCallbacks);
        }
        for (OnChangeCallback callback : callbacksCopy) {
            callback.onChange(BaseModuleResourceRegistry.this);
        }
    }

    @Override
    public void registerOnChangeCallback(OnChangeCallback callback) {
        synchronized (BaseModuleResourceRegistry.this) {
            // Registering the same callback a second time is reported through the debug checker
            // and otherwise ignored.
            if (!mOnChangeCallbacks.contains(callback)) {
                mOnChangeCallbacks.add(callback);
            } else {
                Checker.AI_DEBUG_CHECK(false, "onChangeCallback registered more than once");
            }
        }
    }

    @Override
    public boolean unregisterOnChangeCallback(OnChangeCallback callback) {
        synchronized (BaseModuleResourceRegistry.this) {
            // Removing a callback that is not registered is reported and returns false.
            if(mOnChangeCallbacks.contains(callback)){
                mOnChangeCallbacks.remove(callback);
                return true;
            } else {
                Checker.AI_DEBUG_CHECK(false, "unregister onChangeCallback failed, cannot find target callback");
                return false;
            }
        }
    }
}
