/*
 * Turns each face-frame result into a map of render layers and passes it to
 * CameraInterface.setRenderLayers. The map holds the face rectangle, optional key-point and frame
 * data, and a brightness flag. Lifecycle callbacks switch the showFrame flag, and pause and stop
 * also push an empty layer set to clear the overlay. init subscribes this object to both event
 * kinds through the given callback, and release unsubscribes it. A separate path, setCameraData,
 * keeps a copy of one camera buffer in cameraDataBuffer.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.detector;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.biz.presenter.IZFaceListenerCallback;
import com.alipay.iot.scanfaceservice.biz.presenter.ZFaceFrameListener;
import com.alipay.iot.scanfaceservice.biz.presenter.ZFaceLifecycleListener;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.data.CameraData;
import com.alipay.zoloz.hardware.camera.preview.FaceEffectData;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@MpaasClassInfo(ExportJarName = "api", Product = "业务组件", Level = "product", BundleName = "iot-component-scanfaceservice")
public class FaceFrameRender implements ZFaceFrameListener, ZFaceLifecycleListener {
    private static final String TAG = "FaceFrameRender";
    /**
     * Volatile because lifecycle callbacks write it and the frame callback reads it, possibly on
     * different threads.
     */
    public volatile boolean showFrame = false;
    /**
     * Holds the copy made by setCameraData. The AtomicReference lets release clear it without
     * taking the monitor that setCameraData holds.
     */
    public AtomicReference<ByteBuffer> cameraDataBuffer = new AtomicReference<>(null);
    /**
     * Index of the cached camera frame, -1 until setCameraData succeeds. In this class it only
     * shows up in the debug log.
     */
    public long cacheIndex = -1;
    public boolean hasCameraData = false;
    /**
     * Reused from frame to frame. The same object goes into every map, so each frame overwrites
     * the bytes that an earlier map points to.
     */
    public ByteBuffer frameBuffer;
    public IZFaceListenerCallback listenerCallback = null;

    public static FaceFrameRender getInstance() {
        if (instance == null) {
            synchronized (FaceFrameRender.class) {
                if (instance == null) {
                    instance = new FaceFrameRender();
                }
            }
        }
        return instance;
    }

    public volatile static FaceFrameRender instance;

    /**
     * Sends one empty RectF and setIsp false, which gives the renderer an overlay with no face
     * region and the brightness flag off.
     */
    public final void resetRenderLayers() {
        ArrayList list = new ArrayList<>(2);
        RectF faceRect = new RectF();
        list.add(faceRect);
        HashMap renderLayers = new HashMap();
        renderLayers.put("faceRegions", list);
        renderLayers.put("setIsp", false);
        CameraInterface.getInstance().setRenderLayers(renderLayers);
    }

    /**
     * With a null callback nothing is registered, and release later has nothing to undo.
     */
    public void init(IZFaceListenerCallback listenerCallback) {
        this.listenerCallback = listenerCallback;
        if (this.listenerCallback != null) {
            listenerCallback.registerLifecycleListener(this);
            this.listenerCallback.addFaceFrameListener(this);
        }
    }

    @Override
    public void onFaceFrame(PelsafenFaceData pelsafenFaceData) {
        // Reads the first person entry without checking the list, so callers must pass data that
        // has at least one person.
        PelsafenFaceState state = ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getFaceState();
        PelsafenFaceAttr attr =  ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getRgbFaceAttr();
        PelsafenFaceAttr irAttr = ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getIrFaceAttr();
        PelsafenFaceAttr rgbAttr = ((PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0)).getRgbFaceAttr();
        // fall back to the IR attributes when only the IR camera sees a face
        PelsafenFaceAttr finalAttr = (rgbAttr != null && !rgbAttr.hasTarget() && irAttr != null && irAttr.hasTarget()) ? irAttr : attr;
        // attr comes from the same getter as rgbAttr. So when RGB has no target and IR has one,
        // finalAttr is irAttr; a null rgbAttr leaves finalAttr null and ends the frame here.
        if (state == null || finalAttr == null) {
            BioLog.e(TAG, "state or attr is null");
            return;
        }

        HashMap renderLayers = new HashMap();
        RectF faceRect;
        ArrayList list = new ArrayList();
        // In every branch below, exactly one rectangle goes into list, so faceRegions always has a
        // single entry.
        if (this.showFrame) {
            if (state.hasTarget()) {
                list.add(finalAttr.faceRegion);
                // The key points and Euler angles are sent as JSON only when both are present;
                // otherwise the map has no setIntrestFaceInfo entry.
                if (finalAttr.multiKeypts != null && finalAttr.euler != null) {
                    FaceEffectData.FaceInfo faceInfo = new FaceEffectData.FaceInfo();
                    faceInfo.setAngles(finalAttr.euler);
                    faceInfo.setPoints(finalAttr.multiKeypts);
                    renderLayers.put("setIntrestFaceInfo", JSON.toJSONString(faceInfo));
                }
                TGFrame tgFrame = pelsafenFaceData.getRgbFrame();
                if (tgFrame != null ) {
                    try {
                        int length = tgFrame.data.length;
                        if (length > 0) {
                            // A new buffer is allocated only when the frame size changes. Example:
                            // a 1000-byte frame after a 1000-byte buffer reuses it, a 1200-byte
                            // frame allocates anew. rewind, put and flip leave position 0 and
                            // limit equal to the frame length.
                            if (frameBuffer == null || frameBuffer.capacity() != length) {
                                frameBuffer = ByteBuffer.allocate(length);
                            }
                            ((Buffer) frameBuffer).rewind();
                            frameBuffer.put(tgFrame.data);
                            ((Buffer) frameBuffer).flip();
                            renderLayers.put("setIntrestFrameInfo", frameBuffer);
                        }
                    } catch (Throwable t) {
                        // A failed copy is only logged, and this frame's map is sent without
                        // setIntrestFrameInfo.
                        BioLog.e(TAG, "putEffectData：" + "length"
                                + tgFrame.data.length + " tgFrame:"
                                + tgFrame.data + " exception:" + t.toString());
                    }
                } else {
                    BioLog.i(TAG, "putEffectData tgFrame is null frameid=" + finalAttr.frameId);
                }

            } else {
                // With no target and depth alignment on, the two corners of the depth-space region
                // are mapped into color coordinates one at a time. An all-zero region skips the
                // mapping and becomes an empty rectangle.
                PelsafenFaceServiceConfig config = PelsafenFaceService.sharedInstance().getWorkingConfig();
                if (config != null && config.qualityConfig.useDepthRectAlign) {
                    RectF r1 = finalAttr.faceRegion;
                    if (r1.right == 0.0f && r1.top == 0.0f && r1.left == 0.0f && r1.bottom == 0.0f) {
                        faceRect = new RectF();
                    } else {
                        PointF leftTop = CameraInterface.getInstance().depthToColor(new PointF(finalAttr.faceRegion.left, finalAttr.faceRegion.top));
                        PointF rightBottom = CameraInterface.getInstance().depthToColor(new PointF(finalAttr.faceRegion.right, finalAttr.faceRegion.bottom));
                        faceRect = new RectF();
                        faceRect.left = leftTop.x;
                        faceRect.top = leftTop.y;
                        faceRect.right = rightBottom.x;
                        faceRect.bottom = rightBottom.y;
                    }
                    list.add(faceRect);
                    // isRenderFaceRect false is added only when the mapped rectangle has a
                    // positive width and height.
                    if (!faceRect.isEmpty()) {
                        renderLayers.put("isRenderFaceRect", false);
                    }
                } else {
                    faceRect = new RectF();
                    list.add(faceRect);
                }
            }
        } else {
            BioLog.e(TAG, "showFrame is false");
            faceRect = new RectF();
            list.add(faceRect);
        }

        renderLayers.put("faceRegions", list);
        boolean badBrightness = false;
        // Flags bad brightness when there is no target or brightness lies outside 0.30 to 0.70.
        // Example: 0.25 gives true, and 0.5 with a target gives false.
        if (!state.hasTarget() || (finalAttr.brightness < 0.30F) || (finalAttr.brightness > 0.70F)) {
            badBrightness = true;
        }

        renderLayers.put("setIsp", badBrightness);

        if (AppInfo.getInstance().isDebuggable()) {
            BioLog.i(TAG, "attr=" +  finalAttr + "state.hasTarget()=" + state.hasTarget() + " && attr.brightness=" + finalAttr.brightness + " => badBrightness=" + badBrightness + "renderLayers=" + TextUtils.join(",", renderLayers.entrySet()) + " cache index=" +  cacheIndex);
        }
        CameraInterface.getInstance().setRenderLayers(renderLayers);
    }

    @Override 
    public void onZFaceDetect(boolean isFrontCamera) {
        // Detect, init and resume turn drawing on. Pause and stop turn it off and clear the
        // overlay, while release only turns it off.
        this.showFrame = true;
    }

    @Override 
    public void onZFaceInit(BioAppDescription appDescription) {
        this.showFrame = true;
    }

    @Override 
    public void onZFaceContinued() {
    }

    @Override 
    public void onZFacePause() {
        this.showFrame = false;
        resetRenderLayers();
    }

    @Override 
    public void onZFaceRelease() {
        this.showFrame = false;
    }

    @Override 
    public void onZFaceResume() {
        this.showFrame = true;
    }

    @Override 
    public void onZFaceStop() {
        this.showFrame = false;
        resetRenderLayers();
    }

    @Override 
    public void onZFaceVerify() {
    }

    /**
     * Unsubscribes through the callback kept by init and drops the cached camera copy.
     * hasCameraData and cacheIndex keep their values.
     */
    public void release() {
        if (this.listenerCallback != null) {
            this.listenerCallback.unregisterLifecycleListener(this);
            this.listenerCallback.removeFaceFrameListener(this);
        }

        if (cameraDataBuffer != null) {
            cameraDataBuffer.set(null);
        }
    }


    /**
     * Keeps one copy: once hasCameraData is true, later calls return early until something else
     * clears that flag. After a failed copy the flag stays false, so the next call tries again.
     * The caller's buffer is rewound and then moved to its limit by put, so its position changes.
     */
    public synchronized void setCameraData(long index, CameraData cameraData) {
        if (cameraData != null && cameraData.data != null) {
            if (hasCameraData) {
                return;
            }
            ByteBuffer currentCameraData = cameraDataBuffer.get();
            int expectedCapacity = cameraData.data.capacity();
            // Reuses the cached buffer when its capacity equals the source capacity, for example
            // 1000 and 1000, and allocates a new one otherwise.
            if (currentCameraData == null || (currentCameraData.capacity() != expectedCapacity)) {
                currentCameraData = ByteBuffer.allocate(expectedCapacity);
            }
            try {
                ((Buffer) cameraData.data).rewind();
                ((Buffer) currentCameraData).rewind();
                currentCameraData.put(cameraData.data);
                ((Buffer) currentCameraData).flip();
                cameraDataBuffer.set(currentCameraData);
                hasCameraData = true;
                cacheIndex = index;
            } catch (Throwable t) {
                BioLog.e(TAG, "currentCameraData：" + currentCameraData + " cameraData:" + cameraData.data + " exception:" + t.toString());
            }
        } else {
            return;
        }
    }
}
