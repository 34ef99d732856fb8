/*
 * Adapts BloxBaseFunctor so the three lifecycle hooks run on the GL thread: each final override
 * wraps the matching onGL callback in a Runnable, hands it to FunctorContext.runOnGLThread and
 * returns what the callback stored. Subclasses implement only the onGL methods and share the
 * FunctorContext built during native initialization.
 */
package com.alipay.android.phone.blox.framework;

import com.alipay.android.phone.blox.exception.FunctorContextInvalidException;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class BloxBaseGLFunctor extends BloxBaseFunctor {
    private static final String TAG = "BloxBaseGLFunctor";

    public abstract boolean onGLInitialize(FunctorContext functorContext);

    public abstract boolean onGLExecute(FunctorContext functorContext);

    public abstract boolean onGLUninitialize(FunctorContext functorContext);

    @Override
    public final boolean onInitialize(final FunctorContext functorContext) {
        // A one-element array lets the anonymous Runnable write the result back; it stays false
        // unless the callback has run and returned true by the time runOnGLThread returns.
        final boolean[] ret = { false };
        functorContext.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // keeps the checked catch below legal; the GL callbacks declare no throws
                    if (false) {
                        throw (FunctorContextInvalidException) null;
                    }
                    ret[0] = onGLInitialize(functorContext);
                } catch (FunctorContextInvalidException e) {
                    // Only FunctorContextInvalidException is handled here; any other Throwable
                    // leaves the Runnable.
                    BloxLog.LogE(TAG, "onGLInitialize exception", e);
                    ret[0] = false;
                }
            }
        });

        return ret[0];
    }

    @Override
    public final boolean onExecute(final FunctorContext functorContext) {
        // Same pattern as onInitialize, so each execute result depends on the GL task having
        // finished before runOnGLThread returns.
        final boolean[] ret = { false };

        functorContext.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (false) {
                        throw (FunctorContextInvalidException) null;
                    }
                    ret[0] = onGLExecute(functorContext);
                } catch (FunctorContextInvalidException e) {
                    BloxLog.LogE(TAG, "onGLExecute exception", e);
                    ret[0] = false;
                }
            }
        });

        return ret[0];
    }

    @Override
    public final boolean onUninitialize(final FunctorContext functorContext) {
        // Runs teardown on the GL thread; BloxBaseFunctor clears the task queue and resets the
        // context only after this returns.
        final boolean ret[] = { false };
        functorContext.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (false) {
                        throw (FunctorContextInvalidException) null;
                    }
                    ret[0] = onGLUninitialize(functorContext);
                } catch (FunctorContextInvalidException e) {
                    BloxLog.LogE(TAG, "onGLUninitialize exception", e);
                    ret[0] = false;
                }
            }
        });

        return ret[0];
    }
}
