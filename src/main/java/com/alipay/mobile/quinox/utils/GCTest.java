/*
 * Reports garbage collections by holding a GcWatcher only through a weak reference. When the
 * collector finalizes it, the finalizer runs the callback set by setGcWatcher and then puts a new
 * watcher behind a new weak reference. The next collection that reclaims the new watcher fires the
 * callback again.
 */
package com.alipay.mobile.quinox.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;

/***
 * 用于测试GC情况
 */
@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="quinox", BundleName="android-phone-mobilesdk-quinox")
public class GCTest {
    /**
     * Nothing holds the watcher strongly, so it is free to be collected from the moment the class
     * is initialized.
     */
    static WeakReference<GcWatcher> sWeakWatcher = new WeakReference<GcWatcher>(new GcWatcher());

    // 当弱引用已经被回收的时候，会调用此Runnable。传null可以关掉此机制。
    static Runnable gcWatcher = null;

    public static void setGcWatcher(Runnable r) {
        gcWatcher = r;
    }

    @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="quinox", BundleName="android-phone-mobilesdk-quinox")
	static final class GcWatcher {
        @Override
        protected final void finalize() {
            if (gcWatcher != null) {
                gcWatcher.run();
            }
            // 重新创建监测对象，相当于将对象“复活”，在下次回收的时候，才会调用finalize()回调
            sWeakWatcher = new WeakReference<GcWatcher>(new GcWatcher());
            try {
                super.finalize();
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // 不声明受检异常而重新抛出原异常
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Generics erase the cast, so the original Throwable is rethrown as it is even when it
            // is a checked exception, with no throws clause needed at the call site.
            throw (T) thrown;
        }
    }
}
