// Stand-in for the desugar runtime's ThrowableExtension: the Java 7 Throwable methods, handed on to Throwable.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
