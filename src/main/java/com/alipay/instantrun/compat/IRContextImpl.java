/*
 * Keeps, for each hooked Member, a map from IMethodAOPListener to the IRInterceptor wrapping it,
 * and registers or removes those interceptors through DexAOPHookUtil. When a hooked method runs,
 * its IRInterceptor resolves the target member, converts the chain's type names to classes and
 * asks the listener; a supported InterceptResult replaces the call, otherwise chain.proceed runs
 * the original. Registration and removal lock the outer map so lookup, creation and removal of
 * inner maps happen as one step.
 */
package com.alipay.instantrun.compat;

import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.IRContext;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.instantrun.aop.IMethodAOPListener;
import com.alipay.instantrun.compat.util.ClassUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class IRContextImpl implements IRContext {

    private static final String TAG = "IR.IRContextImpl";
    // Hot-fix redirect hook, assigned by the patch runtime
    public static ChangeQuickRedirect 支Asm;

    /**
     * Outer key is the hooked member, inner key the listener; an inner map is created on first
     * registration and dropped once empty.
     */
    private final Map<Member, Map<IMethodAOPListener, IRInterceptor>> mMemberInterceptorMap = new ConcurrentHashMap<>();
    private Class mClazz_IRBridge;

    public boolean loadByDefaultClassLoader(String patchName) {
        // Returns true for every patch name; the argument is not examined.
        return true;
    }

    public void registerMethodAOPListener(Member member, IMethodAOPListener l) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{member, l}, this, 支Asm, false, "registerMethodAOPListener(java.lang.reflect.Member,com.alipay.instantrun.aop.IMethodAOPListener)", new Class[]{Member.class, IMethodAOPListener.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (member != null && l != null) {
            synchronized (mMemberInterceptorMap) {
                Map<IMethodAOPListener, IRInterceptor> map = mMemberInterceptorMap.get(member);
                if (map == null) {
                    map = new ConcurrentHashMap<IMethodAOPListener, IRInterceptor>();
                    mMemberInterceptorMap.put(member, map);
                }

                // A second registration of the same listener for one member is ignored, so each
                // member and listener pair has exactly one interceptor.
                if (!map.containsKey(l)) {

                    IRInterceptor interceptor = new IRInterceptor(l);
                    // The returned boolean is not checked; the interceptor is stored even when
                    // DexAOPHookUtil returns false, as it does below API 21.
                    DexAOPHookUtil.registerPointInterceptor(member, interceptor);
                    map.put(l, interceptor);
                }
            }
        }
    }

    public void unregisterMethodAOPListener(Member member, IMethodAOPListener l) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{member, l}, this, 支Asm, false, "unregisterMethodAOPListener(java.lang.reflect.Member,com.alipay.instantrun.aop.IMethodAOPListener)", new Class[]{Member.class, IMethodAOPListener.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (member != null && l != null) {
            synchronized (mMemberInterceptorMap) {
                Map<IMethodAOPListener, IRInterceptor> map = mMemberInterceptorMap.get(member);
                if (map != null) {
                    if (map.containsKey(l)) {
                        IRInterceptor interceptor = map.get(l);
                        // The stored IRInterceptor is passed back because a fresh wrapper of the
                        // same listener would be a different object.
                        DexAOPHookUtil.unregisterPointInterceptor(member, interceptor);
                        map.remove(l);
                    }
                    // Checked even when the listener was absent, so an empty inner map is removed
                    // here.
                    if (map.size() <= 0) {
                        mMemberInterceptorMap.remove(member);
                    }
                }
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
    private static class IRInterceptor implements ChainInterceptor {

        public static ChangeQuickRedirect 支Asm;
        IMethodAOPListener l = null;

        IRInterceptor(IMethodAOPListener l) {
            this.l = l;
        }

        public Object intercept(Chain chain) throws Throwable {
            if (支Asm != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chain}, this, 支Asm, false, "intercept(com.alipay.dexaop.Chain)", new Class[]{Chain.class}, Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
            }
            Member member = DexAOPHookUtil.getHookTargetFromChain(chain);
            Object result = null;
            // With no resolvable member, as on an old platform or after a lookup failure, or with
            // no listener, the original method simply runs.
            if (member != null && this.l != null) {
                String[] params = chain.getParamTypes();
                String retType = chain.getReturnType();
                Class<?>[] paramsClassType = new Class[params.length];
                for (int i = 0; i < paramsClassType.length; i++) {
                    // Each parameter type arrives as a name string and ClassUtil.getClass turns it
                    // into a Class; the return type gets the same conversion.
                    paramsClassType[i] = ClassUtil.getClass(params[i]);
                }
                Class<?> retTypeClassType = ClassUtil.getClass(retType);
                // The static flag comes from the member's modifiers; the listener must return a
                // non-null InterceptResult, since isSupported is read directly.
                IMethodAOPListener.InterceptResult r = l.intercept(member, chain.getParams(), chain.getInstance(), Modifier.isStatic(member.getModifiers()), paramsClassType, retTypeClassType);
                if (r.isSupported) {
                    return r.result;
                } else {
                    result = chain.proceed();
                }
            } else {
                result = chain.proceed();
            }
            return result;
        }
    }
}
