/*
 * Feeds Activity lifecycle events into the shared MemoryMonitor singleton; only create and destroy
 * do any work. On destroy it stores a weak reference to the activity, keyed by its toString, in
 * the monitor's destroyed-activity map, then finds or makes the DetectedEntity for the activity's
 * class and counts a destroy. On create it does the same lookup and counts a create. Lookups lock
 * the entity map so concurrent callers share one entity per class name, and failures are logged
 * rather than thrown into the lifecycle dispatch.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework",Product = "基础组件")
public class LifecycleCallback implements Application.ActivityLifecycleCallbacks{

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            // The weak reference lets the activity be collected;
            // MemoryMonitor.checkDestroyedActivities later treats a cleared reference as freed and
            // a live one as still held.
            Map<String, WeakReference<Activity>> entities = MemoryMonitor.getInstance().getActivityDestroyEntities();
            if (entities != null) {
                entities.put(activity.toString(), new WeakReference<Activity>(activity));
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("LifecycleCallback", t);
        }

        // Both callbacks skip counting entirely while the monitor's entity map is null.
        Map<String, DetectedEntity> entities = MemoryMonitor.getInstance().getDetectedEntities();
        if (entities != null) {
            final String className = activity.getClass().getName();
            DetectedEntity entity = null;
            try {
                synchronized (entities) {
                    entity = entities.get(className);
                    // A destroy with no prior mapping means its create was not seen; a fresh
                    // entity is made anyway, so after recordDestroy its balance is 0 - 1 = -1 and
                    // DetectedEntity logs that as an error.
                    if (entity == null) {
                        entity = new DetectedEntity(className);
                        entities.put(className, entity);
                        LoggerFactory.getTraceLogger().error("LifecycleCallback", "onActivityDestroyed: no mapping " + className);
                    }
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("LifecycleCallback","onActivityDestroyed", t);
            }
            // entity stays null only if the lookup threw, in which case this destroy is not
            // counted.
            if (entity != null) {
                entity.recordDestroy();
                // The counter is bumped outside the lock, after the entity has been obtained.
                LoggerFactory.getTraceLogger().warn("LifecycleCallback", "onActivityDestroyed: " + className);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Map<String, DetectedEntity> entities = MemoryMonitor.getInstance().getDetectedEntities();
        if (entities != null) {
            final String className = activity.getClass().getName();
            DetectedEntity entity = null;
            try {
                synchronized (entities) {
                    // Example: the first create of a class stores a new entity, so after
                    // recordCreate it shows 1 created and 0 destroyed.
                    entity = entities.get(className);
                    if (entity == null) {
                        entity = new DetectedEntity(className);
                        entities.put(className, entity);
                    }
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("LifecycleCallback","onActivityCreated", t);
            }
            if (entity != null) {
                entity.recordCreate();
                LoggerFactory.getTraceLogger().warn("LifecycleCallback", "onActivityCreated: " + className);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {}
}
