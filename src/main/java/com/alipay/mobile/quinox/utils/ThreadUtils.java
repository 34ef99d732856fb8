/*
 * Blocks until each future in an iterable completes, in iteration order, and stops at the first
 * failure.
 */
package com.alipay.mobile.quinox.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.concurrent.Future;

/**
 * 等待一组Future执行结束
 */
@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox", ExportJarName="unknown", Level="framework",Product="quinox")
public class ThreadUtils {

    public static void awaitFutures(Iterable<? extends Future<?>> futures) {
        try {
            Iterator<? extends Future<?>> iterator = futures.iterator();

            while (iterator.hasNext()) {
                Future<?> future = iterator.next();
                future.get();
            }
        } catch (InterruptedException e) {
            // Interruption becomes an unchecked RuntimeException that keeps the original exception
            // as its cause.
            throw new RuntimeException("Interrupted while waiting for future.", e);
        } catch (Throwable t) {
            // 其他异常（如ExecutionException）原样抛出，不做包装
            throw ThreadUtils.<RuntimeException>sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
