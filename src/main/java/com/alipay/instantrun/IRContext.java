package com.alipay.instantrun;

import com.alipay.instantrun.aop.IMethodAOPListener;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Member;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public interface IRContext {

    /**
     * InstantRunManager.addNewPatch calls this with a patch class name when no loader is
     * registered for it; true makes it use the app Context's class loader.
     */
    public boolean loadByDefaultClassLoader(String patchName);

    /**
     * Register {@link IMethodAOPListener}
     * 
     * @param member the observed member
     * @param methodAOPListener {@link IMethodAOPListener}
     */
    public void registerMethodAOPListener(Member member, IMethodAOPListener methodAOPListener);

    /**
     * Unregister {@link IMethodAOPListener}
     * 
     * @param member the observed member
     * @param methodAOPListener {@link IMethodAOPListener}
     */
    public void unregisterMethodAOPListener(Member member, IMethodAOPListener methodAOPListener);


}
