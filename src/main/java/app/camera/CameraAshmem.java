/*
 * Holds one shared-memory region for color camera frames, together with its descriptor, a heap
 * copy buffer and an optional cross-process file lock. The constructor allocates one byte more
 * than the frame size, leaving room for a status header ahead of the frame bytes. Construction
 * does not throw on failure. When the region or its descriptor cannot be obtained, memoryFile is
 * left null, and callers test that to decide whether the instance is usable.
 */
package app.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.MemoryFile;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.iot.framework.okipc.api.util.MemoryFileHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.util.concurrent.atomic.AtomicInteger;

import me.pqpo.plocklib.PLock;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class CameraAshmem {
    public static final String TAG = "Ashmen";

    /**
     * Static, so it records the size of the most recently requested region rather than belonging
     * to one instance.
     */
    public static int bufferLength;//相机数据大小
    public MemoryFile memoryFile;
    public PLock lock = null;
    public FileDescriptor fileDescriptor;
    public byte[] dataBuffer;
    public ColorCameraDataSharer sharer;
    public AtomicInteger noReadCount = new AtomicInteger(0);

    public CameraAshmem(Context context, String name, int size) {
        BioLog.d(TAG, "new CameraAshmem() : name=" + name + ", length=" + size);

        memoryFile = MemoryFileHelper.createMemoryFile(name, size + 1);
        // The lock is made only when WRITE_EXTERNAL_STORAGE is granted, since its file lives on
        // external storage. Otherwise lock stays null and frame writers skip locking. A created
        // lock also becomes PLock's default.
        int ret = context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName());
        if (ret == PackageManager.PERMISSION_GRANTED) {
            String lockFile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".plock-soldetec";
            lock = new PLock(lockFile);
            PLock.setDefault(lock);
            BioLog.d(TAG, "" + CameraAshmem.class.getSimpleName() + ".CameraAshmem() : mPLockMem=" + lock + ",lockFile = " + lockFile);
        }
        if (memoryFile == null) {
            BioLog.w(TAG, "Failed to create memory file.");
            return;
        }
        try {
            memoryFile.allowPurging(false);
        } catch (Throwable t) {
            BioLog.w(TAG, t);
        }

        try {
            fileDescriptor = MemoryFileHelper.getFileDescriptor(memoryFile);
            dataBuffer = new byte[size];
        } catch (Throwable t) {
            BioLog.w(TAG, "Failed to create memory file FileDescriptor", t);
            memoryFile = null;
            fileDescriptor = null;
            dataBuffer = null;
        }
    }
}
