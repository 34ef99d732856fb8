/*
 * Hosts the camera preview in an OpenGL ES 2.0 surface, drawn by a CameraSurfaceViewRender built
 * from this view's XML attributes: render flags, four face-rectangle colours, line width, scale
 * type, corner ratios, frame type and an optional beauty flag. Surface lifecycle events reach the
 * GLSurfaceView superclass, the renderer where needed, and then an optional
 * CameraSurfaceViewCallback, which the renderer also receives. The host must call onResume and
 * onPause, which start and stop the renderer's fps task. Most other methods forward to the
 * renderer; the view keeps its own copies of some flags.
 */
package com.alipay.zoloz.hardware.camera.preview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.alipay.android.phone.zoloz.camera.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class CameraSurfaceView extends GLSurfaceView {
    private static final String TAG = "CameraSurfaceView";

    /**
     * Maps the integer from android:scaleType to an enum by position, so index 6 gives
     * CENTER_CROP; an absent attribute reads as -1 and also falls back to CENTER_CROP.
     */
    private static final ImageView.ScaleType[] scaleTypes = {ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE};

    /**
     * Shared by every instance; while true, surfaceDestroyed hides the view before the renderer is
     * released. Volatile so a change made on another thread is seen by the UI thread.
     */
    public static volatile boolean sNeedSetInVisibleWhenDestroy = true;

    /**
     * GLSurfaceView.surfaceChanged()/surfaceCreated()/surfaceDestroyed() 回调
     */
    private CameraSurfaceViewCallback callback;

    private CameraSurfaceViewRender renderer;

    /**
     * Both start true and are overwritten by XML attributes in the constructor, and later by the
     * setters.
     */
    private boolean renderCapturing = true;
    private boolean renderPromptMask = true;
    /**
     * 是否渲染人脸框 <br>
     * Whether to render rect area
     */
    private boolean renderFaceRegions = true;

    /**
     * Face-rectangle colours are set only in the constructor and copied into RectDrawerParams for
     * the renderer; changing them afterwards has no effect on drawing.
     */
    private int renderFace1RegionColor;
    private int renderFace2RegionColor;

    private int renderFace3RegionColor;
    private int renderFace4RegionColor;

    /**
     * rect的线的宽度
     */
    private float renderFaceRegionLineWidth;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float cameraAdjustRatioX = 0;
        float cameraAdjustRatioY = 0;

        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        int rotationId = 1;
        // Stays null when the beauty attribute is absent, so the renderer can tell "not specified"
        // apart from an explicit true or false.
        Boolean beauty = null;

        // If no styled attributes come back, the flags keep their true defaults while colours and
        // line width stay 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CameraSurfaceView);
        if (a != null) {
            renderCapturing = a.getBoolean(R.styleable.CameraSurfaceView_renderCapturing, true);

            renderPromptMask = a.getBoolean(R.styleable.CameraSurfaceView_renderPromptMask, true);

            renderFaceRegions = a.getBoolean(R.styleable.CameraSurfaceView_renderFaceRegions, true);

            if (a.hasValue(R.styleable.CameraSurfaceView_beauty)) {
                beauty = a.getBoolean(R.styleable.CameraSurfaceView_beauty, true);
            }

            renderFace1RegionColor = a.getColor(R.styleable.CameraSurfaceView_renderFace1RegionColor, Color.parseColor("#EFC112"));
            renderFace2RegionColor = a.getColor(R.styleable.CameraSurfaceView_renderFace2RegionColor, Color.parseColor("#D32643"));
            renderFace3RegionColor = a.getColor(R.styleable.CameraSurfaceView_renderFace3RegionColor, Color.parseColor("#FD954A"));
            renderFace4RegionColor = a.getColor(R.styleable.CameraSurfaceView_renderFace4RegionColor, Color.parseColor("#EFC112"));
            // getDimension converts a set value to pixels, but the fallback 2 is returned as is.
            renderFaceRegionLineWidth = a.getDimension(R.styleable.CameraSurfaceView_renderFaceRegionLineWidth, 2);
            int index = a.getInt(R.styleable.CameraSurfaceView_android_scaleType, -1);
            scaleType = index >= 0 ? scaleTypes[index] : ImageView.ScaleType.CENTER_CROP;

            cameraAdjustRatioX = a.getFloat(R.styleable.CameraSurfaceView_cornerRationX, 0);
            cameraAdjustRatioY = a.getFloat(R.styleable.CameraSurfaceView_cornerRationY, 0);

            // Passed to the renderer as its rotation id; 1 when the attribute is absent.
            rotationId = a.getInt(R.styleable.CameraSurfaceView_frameType, 1);

            // The TypedArray must be recycled after every read, because it is returned to a shared
            // pool.
            a.recycle();
        }

        Log.d(TAG, "new CameraSurfaceView() scaleType=" + scaleType + ", frameType=" + rotationId + ", renderCapturing="
            + renderCapturing + ", renderPromptMask=" + renderPromptMask + ", renderFaceRegions=" + renderFaceRegions
            + ", beauty=" + beauty + ", renderCapturing=" + renderCapturing + ", cornerRationX="
            + cameraAdjustRatioX + ", cornerRationY=" + cameraAdjustRatioY + ", mRenderFace1RegionColor="
            + renderFace1RegionColor);

        // 使用OPENGL_ES2.0版本
        setEGLContextClientVersion(2);
        final RectDrawerParams rectDrawerParams = new RectDrawerParams();
        rectDrawerParams.rectColor1 = renderFace1RegionColor;
        rectDrawerParams.rectColor2 = renderFace2RegionColor;
        rectDrawerParams.rectColor3 = renderFace3RegionColor;
        rectDrawerParams.rectColor4 = renderFace4RegionColor;
        rectDrawerParams.lineWidth = renderFaceRegionLineWidth;

        // The renderer must exist before setRenderer below, which GLSurfaceView accepts only once.
        renderer = new CameraSurfaceViewRender(this, rotationId, scaleType, renderCapturing, renderPromptMask,
            renderFaceRegions, beauty, cameraAdjustRatioX, cameraAdjustRatioY, rectDrawerParams);

        // 使用OPENGL_ES2.0版本
        setEGLContextClientVersion(2);
        // 修改RGBA和深度(depth)支持
        setEGLConfigChooser(8, 8, 8, 0, 0, 0);
        // 绘图
        setRenderer(renderer);
        // Lets the EGL context, and the textures built in it, survive onPause where the device
        // allows it.
        setPreserveEGLContextOnPause(true);

        // 设置后, 视图不自己进行刷新, 只有调用requestRender()时才被刷新.
        Log.d(TAG, "setRenderMode(CameraSurfaceView.RENDERMODE_WHEN_DIRTY) begin.");
        // setRenderMode needs the GL thread that setRenderer starts, so it must come after it. If
        // it throws, the error is only logged and the view keeps the default continuous mode.
        try {
            setRenderMode(CameraSurfaceView.RENDERMODE_WHEN_DIRTY);
        } catch (Throwable e) {
            Log.w(TAG, e);
        } finally {
            Log.d(TAG, "setRenderMode(CameraSurfaceView.RENDERMODE_WHEN_DIRTY) end.");
        }
    }

    /**
     * Stores the listener for the surface events below and hands it to the renderer. Set it before
     * the surface is created to receive onSurfaceCreate; null is allowed, since every use is
     * guarded.
     */
    public void setCameraSurfaceViewCallback(CameraSurfaceViewCallback callback) {
        this.callback = callback;
        renderer.setCameraSurfaceViewCallback(callback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The superclass first tells the GL thread about the new surface, so the listener runs
        // once rendering can start.
        super.surfaceCreated(holder);
        Log.d(TAG, "surfaceCreated() holder=" + holder);
        if (callback != null) {
            callback.onSurfaceCreate();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged()" + " holder=" + holder + ", format=" + format + ", width=" + width + ", height="
            + height);
        super.surfaceChanged(holder, format, width, height);
        if (callback != null) {
            callback.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed() holder=" + holder);
        // Hiding first keeps the last frame from staying on screen while teardown runs.
        if (sNeedSetInVisibleWhenDestroy) {
            setVisibility(INVISIBLE);
        }
        // 释放渲染资源
        renderer.onSurfaceDestroy();
        super.surfaceDestroyed(holder);

        if (callback != null) {
            callback.onSurfaceDestroy();
        }
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
        super.surfaceRedrawNeeded(holder);
        Log.d(TAG, "surfaceRedrawNeededAsync() holder=" + holder);
    }

    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        super.surfaceRedrawNeededAsync(holder, finishDrawing);
        Log.d(TAG, "surfaceRedrawNeededAsync() holder=" + holder + ", finishDrawing=" + finishDrawing);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        // Resuming the GL thread before starting the fps task means frames can be produced when
        // the task begins.
        super.onResume();
        renderer.startRenderFpsTask();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow()");

        renderer.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow()");

        super.onDetachedFromWindow();

        renderer.onDetachedFromWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");

        // Stops the renderer's fps task after the GL thread is paused.
        renderer.stopRenderFpsTask();
    }

    /**
     * Returns false if there is no renderer; otherwise the renderer's result.
     */
    public boolean beautifyAvatar(Bitmap image) {
        if (renderer != null) {
            return renderer.beautifyAvatar(image);
        } else {
            return false;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Log.d(TAG, "setVisibility(end) visibility=" + visibility);
    }

    /**
     * Reads the flag from the renderer, unlike the two getters below, which return this view's own
     * copy.
     */
    public boolean isRenderCapturing() {
        return renderer.isRenderCapturing();
    }

    public void setRenderCapturing(boolean renderCapturing) {
        this.renderCapturing = renderCapturing;
        renderer.setRenderCapturing(renderCapturing);
    }

    public boolean isRenderPromptMask() {
        return renderPromptMask;
    }

    public void setRenderPromptMask(boolean renderPromptMask) {
        this.renderPromptMask = renderPromptMask;
        renderer.setRenderPromptMask(renderPromptMask);
    }

    public boolean isRenderFaceRegions() {
        return renderFaceRegions;
    }

    public void setRenderFaceRegions(boolean renderFaceRegions) {
        this.renderFaceRegions = renderFaceRegions;
        renderer.setRenderFaceRegions(renderFaceRegions);
    }

    public int getViewRenderState() {
        // Turns the renderer's state value into an int with toNative.
        return renderer.getViewRenderState().toNative();
    }

    public boolean isPause() {
        return renderer.isPause();
    }

    public void setPause(boolean pause) {
        renderer.setPause(pause);
    }

    public void setBeautyEnable(boolean enable) {
        renderer.setBeautyEnable(enable);
    }

    public void setStickerEnable(boolean enable) {
        renderer.setStickerEnable(enable);
    }

    public void setCameraAdjustEnable(boolean enable) {
        renderer.setCameraAdjustEnable(enable);
    }
}
