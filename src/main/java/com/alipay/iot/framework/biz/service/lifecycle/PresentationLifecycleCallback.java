/*
 * Tracks presentations through the UI flow service's presentation manager and passes their
 * lifecycle to a LifecycleCallback. init looks up the manager through UIFlowHelper and registers
 * this object; release looks it up again and unregisters. The manager's callbacks supply absolute
 * alive and visible counts, which are stored as given rather than counted here. Each callback is
 * forwarded as created, resumed, paused or destroyed with type 1. If the service or manager is
 * unavailable, nothing is registered and both counts stay zero.
 */
package com.alipay.iot.framework.biz.service.lifecycle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.api.lifecycle.LifecycleCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.IPresentationManager;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.middleware.uiflow.api.UIFlowService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.uiflow.ui.IPresentationLifecycleCallback;

@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class PresentationLifecycleCallback implements ILifecycle, IPresentationLifecycleCallback {

    // Instant-run patch hook; when set, a patch may take over a method's body.
    public static ChangeQuickRedirect instantRunRedirect;
    private static final String TAG = PresentationLifecycleCallback.class.getSimpleName();

    /**
     * Live presentation count as last reported by onStart or onStop.
     */
    public int mAlive;
    /**
     * Visible presentation count as last reported by onAttached or onDetached; both state queries
     * read it.
     */
    private int mVisible;

    private LifecycleCallback mLifecycleCallback;

    /**
     * No registration happens until init; a null callback only turns off forwarding.
     */
    public PresentationLifecycleCallback(LifecycleCallback callback) {
        mLifecycleCallback = callback;
    }

    @Override
    public void init() {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "init()...");
        registerCallback();
    }

    @Override
    public void release() {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "release()...");
        unregisterCallback();
    }

    public void onStart(AdaptivePresentation adaptivePresentation, int alive) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{adaptivePresentation, new Integer(alive)}, this, instantRunRedirect, false, "onStart(com.alipay.zoloz.uiflow.ui.AdaptivePresentation,int)", new Class[]{AdaptivePresentation.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The field is overwritten with the caller's total rather than incremented, so one missed
        // event leaves no lasting offset.
        mAlive = alive;
        if (mLifecycleCallback != null) {
            mLifecycleCallback.onCreated(getType(), adaptivePresentation);
        }
    }

    public void onAttached(AdaptivePresentation adaptivePresentation, int visible) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{adaptivePresentation, new Integer(visible)}, this, instantRunRedirect, false, "onAttached(com.alipay.zoloz.uiflow.ui.AdaptivePresentation,int)", new Class[]{AdaptivePresentation.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Attaching is reported to listeners as a resume, and mVisible takes the reported total.
        mVisible = visible;
        if (mLifecycleCallback != null) {
            mLifecycleCallback.onResumed(getType(), adaptivePresentation);
        }
    }

    public void onDetached(AdaptivePresentation adaptivePresentation, int visible) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{adaptivePresentation, new Integer(visible)}, this, instantRunRedirect, false, "onDetached(com.alipay.zoloz.uiflow.ui.AdaptivePresentation,int)", new Class[]{AdaptivePresentation.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Detach is reported as a pause; once the reported total reaches 0, isForeground turns
        // false and isBackground true.
        mVisible = visible;
        if (mLifecycleCallback != null) {
            mLifecycleCallback.onPaused(getType(), adaptivePresentation);
        }
    }

    public void onStop(AdaptivePresentation adaptivePresentation, int alive) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{adaptivePresentation, new Integer(alive)}, this, instantRunRedirect, false, "onStop(com.alipay.zoloz.uiflow.ui.AdaptivePresentation,int)", new Class[]{AdaptivePresentation.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stop is reported as destroy; with an alive total of 0, the manager's getCount leaves
        // type 1 out of its map.
        mAlive = alive;
        if (mLifecycleCallback != null) {
            mLifecycleCallback.onDestroyed(getType(), adaptivePresentation);
        }
    }

    @Override
    public boolean isForeground() {
        // Both queries read mVisible, so they always give opposite answers; for example, visible 2
        // gives foreground true and background false.
        return mVisible > 0;
    }

    @Override
    public boolean isBackground() {
        return mVisible <= 0;
    }

    @Override
    public int getType() {
        // Type 1 separates presentation events and counts from the activity tracker's type 0.
        return 1;
    }

    @Override
    public int getCount() {
        return mAlive;
    }

    private void registerCallback() {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "registerCallback()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Either the service or its presentation manager may be null; both are checked, so init
        // never fails for lack of them.
        UIFlowService uiFlowService = UIFlowHelper.getService();
        IPresentationManager presentationManager = null;
        if (uiFlowService != null) {
            presentationManager = uiFlowService.getPresentationManager();
        }
        if (presentationManager != null) {
            presentationManager.registerPresentationLifecycleCallback(this);
        }
    }

    private void unregisterCallback() {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "unregisterCallback()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The manager is fetched again rather than kept from init, so release uses whatever the
        // service returns at that moment.
        UIFlowService uiFlowService = UIFlowHelper.getService();
        IPresentationManager presentationManager = null;
        if (uiFlowService != null) {
            presentationManager = uiFlowService.getPresentationManager();
        }
        if (presentationManager != null) {
            presentationManager.unregisterPresentationLifecycleCallback(this);
        }
    }
}
