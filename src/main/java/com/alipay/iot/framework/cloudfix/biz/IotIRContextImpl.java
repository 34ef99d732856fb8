/*
 * Implements IRContext with no behaviour of its own: both listener methods ignore their arguments
 * and loadByDefaultClassLoader answers true. None of its methods consults patchRedirect.
 */
package com.alipay.iot.framework.cloudfix.biz;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.IRContext;
import com.alipay.instantrun.aop.IMethodAOPListener;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Member;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IotIRContextImpl implements IRContext {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void registerMethodAOPListener(Member member, IMethodAOPListener iMethodAOPListener) {
    }

    @Override
    public void unregisterMethodAOPListener(Member member, IMethodAOPListener iMethodAOPListener) {
    }

    @Override
    public boolean loadByDefaultClassLoader(String s) {
        // Returns true for every class name, including null.
        return true;
    }

}
