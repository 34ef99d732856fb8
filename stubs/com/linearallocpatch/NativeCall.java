// Stand-in for the binding of the native linear-alloc patch library (liblinearallocpatch), which is not shipped.
package com.linearallocpatch;

public final class NativeCall {
    private NativeCall() {
    }

    /** Patches the heap of the Dalvik linear allocator; only reached on Android 4.4 and older. */
    public static native int native_patch(long startAddress, long endAddress, long newSize, int level);
}
