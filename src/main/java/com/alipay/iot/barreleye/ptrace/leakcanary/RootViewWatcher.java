/*
 * Watches root views of windows other than activity windows, such as dialogs, popups, toasts and
 * tooltips, for leaks. The constructor registers a listener with Curtains, which reports root
 * views as they are added. Views whose window callback is an Activity are skipped. Every other
 * view gets an attach-state listener: on detach it posts a watch call to the main thread, and it
 * cancels that call if the view is reattached first. Names join RefWatcher.currentActivity with a
 * simple class name.
 */
package com.alipay.iot.barreleye.ptrace.leakcanary;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.alipay.mobile.framework.MpaasClassInfo;

import curtains.Curtains;
import curtains.OnRootViewAddedListener;
import curtains.WindowsKt;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public class RootViewWatcher {
    private final Application application;
    private final RefWatcher refWatcher;
    private final Handler mMainHandler;
    private final OnRootViewAddedListener mListener;

    private RootViewWatcher(Application application, RefWatcher refWatcher) {
        this.application = application;
        this.refWatcher = refWatcher;
        // Watch calls are posted to and cancelled from this single main-thread queue.
        this.mMainHandler = new Handler(Looper.getMainLooper());
        this.mListener = new RootViewsChangedListener();
        // install keeps no reference to the instance; it is registered only through this listener
        // list.
        Curtains.getOnRootViewsChangedListeners().add(this.mListener);
    }

    public static void install(Context context, RefWatcher refWatcher) {
        Application application = (Application) context.getApplicationContext();
        new RootViewWatcher(application, refWatcher);
    }

    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
    final class RootViewsChangedListener implements OnRootViewAddedListener {
        RootViewsChangedListener() {
        }

        public void onRootViewAdded(View rootView) {
            String name = null;
            final Window phoneWindow = WindowsKt.getPhoneWindow(rootView);
            // Defaults to true, so root views of other window types, or phone windows without a
            // callback, are still watched under the fallback name.
            boolean trackDetached = true;
            switch(WindowsKt.getWindowType(rootView)) {
                case PHONE_WINDOW:
                    if (phoneWindow != null) {
                        Window.Callback callback = phoneWindow.getCallback();
                        if (callback != null) {
                            // Unwraps the window callback to reach the Activity or Dialog that
                            // owns the window.
                            callback = WindowsKt.getWrappedCallback(callback);
                            if (callback instanceof Activity) {
                                trackDetached = false;
                            } else if (callback instanceof Dialog) {
                                trackDetached = true;
                                // A dialog of class AlertDialog shown while MainActivity is
                                // current gives MainActivity$AlertDialog.
                                name = refWatcher.currentActivity + "$" + callback.getClass().getSimpleName();
                            }
                        }
                    }
                    break;
                case TOOLTIP:
                case TOAST:
                case POPUP_WINDOW:
                    trackDetached = true;
                    name = refWatcher.currentActivity + "$" + rootView.getClass().getSimpleName();
                    break;
                default:
                    break;
            }

            if (trackDetached) {
                // The fallback uses the root view's class, e.g. MainActivity$DecorView; before any
                // activity has resumed, currentActivity is null and the name starts with "null".
                final String referenceName = name != null ? name : refWatcher.currentActivity + "$" + rootView.getClass().getSimpleName();
                // One runnable per view, so removeCallbacks cancels exactly that view's pending
                // watch.
                Runnable watchRunnable = () -> refWatcher.watch(rootView, referenceName);
                rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    public void onViewAttachedToWindow(View v) {
                        // A reattach before the posted watch runs cancels it, so a view that only
                        // detached briefly is not counted.
                        mMainHandler.removeCallbacks(watchRunnable);
                    }

                    public void onViewDetachedFromWindow(View v) {
                        // Posting defers the watch until the current main-thread message,
                        // including this detach, has finished.
                        mMainHandler.post(watchRunnable);
                    }
                });
            }

        }

        /**
         * Removals are ignored; detach is already tracked by each view's own listener.
         */
        public void onRootViewsChanged(View view, boolean added) {
            if (added) {
                this.onRootViewAdded(view);
            }

        }
    }
}
