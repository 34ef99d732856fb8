/*
 * Streams a file from one process to another through a shared memory region plus a binder session.
 * The sending side is built from a File. It creates a 2 MiB region (SharedMemory from API 27,
 * MemoryFile before) and a local IPackageSession whose read fills that region from the file. The
 * receiving side is built from the region's ParcelFileDescriptor, its size and the session binder,
 * and maps the region read-only. Its output method then keeps asking the session to refill offset
 * 0 and copies each chunk to an OutputStream until read returns -1. Both sides share one region,
 * so each chunk must be copied out before the next read call.
 */
package com.alipay.iot.sdk.squirrel.open.pm;

import android.os.Build;
import android.os.IBinder;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;
import android.system.OsConstants;

import com.alipay.iot.sdk.squirrel.open.logger.SLogger;
import com.alipay.iot.sdk.squirrel.open.util.ClassUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * 采用共享内存(shared memory)共享文件
 */
public class ShareFile implements Closeable {

    private static final String TAG = "ShareFile";
    // 共享内存缓冲区大小
    private static final int BUFFER_SIZE = 2 * 1024 * 1024;
    /**
     * On the receiving side this comes from asInterface on the given binder; on the sending side
     * it is the local Stub handed out by getBinder.
     */
    private IPackageSession mSession;
    private ShareBuffer mShareBuffer;

    /**
     * Receiving side. It uses the same SDK check as the sending constructor to choose the region
     * type. size is used only on the MemoryFile path, where it sets the mapped length.
     */
    public ShareFile(final ParcelFileDescriptor fileDescriptor, int size, IBinder session) {
        mSession = IPackageSession.Stub.asInterface(session);
        if (Build.VERSION.SDK_INT >= 27) {
            mShareBuffer = new ShareMemoryBuffer(fileDescriptor);
        } else {
            mShareBuffer = new MemoryFileShareBuffer(fileDescriptor, size);
        }
    }

    /**
     * Sending side. The Stub's read delegates to mShareBuffer, which is assigned just above, and
     * so fills the shared region from the file.
     */
    public ShareFile(final File file) {
        if (Build.VERSION.SDK_INT >= 27) {
            mShareBuffer = new ShareMemoryBuffer(file, BUFFER_SIZE);
        } else {
            mShareBuffer = new MemoryFileShareBuffer(file, BUFFER_SIZE);
        }
        mSession = new IPackageSession.Stub() {
            @Override
            public int read(int streamOffset, int destLength) {
                return mShareBuffer.read(streamOffset, destLength);
            }
        };

    }

    /**
     * totalSize is only logged next to the counted total; the loop ends solely on a -1 from the
     * session.
     */
    public void output(OutputStream outputStream, long totalSize) {
        try {
            final int bufferSize = this.mShareBuffer.getBufferSize();
            // Sized to the whole region, so any len the session returns fits.
            byte[] bytes = new byte[bufferSize];
            long total = 0;
            while (true) {
                // A synchronous binder call that refills the region from offset 0 each time. It
                // returns the byte count written or -1 at end of file.
                int len = mSession.read(0, bufferSize);
                if (len == -1) {
                    break;
                }
                // Despite its name, write copies len bytes out of the shared region into bytes.
                this.mShareBuffer.write(bytes, 0, len);
                outputStream.write(bytes, 0, len);
                total += len;
            }

            SLogger.i(TAG,
                    "output end total=" + total + "; totalSize=" + totalSize);
        } catch (Throwable throwable) {
            // rethrow lets checked exceptions such as RemoteException pass through without
            // wrapping.
            throw rethrow(throwable);
        }
    }

    public int getBufferSize() {
        return this.mShareBuffer != null ? this.mShareBuffer.getBufferSize() : 0;
    }

    /**
     * The sender passes this binder to the receiver, along with getParcelFileDescriptor and
     * getBufferSize.
     */
    public IBinder getBinder() {
        return mSession == null ? null : mSession.asBinder();
    }

    public void close() {
        if (this.mShareBuffer != null) {
            try {
                this.mShareBuffer.close();
            } catch (Throwable throwable) {
                SLogger.w(throwable);
            }
        }
    }

    public ParcelFileDescriptor getParcelFileDescriptor() {
        return mShareBuffer == null ? null : mShareBuffer.getParcelFileDescriptor();
    }

    /**
     * read fills the region at streamOffset from the source file and returns the count or -1.
     * write copies region bytes into an array. getBufferSize is the region size.
     */
    interface ShareBuffer {
        ParcelFileDescriptor getParcelFileDescriptor();

        void close();

        int read(int streamOffset, int destLength);

        void write(byte[] bytes, int off, int len);

        int getBufferSize();
    }

    /**
     * Backing for API levels below 27, built on MemoryFile.
     */
    static class MemoryFileShareBuffer implements ShareBuffer {
        private static final int PROT_READ = 0x01;
        private static final int PROT_WRITE = 0x02;
        private final ParcelFileDescriptor descriptor;
        private final MemoryFile memoryFile;
        /**
         * Staging array for read, reused across calls and grown only when a larger destLength
         * arrives.
         */
        private byte[] buffer;
        private InputStream stream;
        /**
         * Set only by the sending constructor; the receiving side never reads from a file.
         */
        private File file;

        /**
         * read
         */
        private MemoryFileShareBuffer(ParcelFileDescriptor descriptor, final int size) {
            this.descriptor = descriptor;
            // The public MemoryFile constructors only create a new region, so openMemoryFile
            // rebuilds one around the received descriptor by reflection and maps it read-only.
            this.memoryFile = openMemoryFile(descriptor.getFileDescriptor(), size, PROT_READ);
        }

        private MemoryFileShareBuffer(final File file, final int bufferSize) {
            try {
                this.file = file;
                // Allocates a fresh region of bufferSize bytes; the file name only labels it.
                this.memoryFile = new MemoryFile(file.getName(), bufferSize);
                // The hidden getFileDescriptor exposes the region's descriptor so it can be
                // wrapped for sending to the other process.
                this.descriptor = createParcelFileDescriptor(
                        getFileDescriptor(this.memoryFile));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        @Override
        public ParcelFileDescriptor getParcelFileDescriptor() {
            return this.descriptor;
        }

        @Override
        public void close() {
            // The memory file is closed before the stream, and each step logs its own failure, so
            // one failing step does not skip the other.
            buffer = null;
            try {
                this.memoryFile.close();
            } catch (Throwable e) {
                SLogger.w(TAG, e);
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable e) {
                    SLogger.w(TAG, e);
                }
            }
            stream = null;
        }

        @Override
        public int getBufferSize() {
            // On the receiving side this is the size written into mLength by openMemoryFile.
            return this.memoryFile.length();
        }

        @Override
        public int read(final int streamOffset, final int destLength) {
            // A negative length yields -1, which output treats as the end of the stream.
            if (destLength < 0) {
                return -1;
            }
            int len = -1;
            try {
                if (buffer == null || buffer.length < destLength) {
                    buffer = new byte[destLength];
                }
                if (stream == null) {
                    // Opened on the first call and kept, so each read continues in the file where
                    // the previous one stopped; streamOffset places data in the region, not in the
                    // file.
                    stream = new FileInputStream(this.file);
                }
                len = stream.read(buffer, 0, destLength);
                if (len != -1) {
                    // Arguments are source offset into buffer, then destination offset in the
                    // region. As output calls it with offset 0, chunk bytes go from buffer start
                    // to region start.
                    memoryFile.writeBytes(buffer, streamOffset, 0, len);
                }

                SLogger.i(TAG,
                        "read offset=" + streamOffset + "; maxLength=" + destLength + "; len="
                                + len);
            } catch (Throwable throwable) {
                // Failures are logged and thrown as IllegalStateException, which binder carries
                // back to the caller.
                SLogger.w(TAG, throwable);
                throw new IllegalStateException(throwable);
            }
            return len;
        }

        @Override
        public void write(byte[] bytes, int off, int len) {
            try {
                // off is passed as the offset in the region and 0 as the offset in bytes. An
                // IOException is logged, not thrown.
                this.memoryFile.readBytes(bytes, off, 0, len);
            } catch (IOException e) {
                SLogger.w(TAG, "MemoryFileShareBuffer write error", e);
            }
        }
    }

    /**
     * Backing for API 27 and above, built on SharedMemory with a ByteBuffer mapping.
     */
    static class ShareMemoryBuffer implements ShareBuffer {
        private final SharedMemory sharedMemory;
        private final ParcelFileDescriptor descriptor;
        private byte[] buffer;
        private InputStream stream;
        /**
         * Read-only mapping on the receiving side, read-write on the sending side; write and read
         * move its position.
         */
        private ByteBuffer map;
        private File file;

        /**
         * read
         */
        private ShareMemoryBuffer(ParcelFileDescriptor descriptor) {
            try {
                this.descriptor = descriptor;
                this.sharedMemory = fromFileDescriptor(descriptor);
                // Protection is limited to read before mapping, so only mapReadOnly can succeed on
                // this side.
                this.sharedMemory.setProtect(OsConstants.PROT_READ);
                map = this.sharedMemory.mapReadOnly();
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        private ShareMemoryBuffer(File file, int size) {
            try {
                this.file = file;
                this.sharedMemory = SharedMemory.create(file.getName(), size);
                // Read and write protection must be set before mapReadWrite below.
                this.sharedMemory.setProtect(OsConstants.PROT_READ | OsConstants.PROT_WRITE);
                this.descriptor = createParcelFileDescriptor(
                        getFileDescriptor(this.sharedMemory));
                map = this.sharedMemory.mapReadWrite();
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        @Override
        public int getBufferSize() {
            return this.sharedMemory.getSize();
        }

        @Override
        public ParcelFileDescriptor getParcelFileDescriptor() {
            return this.descriptor;
        }

        @Override
        public void close() {
            try {
                // Closes the region, then unmaps the view. Failures in those two are only logged,
                // while a failure closing the stream propagates.
                this.sharedMemory.close();
            } catch (Throwable e) {
                SLogger.w(TAG, e);
            }
            try {
                SharedMemory.unmap(map);
            } catch (Throwable e) {
                SLogger.w(TAG, e);
            }
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
            stream = null;
        }

        @Override
        public int read(final int streamOffset, final int destLength) {
            if (destLength < 0) {
                return -1;
            }
            int len = -1;
            try {
                if (this.buffer == null || this.buffer.length < destLength) {
                    this.buffer = new byte[destLength];
                }
                if (stream == null) {
                    stream = new FileInputStream(this.file);
                }
                len = stream.read(buffer, 0, destLength);
                if (len != -1) {
                    // Setting the position each call makes the chunk land at streamOffset. With
                    // offset 0 every chunk overwrites the previous one.
                    map.position(streamOffset);
                    map.put(buffer, 0, len);
                }

                SLogger.i(TAG,
                        "read offset=" + streamOffset + "; maxLength=" + destLength + "; len="
                                + len);
            } catch (Throwable throwable) {
                SLogger.w(TAG, throwable);
                throw new IllegalStateException(throwable);
            }
            return len;
        }

        @Override
        public void write(byte[] bytes, int off, int len) {
            // Always reads from region offset 0; off is the start index in bytes.
            map.position(0);
            map.get(bytes, off, len);
        }
    }

    /**
     * Builds a MemoryFile over an existing descriptor by overwriting private fields, since no
     * public constructor accepts one.
     */
    private static MemoryFile openMemoryFile(
            FileDescriptor filedata,
            int size,
            int prot) {
        try {
            // A real instance is needed to receive the fields. It is closed at once so its own
            // one-byte region is released before mFD, mLength and mAddress are replaced.
            MemoryFile memoryFile = new MemoryFile("tem", 1);
            memoryFile.close();
            ClassUtils.setField(MemoryFile.class, memoryFile, "mFD", filedata);
            ClassUtils.setField(MemoryFile.class, memoryFile, "mLength", size);
            // mAddress gets the long returned by the hidden native_mmap for the descriptor, size
            // and protection flags.
            ClassUtils.setField(MemoryFile.class, memoryFile, "mAddress",
                    (long) ClassUtils.staticMethodInvokeWithException(
                            MemoryFile.class,
                            "native_mmap",
                            new Class[] { FileDescriptor.class, int.class, int.class },
                            filedata,
                            size,
                            prot));

            return memoryFile;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * Reads the private descriptor through the hidden getFileDescriptor method. A null argument
     * fails with IllegalArgumentException, which rethrow passes on.
     */
    private static FileDescriptor getFileDescriptor(MemoryFile memoryFile) {
        try {
            if (memoryFile == null) {
                throw new IllegalArgumentException("memoryFile null");
            }
            Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            method.setAccessible(true);
            return (FileDescriptor) method.invoke(memoryFile);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static FileDescriptor getFileDescriptor(SharedMemory sharedMemory) {
        try {
            if (sharedMemory == null) {
                throw new IllegalArgumentException("SharedMemory null");
            }
            Method method = SharedMemory.class.getDeclaredMethod("getFileDescriptor");
            method.setAccessible(true);
            return (FileDescriptor) method.invoke(sharedMemory);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Uses the hidden one-argument constructor to wrap a raw FileDescriptor as a
     * ParcelFileDescriptor.
     */
    private static ParcelFileDescriptor createParcelFileDescriptor(FileDescriptor filedata) {
        try {
            Constructor<ParcelFileDescriptor> constructor = ParcelFileDescriptor.class.getDeclaredConstructor(
                    FileDescriptor.class);
            constructor.setAccessible(true);
            return constructor.newInstance(filedata);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Uses the hidden constructor that wraps an existing FileDescriptor as a SharedMemory.
     */
    private static SharedMemory createSharedMemory(FileDescriptor fd) {
        try {
            Constructor<SharedMemory> constructor = SharedMemory.class.getDeclaredConstructor(
                    FileDescriptor.class);
            constructor.setAccessible(true);
            return constructor.newInstance(fd);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * From API 33 the public factory is used. Below that, detachFd takes the raw descriptor out of
     * the ParcelFileDescriptor, the hidden setInt$ stores it in a new FileDescriptor, and the
     * hidden constructor wraps it.
     */
    private static SharedMemory fromFileDescriptor(ParcelFileDescriptor fd) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return SharedMemory.fromFileDescriptor(fd);
            }

            FileDescriptor fileDescriptor = new FileDescriptor();
            Method fdMethod = FileDescriptor.class.getDeclaredMethod("setInt$", int.class);
            fdMethod.setAccessible(true);
            fdMethod.invoke(fileDescriptor, fd.detachFd());
            return createSharedMemory(fileDescriptor);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The unchecked cast lets any Throwable, checked or not, be thrown without declaration. The
     * RuntimeException return type lets callers write throw rethrow(...), so the compiler sees the
     * branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
