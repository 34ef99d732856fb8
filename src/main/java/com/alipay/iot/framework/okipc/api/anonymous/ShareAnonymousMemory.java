package com.alipay.iot.framework.okipc.api.anonymous;

import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;
import android.system.OsConstants;

import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.util.MemoryFileHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Implements AnonymousMemory on android.os.SharedMemory, with every read and write going through
 * one mapped ByteBuffer. The receiving constructor turns mode bits into a protection and picks a
 * read-only or read-write mapping. The creating constructor allocates the region with full access
 * and builds a ParcelFileDescriptor for sending it. close unmaps the buffer and then closes the
 * region.
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-okipc", Level = "framework", Product = "容器")
public class ShareAnonymousMemory implements AnonymousMemory {
    private static final String TAG = "ShareAnonymousMemory";

    private final ParcelFileDescriptor descriptor;
    private final SharedMemory sharedMemory;
    private ByteBuffer map;

    public ShareAnonymousMemory(ParcelFileDescriptor descriptor, int mode) {
        try {
            this.descriptor = descriptor;
            this.sharedMemory = MemoryFileHelper.fromFileDescriptor(descriptor);
            // mode bit 1: readable, bit 2: writable
            int prot = 0;
            if((mode & 1) == 1) {
                prot |= OsConstants.PROT_READ;
            }
            if((mode & 2) == 2) {
                prot |= OsConstants.PROT_WRITE;
            }
            sharedMemory.setProtect(prot);
            map = (prot & OsConstants.PROT_WRITE) != 0 ? sharedMemory.mapReadWrite() : sharedMemory.mapReadOnly();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public ShareAnonymousMemory(String filename, int size) {
        try {
            this.sharedMemory = SharedMemory.create(filename, size);
            // The creating side keeps full access so it can fill the region before handing out the
            // descriptor.
            int prot = OsConstants.PROT_READ | OsConstants.PROT_WRITE;
            sharedMemory.setProtect(prot);
            map = sharedMemory.mapReadWrite();
            this.descriptor = MemoryFileHelper.createParcelFileDescriptor(MemoryFileHelper.getFileDescriptor(sharedMemory));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public int getBufferSize() {
        return sharedMemory.getSize();
    }

    @Override
    public int readBytes(byte[] buffer, int srcOffset, int destOffset, int count) {
        ((Buffer) map).position(srcOffset);
        map.get(buffer, destOffset, count);
        // Returns count as given. If fewer than count bytes lie past srcOffset, get throws
        // BufferUnderflowException instead. Example: srcOffset 16, count 8 copies memory[16..23].
        return count;
    }

    @Override
    public void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count) {
        ((Buffer) map).position(destOffset);
        // Example: destOffset 4, srcOffset 0, count 2 copies buffer[0..1] into memory[4..5]; put
        // throws BufferOverflowException if the write would pass the end.
        map.put(buffer, srcOffset, count);
    }

    @Override
    public void close() {
        try {
            // Unmapping comes first and each step logs its own failure, so the SharedMemory is
            // closed even if unmapping fails.
            SharedMemory.unmap(map);
        } catch (Throwable e) {
            IpcLogger.w(TAG, e);
        }
        map = null;
        try {
            sharedMemory.close();
        } catch (Throwable e) {
            IpcLogger.w(TAG, e);
        }
    }

    @Override
    public ParcelFileDescriptor getParcelFileDescriptor() {
        return descriptor;
    }

    /**
     * Rethrows the given throwable unchanged, checked or not.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
