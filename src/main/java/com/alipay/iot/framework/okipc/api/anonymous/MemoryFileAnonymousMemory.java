package com.alipay.iot.framework.okipc.api.anonymous;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;

import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.util.MemoryFileHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Implements AnonymousMemory on android.os.MemoryFile. One constructor maps a descriptor received
 * from another process; the other allocates a new named region and derives the descriptor to send.
 * MemoryFileHelper converts between the two forms. Reads and writes go straight to the MemoryFile,
 * and its checked exceptions reach callers unwrapped through rethrow.
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-okipc", Level = "framework", Product = "容器")
public class MemoryFileAnonymousMemory implements AnonymousMemory {
    private static final String TAG = "MemoryFileAnonymousMemory";

    private final ParcelFileDescriptor descriptor;
    private final MemoryFile memoryFile;
    public MemoryFileAnonymousMemory(ParcelFileDescriptor descriptor, int size, int mode) {
        this.descriptor = descriptor;
        // Receiving side: size and mode are passed to MemoryFileHelper, which opens the region
        // behind the given descriptor.
        this.memoryFile = MemoryFileHelper.openMemoryFile(descriptor.getFileDescriptor(), size, mode);
    }

    public MemoryFileAnonymousMemory(String filename, int size) {
        try {
            this.memoryFile = new MemoryFile(filename, size);
            this.descriptor = MemoryFileHelper.getParcelFileDescriptor(memoryFile);
        } catch (Throwable throwable) {
            // Writing "throw" tells the compiler this branch ends, which is needed because the
            // final fields are not assigned on this path.
            throw rethrow(throwable);
        }
    }

    @Override
    public int getBufferSize() {
        return memoryFile.length();
    }

    @Override
    public int readBytes(byte[] buffer, int srcOffset, int destOffset, int count) {
        try {
            // MemoryFile reports failures as IOException; rethrow lets that exception propagate
            // without a throws clause here.
            return memoryFile.readBytes(buffer, srcOffset, destOffset, count);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count) {
        try {
            memoryFile.writeBytes(buffer, srcOffset, destOffset, count);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void close() {
        try {
            // A failure while closing is only logged and never reaches the caller.
            memoryFile.close();
        } catch (Throwable e) {
            IpcLogger.w(TAG, e);
        }
    }

    @Override
    public ParcelFileDescriptor getParcelFileDescriptor() {
        return this.descriptor;
    }

    /**
     * Rethrows the given throwable unchanged, checked or not.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is required.
        // Because of erasure the cast does nothing at runtime, and the original throwable, checked
        // or not, is thrown unchanged. The declared return value is never produced.
        throw (T) throwable;
    }
}
