// Robolectric stand-in for the device's ashmem descriptors: ParcelFileDescriptor.dup of a shared-memory descriptor (SharedMemory, MemoryFile) is a second descriptor of the same region, as on a device, where Robolectric copies the bytes; other descriptors dup as in Robolectric.
package com.alipay.zoloz.smile2pay.host;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.shadows.ShadowSharedMemory;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

@Implements(ParcelFileDescriptor.class)
public class ShadowAshmemParcelFileDescriptor extends ShadowParcelFileDescriptor {

    @Implementation
    protected static ParcelFileDescriptor dup(FileDescriptor orig) throws IOException {
        // Robolectric's shared memory is a file in its "SharedMemory" folder, listed by descriptor
        // number; the list is emptied before each test while a program's region (a static) lives
        // on, so the region is found by what the descriptor opens
        String opened = "/proc/self/fd/" + ReflectionHelpers.<Integer>getField(orig, "fd");
        if (!Files.readSymbolicLink(Paths.get(opened)).toString().contains("/SharedMemory/")) {
            return ShadowParcelFileDescriptor.dup(orig);
        }
        FileDescriptor second = new RandomAccessFile(opened, "rw").getFD();
        int fd = ReflectionHelpers.<Integer>getField(second, "fd");
        Map<Integer, File> regions = ReflectionHelpers.getStaticField(ShadowSharedMemory.class, "filesByFd");
        regions.put(fd, new File("/proc/self/fd/" + fd));
        return new ParcelFileDescriptor(second);
    }
}
