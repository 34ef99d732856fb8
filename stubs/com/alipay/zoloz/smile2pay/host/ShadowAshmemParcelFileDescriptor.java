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
import java.util.Map;

@Implements(ParcelFileDescriptor.class)
public class ShadowAshmemParcelFileDescriptor extends ShadowParcelFileDescriptor {

    @Implementation
    protected static ParcelFileDescriptor dup(FileDescriptor orig) throws IOException {
        // Robolectric's shared memory: a backing file per descriptor number
        Map<Integer, File> regions = ReflectionHelpers.getStaticField(ShadowSharedMemory.class, "filesByFd");
        File region = regions.get(ReflectionHelpers.<Integer>getField(orig, "fd"));
        if (region == null) {
            return ShadowParcelFileDescriptor.dup(orig);
        }
        FileDescriptor second = new RandomAccessFile(region, "rw").getFD();
        regions.put(ReflectionHelpers.<Integer>getField(second, "fd"), region);
        return new ParcelFileDescriptor(second);
    }
}
