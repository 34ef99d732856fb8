/*
 * Robolectric tests of how ColorCameraDataSharer hands frames over through shared memory. Each
 * test clears the static sCameraAshmem, grants storage permission and calls initCameraParams2 with
 * a 4 by 2 colour param, so the region and its file lock exist. It then feeds frames to
 * onCameraFrame. A separate single-thread executor plays the reader, so the lock is taken and
 * released on a thread other than the sharer's. shared() reads the region back to check the status
 * byte and the frame.
 */
package app.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.alipay.iot.soldetec.api.utils.largeChannel.CameraParams;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.data.ColorCameraData;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.pqpo.plocklib.PLock;

@RunWith(RobolectricTestRunner.class)
public class ColorCameraDataSharerTest {

    /** The client's camera params get the shared memory; a colour frame is written behind the status byte (1) only while the reader does not hold the file lock. */
    @Test
    public void colourFrameIsSharedBehindTheFileLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // storage granted at the permission gate (the lock file lives on external storage)
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The shadow package info must both request the permission and mark it granted;
        // requestedPermissionsFlags lines up index by index with requestedPermissions.
        info.requestedPermissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        com.alipay.zoloz.hardware.camera.param.CameraParams camera = new com.alipay.zoloz.hardware.camera.param.CameraParams();
        camera.colorParam = new ColorCameraParam();
        camera.colorParam.width = 4;
        camera.colorParam.height = 2;
        camera.colorParam.format = 0;
        CameraParams client = new CameraParams();
        // Cleared so initCameraParams2 builds a fresh region rather than reusing one left by
        // another test.
        ColorCameraDataSharer.sCameraAshmem = null;

        ColorCameraDataSharer.initCameraParams2(camera, client);

        assertNotNull(client.getParcelFileDescriptor());
        assertEquals(4, client.getWidth());
        assertNotNull(ColorCameraDataSharer.sCameraAshmem.lock);
        // Twelve bytes, which is width 4 times height 2 times 1.5. shared() later reads 13 bytes:
        // the status byte plus these twelve.
        byte[] frame = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        CameraDatas datas = new CameraDatas();
        datas.colorData = new ColorCameraData();
        datas.colorData.data = ByteBuffer.wrap(frame);
        ColorCameraDataSharer sharer = new ColorCameraDataSharer();
        PLock lock = ColorCameraDataSharer.sCameraAshmem.lock;
        ExecutorService reader = Executors.newSingleThreadExecutor();
        try {
            // get() waits until the reader thread holds the lock, so the next frame is sure to
            // find it taken; the status byte stays 0 and nothing is written.
            reader.submit(lock::lock).get();
            sharer.onCameraFrame(datas);
            assertEquals(0, shared()[0]);

            // The lock is released on the same reader thread that took it. The second frame can
            // then take the lock and write status 1 followed by the bytes.
            reader.submit(lock::unlock).get();
            sharer.onCameraFrame(datas);
        } finally {
            reader.shutdown();
        }
        byte[] shared = shared();
        assertEquals(1, shared[0]);
        assertArrayEquals(frame, Arrays.copyOfRange(shared, 1, 13));
    }

    /** A frame whose copy fails (its buffer ends short of the frame size) leaves the file lock free for the reader. */
    @Test
    public void failedFrameCopyReleasesTheFileLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        info.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        com.alipay.zoloz.hardware.camera.param.CameraParams camera = new com.alipay.zoloz.hardware.camera.param.CameraParams();
        camera.colorParam = new ColorCameraParam();
        camera.colorParam.width = 4;
        camera.colorParam.height = 2;
        ColorCameraDataSharer.sCameraAshmem = null;
        ColorCameraDataSharer.initCameraParams2(camera, new CameraParams());
        CameraDatas datas = new CameraDatas();
        datas.colorData = new ColorCameraData();
        // Capacity 12 but limit 6, so reading the 12-byte frame runs out after 6 bytes and throws
        // BufferUnderflowException, which the test swallows.
        datas.colorData.data = (ByteBuffer) ByteBuffer.allocate(12).limit(6);
        PLock lock = ColorCameraDataSharer.sCameraAshmem.lock;
        ExecutorService reader = Executors.newSingleThreadExecutor();
        try {
            try {
                new ColorCameraDataSharer().onCameraFrame(datas);
            } catch (BufferUnderflowException expected) {
            }
            // tryLock from another thread succeeds only if onCameraFrame released the lock on its
            // failure path. The unlock that follows leaves the lock free again.
            assertTrue(reader.submit(lock::tryLock).get());
            reader.submit(lock::unlock).get();
        } finally {
            reader.shutdown();
        }
    }

    /** The shared region as the client maps it: status byte, then the frame. */
    private static byte[] shared() throws Exception {
        byte[] shared = new byte[13];
        ColorCameraDataSharer.sCameraAshmem.memoryFile.readBytes(shared, 0, 0, 13);
        return shared;
    }
}
