/*
 * Exercises the native devices engine through DevicesNativeEngineApi, loading its libraries at the
 * start of each test. The camera test creates an engine for 640 by 480 colour and depth images. It
 * checks which face boxes cameraAdjust accepts, a null depth image, and a call after destroy. The
 * factory test checks the colour and depth checkers. Failures are expected as
 * DevicesNativeException, matched by the numeric index of a NativeExceptionCode.
 */
package com.alipay.streammedia.devicesengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alipay.streammedia.devicesengine.DevicesNativeEngineApi.ImageType;
import com.alipay.streammedia.devicesengine.DevicesNativeException.NativeExceptionCode;
import com.alipay.streammedia.devicesengine.camera.AngleAdjustResult;
import com.alipay.streammedia.devicesengine.camera.CameraParams;
import com.alipay.streammedia.devicesengine.camera.HumanParams;
import com.alipay.streammedia.devicesengine.camera.ImageParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevicesNativeEngineApiTest {

    /**
     * Builds a face box from its top-left corner, width and height.
     */
    private static HumanParams face(int x, int y, int width, int height) {
        HumanParams params = new HumanParams();
        params.facePositionX = x;
        params.facePositionY = y;
        params.faceWidth = width;
        params.faceHeight = height;
        return params;
    }

    /**
     * Passes only if the call throws DevicesNativeException with the expected code's index. A
     * normal return fails the test, and any other exception propagates.
     */
    private static void assertFails(NativeExceptionCode expected, ThrowingCall call) {
        try {
            call.run();
            fail("expected " + expected);
        } catch (DevicesNativeException e) {
            assertEquals(expected.getIndex(), e.getCode());
        }
    }

    /**
     * A functional interface, so lambdas can throw the checked DevicesNativeException, which
     * Runnable does not allow.
     */
    private interface ThrowingCall {
        void run() throws DevicesNativeException;
    }

    /** The camera engine adjusts for a face inside the depth image it was created with, until destroyed. */
    @Test
    public void cameraAdjustTakesFacesInsideTheCreatedDepthImageUntilDestroyed() throws Exception {
        DevicesNativeEngineApi.loadLibrariesOnce(null);
        final DevicesNativeEngineApi api = new DevicesNativeEngineApi();
        ImageParams sizes = new ImageParams();
        sizes.colorWidth = 640;
        sizes.colorHeight = 480;
        sizes.depthWidth = 640;
        sizes.depthHeight = 480;
        assertTrue(api.cameraCreate(new CameraParams(), sizes, ImageType.NV21));
        // NV21 colour takes 640*480*3/2 = 460800 bytes; the depth image takes 640*480*2 = 614400
        // bytes.
        final byte[] color = new byte[640 * 480 * 3 / 2];
        final byte[] depth = new byte[640 * 480 * 2];

        // The box 590+50 = 640 wide and 100+380 = 480 high fits exactly inside the 640 by 480
        // depth image, and the call returns retCode 0.
        AngleAdjustResult result = api.cameraAdjust(color, depth, face(590, 100, 50, 380));
        assertEquals(0, result.retCode);
        // One pixel wider, 590+51 = 641 passes the right edge and gives FACE_ROI_ERROR.
        assertFails(NativeExceptionCode.FACE_ROI_ERROR, () -> api.cameraAdjust(color, depth, face(590, 100, 51, 100)));
        // Height 381 from y 100 reaches 481, one row past the bottom, and also gives
        // FACE_ROI_ERROR.
        assertFails(NativeExceptionCode.FACE_ROI_ERROR, () -> api.cameraAdjust(color, depth, face(0, 100, 50, 381)));
        // A null depth buffer gives a parameter error, not a box error.
        assertFails(NativeExceptionCode.PARAM_ERROR, () -> api.cameraAdjust(color, null, face(0, 0, 10, 10)));

        api.cameraDestory();
        // After cameraDestory, a call that would otherwise be valid gives STATE_ERROR.
        assertFails(NativeExceptionCode.STATE_ERROR, () -> api.cameraAdjust(color, depth, face(0, 0, 10, 10)));
    }

    /** The factory colour check takes only 4:3 landscape mosaics; the depth check only check types 2 and 3. */
    @Test
    public void factoryChecksRejectOtherRatiosAndCheckTypes() throws Exception {
        DevicesNativeEngineApi.loadLibrariesOnce(null);
        final DevicesNativeEngineApi api = new DevicesNativeEngineApi();
        // One 640*480 = 307200-byte buffer serves as every image in both checks.
        final byte[] mosaic = new byte[640 * 480];

        // 640 by 480 is a 4:3 landscape size and returns a result.
        assertNotNull(api.factoryCameraColorChecker("1.0", mosaic, 640, 480, true, ImageType.RGB_24));
        // Swapping to 480 by 640, a portrait size, gives ERROR_WITH_HEIGHT_RATIO.
        assertFails(NativeExceptionCode.ERROR_WITH_HEIGHT_RATIO,
                () -> api.factoryCameraColorChecker("1.0", mosaic, 480, 640, true, ImageType.RGB_24));
        // Zero width and height fail with PARAM_ERROR.
        assertFails(NativeExceptionCode.PARAM_ERROR,
                () -> api.factoryCameraColorChecker("1.0", mosaic, 0, 0, true, ImageType.RGB_24));

        // Check type 3 returns a result, while type 1 fails with PARAM_ERROR_WITH_NUM.
        assertNotNull(api.factoryCameraDepthChecker(mosaic, mosaic, 640, 480, 640, 480, 3, ImageType.RGB_24));
        assertFails(NativeExceptionCode.PARAM_ERROR_WITH_NUM,
                () -> api.factoryCameraDepthChecker(mosaic, mosaic, 640, 480, 640, 480, 1, ImageType.RGB_24));
    }
}
