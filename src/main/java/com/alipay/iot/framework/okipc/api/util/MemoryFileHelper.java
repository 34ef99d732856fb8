package com.alipay.iot.framework.okipc.api.util;

import android.os.Build;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;

import com.alipay.iot.framework.okipc.api.anonymous.AnonymousMemory;
import com.alipay.iot.framework.okipc.api.anonymous.MemoryFileAnonymousMemory;
import com.alipay.iot.framework.okipc.api.anonymous.ShareAnonymousMemory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.FileDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Some utils about memory file.
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", ExportJarName = "unknown", Level = "framework", Product = "容器")
public class MemoryFileHelper {

    /**
     * File permission.
     */
    public static final int PROT_READ = 1;

    /**
     * File permission.
     */
    public static final int PROT_WRITE = 1 << 1;

    /**
     * A new shared memory region of length bytes, null when it cannot be made.
     */
    public static MemoryFile createMemoryFile(String name, int length) {
        try {
            return new MemoryFile(name, length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The API 27 cut of openAnonymousMemory: from O_MR1 a MemoryFile holds a SharedMemory and its
     * mapping instead of an fd and a native address, so those two fields take the given descriptor.
     */
    public static MemoryFile openMemoryFile(ParcelFileDescriptor pfd, int length, int mode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            return openMemoryFile(pfd.getFileDescriptor(), length, mode);
        }
        try {
            MemoryFile file = new MemoryFile("tem", 1);
            SharedMemory sharedMemory = createSharedMemory(pfd.getFileDescriptor());
            ReflectUtils.setFieldWithException(MemoryFile.class, file, "mSharedMemory", sharedMemory);
            ReflectUtils.setFieldWithException(MemoryFile.class, file, "mMapping", sharedMemory.map(mode, 0, length));
            return file;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Maps the given descriptor into a MemoryFile through reflection.
     */
    public static MemoryFile openMemoryFile(FileDescriptor fd, int length, int mode) {
        try {
            // A one-byte MemoryFile is created and closed at once only to get an instance. Its fd,
            // length and address fields are then overwritten with the mapping of the given
            // descriptor.
            MemoryFile file = new MemoryFile("tem", 1);
            file.close();
            // native_mmap is a hidden static method, so it is called with a null receiver. If the
            // platform lacks it, the reflective error is passed on unchanged through rethrow.
            Method method = MemoryFile.class.getDeclaredMethod("native_mmap", FileDescriptor.class, int.class, int.class);
            method.setAccessible(true);
            ReflectUtils.setFieldWithException(MemoryFile.class, file, "mFD", fd);
            // mLength must match the length mapped below, or reads and writes on the returned file
            // will not line up with the mapping.
            ReflectUtils.setFieldWithException(MemoryFile.class, file, "mLength", length);
            // The mode is a bit set of PROT_READ and PROT_WRITE; read-write is 1 | 2 = 3. The
            // boxed Long result is the native address of the mapping.
            long nativeAddress = ((Long) method.invoke(null, fd, length, mode)).longValue();
            ReflectUtils.setFieldWithException(MemoryFile.class, file, "mAddress", nativeAddress);
            return file;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * @see MemoryFile#getParcelFileDescriptor()
     */
    public static ParcelFileDescriptor getParcelFileDescriptor(MemoryFile memoryFile) {
        // Rejected before any reflection, so a null input gives an IllegalArgumentException rather
        // than a reflective error.
        if (memoryFile == null) {
            throw new IllegalArgumentException("memoryFile null");
        }

        FileDescriptor fd = getFileDescriptor(memoryFile);
        return createParcelFileDescriptor(fd);
    }
    /**
     * @see MemoryFile#getFileDescriptor()
     */
    public static FileDescriptor getFileDescriptor(MemoryFile memoryFile) {

        try {
            // The check sits inside the try, so the IllegalArgumentException also goes through
            // rethrow and reaches the caller as it is.
            if (memoryFile == null) {
                throw new IllegalArgumentException("memoryFile null");
            }

            Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor", new Class[]{});
            method.setAccessible(true);
            return (FileDescriptor) method.invoke(memoryFile);

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * @see SharedMemory#getFileDescriptor()
     */
    public static FileDescriptor getFileDescriptor(SharedMemory sharedMemory) {

        try {
            if (sharedMemory == null) {
                throw new IllegalArgumentException("SharedMemory null");
            }

            Method method = SharedMemory.class.getDeclaredMethod("getFileDescriptor", new Class[]{});
            method.setAccessible(true);
            return (FileDescriptor) method.invoke(sharedMemory);

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * @see ParcelFileDescriptor#ParcelFileDescriptor(FileDescriptor)
     */
    public static ParcelFileDescriptor createParcelFileDescriptor(FileDescriptor fd) {
        try {
            Constructor<ParcelFileDescriptor> constructor = ParcelFileDescriptor.class
                    .getDeclaredConstructor(FileDescriptor.class);
            // The constructor is not public, so it is made accessible before use. Any failure is
            // rethrown unchanged.
            constructor.setAccessible(true);
            return constructor.newInstance(fd);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * @see SharedMemory#SharedMemory(FileDescriptor)
     */
    public static SharedMemory createSharedMemory(FileDescriptor fd) {
        try {
            Constructor<SharedMemory> constructor = SharedMemory.class
                    .getDeclaredConstructor(FileDescriptor.class);
            constructor.setAccessible(true);
            return constructor.newInstance(fd);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * fd -> sharedMemory
     */
    public static SharedMemory fromFileDescriptor(ParcelFileDescriptor pfd) {
        try {
            SharedMemory sharedMemory;
            // From API 33 the public factory is used. Below that, a FileDescriptor is built by
            // hand around the raw fd number.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                sharedMemory = SharedMemory.fromFileDescriptor(pfd);
            } else {
                FileDescriptor fileDescriptor = new FileDescriptor();
                Method setFd = FileDescriptor.class.getDeclaredMethod("setInt$", int.class);
                setFd.setAccessible(true);
                // detachFd hands the fd number over to the new FileDescriptor, so pfd no longer
                // owns it. Closing pfd afterwards will not close the shared memory.
                setFd.invoke(fileDescriptor, pfd.detachFd());
                sharedMemory = MemoryFileHelper.createSharedMemory(fileDescriptor);
            }
            return sharedMemory;
        } catch (Throwable e) {
            throw rethrow(e);
        }

    }

    /**
     * About the differences make by different platform, you should use AnonymousMemory instead
     * of MemoryFile or AshmemMemory directly.
     * Match the Android >= 8.1, return new ShareAnonymousMemory(), or return new MemoryFileAnonymousMemory().
     *
     * @param name the name which be marked in memory FD.
     * @param size the memory size.
     * @return the new AnonymousMemory.
     */
    public static AnonymousMemory createAnonymousMemory(String name, int size) {
        // AndroidO_MR1 = 27;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // The API 27 (O_MR1) cut must stay the same as in openAnonymousMemory.
            return new ShareAnonymousMemory(name, size);
        } else {
            return new MemoryFileAnonymousMemory(name, size);
        }
    }

    /**
     * According {@link #createAnonymousMemory(String, int)}.
     * use this method instead of ShareAnonymousMemory(ParcelFileDescriptor) and MemoryFileAnonymousMemory(ParcelFileDescriptor)
     *
     * @param pfd the pfd
     * @param size the memory size.
     * @param permission the permission.
     * @return the new AnonymousMemory.
     */
    public static AnonymousMemory openAnonymousMemory(ParcelFileDescriptor pfd, int size, int permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // This is the same API 27 cut as createAnonymousMemory, so a descriptor is opened by
            // the same kind of memory that created it. Only the MemoryFile branch is given the
            // size.
            return new ShareAnonymousMemory(pfd, permission);
        } else {
            return new MemoryFileAnonymousMemory(pfd, size, permission);
        }
    }

    /**
     * Checked exceptions are thrown through the unchecked cast to T without being declared or
     * wrapped. An InvocationTargetException is therefore passed on as it is, not unwrapped. The
     * return type only lets callers write "throw rethrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
