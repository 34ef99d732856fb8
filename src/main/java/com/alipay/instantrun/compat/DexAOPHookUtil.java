/*
 * Guards calls into DexAOPHook so callers get a plain default instead of an exception: each method
 * calls it only on API 21 (LOLLIPOP) and above, logs and swallows any Throwable, and otherwise
 * returns null or false. IRContextImpl uses these wrappers to find a chain's hooked member and to
 * add or remove interceptors, so null or false can mean an old platform, a failure, or a real
 * negative answer. A supported 支Asm result short-circuits each method first.
 */
package com.alipay.instantrun.compat;

import android.os.Build;

import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;
import com.alipay.dexaop.runtime.DexAOPHook;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Member;

@MpaasClassInfo(BundleName = "iot-framework-cloudfix", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DexAOPHookUtil {

    private static final String TAG = "IR.DexAOPHookUtil";
    // Hot-fix redirect hook, assigned by the patch runtime
    public static ChangeQuickRedirect 支Asm;

    public static Member getHookTargetFromChain(Chain<?, ?> mChain) {
        if (支Asm != null) {
            // Static helpers pass null as the receiver and true as the static flag to PatchProxy.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mChain}, null, 支Asm, true, "getHookTargetFromChain(com.alipay.dexaop.Chain)", new Class[]{Chain.class}, Member.class);
            if (proxyResult.isSupported) {
                return (Member) proxyResult.result;
            }
        }
        // Below API 21 DexAOPHook is never touched and null is returned; IRContextImpl then lets
        // the original call proceed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                return DexAOPHook.getHookTargetFromChain(mChain);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }
        }
        return null;
    }

    public static boolean isSameMember(Member memberA, Member memberB) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{memberA, memberB}, null, 支Asm, true, "isSameMember(java.lang.reflect.Member,java.lang.reflect.Member)", new Class[]{Member.class, Member.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                return DexAOPHook.isSameMember(memberA, memberB);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }
        }
        // False also covers pre-Lollipop devices and exceptions, so it does not prove the members
        // differ.
        return false;
    }

    public static boolean registerPointInterceptor(Member member, ChainInterceptor interceptor) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{member, interceptor}, null, 支Asm, true, "registerPointInterceptor(java.lang.reflect.Member,com.alipay.dexaop.ChainInterceptor)", new Class[]{Member.class, ChainInterceptor.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Returns DexAOPHook's own answer; IRContextImpl stores the interceptor whatever
                // this returns.
                return DexAOPHook.registerPointInterceptor(member, interceptor);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }
        }

        return false;
    }

    public static boolean unregisterPointInterceptor(Member member, ChainInterceptor interceptor) {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{member, interceptor}, null, 支Asm, true, "unregisterPointInterceptor(java.lang.reflect.Member,com.alipay.dexaop.ChainInterceptor)", new Class[]{Member.class, ChainInterceptor.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Callers must pass the same interceptor instance that was registered, which
                // IRContextImpl keeps in its per-member map for this purpose.
                return DexAOPHook.unregisterPointInterceptor(member, interceptor);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }
        }

        return false;
    }

}
