/*
 * Redirects launches of activities that live in loaded bundles to stub activities, and maps
 * redirected intents back to their real target. dispatchActivity finds the bundle that owns the
 * target class and stores the original package and class as extras. It then asks a
 * StubActivityMapper for a stub that fits the launch mode and points the intent at it.
 * resolveComponent reads those extras back.
 */
package com.alipay.mobile.quinox.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.bundle.component.BundleActivityInfo;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.TraceLogger;

@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox",Product="quinox",Level="framework",ExportJarName="unknown")
public final class ActivityDispatcher {
    private final BundleManager bundleManager;
    /**
     * One mapper per dispatcher, so stub assignments and their rotating slots are remembered
     * across dispatches made by the same instance.
     */
    private final StubActivityMapper stubMapper = new StubActivityMapper();
    private final Context context;

    public ActivityDispatcher(BundleManager bundleManager) {
        this.bundleManager = bundleManager;
        context = ContextHolder.getContext();
    }

    public final void dispatchActivity(Intent intent) {
        if (intent.getComponent() == null) {
            TraceLogger.d("ActivityHandler", "componentName is null");
        } else {
            ComponentName cn = intent.getComponent();
            TraceLogger.d("ActivityHandler", "componentName=" + cn);
            if (cn != null) {
                String targetClassName = cn.getClassName();
                Bundle b = bundleManager.findBundleByLocation(targetClassName);
                TraceLogger.d("ActivityHandler", "targetClassName=" + targetClassName + ", getBundleByComponent() bundle=" + b);
                if (b != null) {
                    // The extras are written before setClassName replaces the component, because
                    // after that the real target exists only in them and resolveComponent depends
                    // on them.
                    intent.putExtra("isDynamicActivity", true);
                    intent.putExtra("target.package", context.getPackageName());
                    intent.putExtra("target.activity", targetClassName);
                    BundleActivityInfo info = b.getActivityInfo(targetClassName);
                    if (info == null) {
                        // Reached when a bundle claims the class but has no activity info for it;
                        // by then the extras above are already set on the intent.
                        throw new RuntimeException("can not find activity info");
                    }
                    String stubActivity = stubMapper.getStubActivity(targetClassName, info.launchMode);
                    TraceLogger.d("ActivityHandler", String.format("dispatchStubActivity,[%s -> %s]", targetClassName, stubActivity));
                    intent.setClassName(context, stubActivity);
                }
            }
        }
    }

    /**
     * Returns null for a null intent, a component rebuilt from the extras for a redirected intent,
     * and otherwise the intent's own component, which can be null.
     */
    public static ComponentName resolveComponent(Intent intent){
        if (intent == null){
            return null;
        }
        else {
            return isDynamicActivity(intent)
                    ? new ComponentName(intent.getStringExtra("target.package"), intent.getStringExtra("target.activity"))
                    : intent.getComponent();
        }
    }

    private static boolean isDynamicActivity(Intent i){
        return i != null && i.getBooleanExtra("isDynamicActivity", false);
    }
}
