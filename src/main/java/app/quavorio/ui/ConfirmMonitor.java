/*
 * Captures one colour camera frame and later uploads it as confirmation data. When the camera
 * connects, a buffer sized for one frame is allocated. Each matching frame is copied into that
 * buffer until run consumes it. run wraps the buffered frame for the face service, generates a
 * data blob tagged "confirm" and uploads it with the ids from the constructor. run always
 * unregisters this callback from the camera when it finishes. run therefore needs
 * onCameraConnected to have been called first, or it logs and does nothing.
 */
package app.quavorio.ui;

import android.content.Context;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraCallback;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.AbsCamera;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;

import quavorio.reflow.DataReflowUploader;

import app.text.LogHelper2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ConfirmMonitor extends CameraCallback implements Runnable {

    private static final String TAG = "ConfirmMonitor";

    public final Context context;
    public final String zimId;
    public final String bisToken;
    public final String bizId;

    /**
     * Holds the most recent frame, positioned for reading. It is set to null once run uploads,
     * which stops further copying.
     */
    public ByteBuffer frameBuffer;
    public CameraParams cameraParams;

    /**
     * Gates frame copying. In this class it is only ever reset to false.
     */
    public boolean busy;

    public ConfirmMonitor(Context context, String zimId, String bizId, String bisToken) {
        this.frameBuffer = null;
        this.busy = false;
        this.context = context;
        this.zimId = zimId;
        this.bizId = bizId;
        this.bisToken = bisToken;
        BioLog.d(TAG, LogHelper2.concat5("new ConfirmMonitor() : zimId=",zimId,
                ", bisToken=", bisToken, " ,bizId:").append(bizId).toString());
    }

    public boolean onCameraConnected(CameraParams cameraParams) {
        // Allocates the buffer only once; a reconnect keeps the first buffer and the first camera
        // parameters.
        if (this.frameBuffer == null) {
            this.cameraParams = cameraParams;
            final ColorCameraParam colorParam = cameraParams.colorParam;
            final int capacity = AbsCamera.length(colorParam.width, colorParam.height, colorParam.format);
            this.frameBuffer = ByteBuffer.allocate(capacity);
            BioLog.d(TAG, "ByteBuffer.allocate(" + capacity + ")");
        }

        this.busy = false;
        return true;
    }

    public void onCameraFrame(CameraDatas cameraDatas) {
        final ByteBuffer buffer = this.frameBuffer;
        // A frame is copied only when its byte count equals the buffer capacity exactly, so a
        // frame of a different size is silently skipped rather than overflowing the buffer.
        if (buffer != null && !this.busy && cameraDatas.colorData.scanMode == 0
                && buffer.capacity() == cameraDatas.colorData.data.remaining()) {
            ((Buffer) buffer).rewind();
            // put advances the position of the source frame data. The flip that follows sets the
            // limit to the copied length and rewinds this buffer for reading.
            buffer.put(cameraDatas.colorData.data);
            ((Buffer) buffer).flip();
        }
    }

    public void onCameraError(int i, String s) {
    }

    @Override
    public void run() {
        try {
            // The finally block still unregisters the callback on this early return.
            if (this.frameBuffer == null) {
                BioLog.w(TAG, "ull == buffer");
                return;
            }

            // cameraParams is set together with frameBuffer, so it is present whenever the buffer
            // is. deepCopy detaches the frame from frameBuffer, which later camera callbacks may
            // overwrite. If no frame has been copied yet, the buffer still holds its freshly
            // allocated contents.
            final ColorCameraParam colorParam = this.cameraParams.colorParam;
            final TGFrame tgRgbFrame = new TGFrame(this.frameBuffer, colorParam.width, colorParam.height,
                    colorParam.rotate, colorParam.format, 0, 0L).deepCopy();

            final PelsafenFaceData pelsafenFaceData = new PelsafenFaceData(0);
            pelsafenFaceData.setRgbFrame(tgRgbFrame);

            ServiceManager manager = ServiceManager.getInstance();
            final QuavoRioProviderService zimProviderService = (QuavoRioProviderService)manager.getService(QuavoRioProviderService.class);
            final PelsafenFaceDataConfig config = zimProviderService.getConfirmRgbConfig();

            final PelsafenFaceService pelsafenFaceService = PelsafenFaceService.sharedInstance();
            final HashMap<String, Object> ext = new HashMap<String, Object>(2);
            ext.put("authToken", this.zimId);
            pelsafenFaceService.addPelsafenFaceData(pelsafenFaceData, config, ext);
            // The "confirm" tag selects the blob built from the face data added just above. A null
            // map means nothing is uploaded, but the callback is still unregistered.
            final Map objectMap = pelsafenFaceService.generatePelsafenDataBlob("confirm");
            if (objectMap == null) {
                BioLog.w(TAG, "objectMap == nul");
            } else {
                final DataReflowUploader dataReflowUploader = new DataReflowUploader(this.context);
                final BioUploadItem item = new BioUploadItem();
                item.tag = "confirm";
                item.bisToken = this.bisToken;
                item.zimId = this.zimId;
                item.bizId = this.bizId;
                item.postMultiplex = false;
                item.isNeedSendResponse = false;
                item.log = DataReflowUploader.getBisBehavLog(InvokeType.ASYNC_UPLOAD).toByteArray();
                // Only the content entry of the generated blob is sent. The behaviour log is built
                // separately for an asynchronous upload.
                item.content = (byte[]) objectMap.get("content");
                dataReflowUploader.uploadConfirmData(item);
            }

            // Cleared only after a successful upload. If anything above throws, the buffer is
            // kept, but the callback is still removed.
            this.frameBuffer = null;

        } catch (Throwable throwable) {
            BioLog.w(TAG, throwable);

        } finally {
            // Removes this callback on every exit path, including an early return or an exception,
            // so no more frames arrive after one run.
            CameraInterface.getInstance().unregister(this);
        }
    }
}
