/*
 * Lazily obtains an IClientAIContext for a component described by a WithAIContext annotation.
 * createAIContext reads the annotation from a class passed to the constructor, or else from the
 * runtime class of this object, then asks the ClientAIManager singleton for a context using the
 * annotation's component name and version code. getAIContext caches the first non-null result in a
 * field and reuses it.
 */
package com.alipay.iot.middleware.clientaibiz.api.aicontext;

import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientai.api.WithAIContext;
import com.alipay.iot.middleware.clientaibiz.ClientAIManager;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BaseAIContextRequester implements IClientAIContextHolder {
    private final static String TAG = "BaseAIContextHolder";

    private final Class<?> targetAIContextInfoProvider;

    private IClientAIContext context;

    /**
     * With no target class, the annotation is looked up on getClass(), which is the concrete
     * subclass.
     */
    public BaseAIContextRequester() {
        this.targetAIContextInfoProvider = null;
    }

    public IClientAIContext createAIContext() {
        WithAIContext withAIContext = null;
        Class<?> clz = null;
        if (targetAIContextInfoProvider != null) {
            withAIContext = targetAIContextInfoProvider.getAnnotation(WithAIContext.class);
            clz = targetAIContextInfoProvider;
        }
        // Fallback when no target class was given or it lacks the annotation: the requester's own
        // class is checked instead, and clz switches to it so error messages name the right class.
        if (withAIContext == null) {
            withAIContext = getClass().getAnnotation(WithAIContext.class);
            clz = getClass();
        }
        if (withAIContext == null) {
            Checker.AI_DEBUG_CHECK(false, "failed to createAIContext, cannot get valid withAiContextInfo annotation");
            return null;
        }
        // A disabled annotation yields null without logging, unlike the other failure paths.
        if (!withAIContext.enabled()) {
            return null;
        }
        String componentName = withAIContext.componentName();
        int versionCode = withAIContext.versionCode();
        if (componentName == null) {
            AI_LOG.e(TAG, "failed to createAIContext, componentName is not provided for class " + clz.getName());
            return null;
        }
        IClientAIContext ctx = ClientAIManager.getInstance().createAIContext(componentName, versionCode);
        if (ctx == null) {
            AI_LOG.e(TAG, "failed to create AIContext for component " + componentName);
        }
        return ctx;
    }
    @Override
    public IClientAIContext getAIContext() {
        if (context != null) {
            return context;
        }

        context = createAIContext();
        // A null result is not cached, so every later call tries to create the context again.
        if (context == null) {
            AI_LOG.e(TAG, "failed to getAIContext");
        }

        return context;
    }

    public BaseAIContextRequester(final Class<?> clz) {
        this.targetAIContextInfoProvider = clz;
    }
}
