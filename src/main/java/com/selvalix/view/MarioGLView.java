/*
 * Displays camera frames through an OpenGL ES 2 surface that redraws only when a frame arrives.
 * Callers push frames with update, which hands them to the renderer and requests a redraw;
 * getBuffer, getFps and release go to that same renderer.
 */
package com.selvalix.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

import org.dramedex.mario.SensorType;
import org.dramedex.mario.VideoStream;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class MarioGLView extends GLSurfaceView {
    private String simpleName = MarioGLView.class.getSimpleName();
    private TextureRenderer renderer;
    /**
     * Wall-clock milliseconds of the last update; it stays 0 until the first frame, so callers can
     * spot a stalled stream.
     */
    private long lastUpdateTime = 0;

    public MarioGLView(Context context) {
        super(context);
        setUpRenderer(context);
    }

    public MarioGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpRenderer(context);
    }

    public void isPreviewShiftData(boolean isShiftData) {
        if (renderer != null) {
            renderer.isPreviewShiftData(isShiftData);
        }
    }

    public synchronized ByteBuffer getBuffer() {
        return renderer != null ? renderer.getBuffer() : null;
    }

    /**
     * The client version must be set before setRenderer, as GLSurfaceView requires; when-dirty
     * mode leaves each redraw to requestRender.
     */
    private void setUpRenderer(Context context) {
        this.setEGLContextClientVersion(2);
        this.renderer = new TextureRenderer(context);
        this.setRenderer(this.renderer);
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);
    }
    /**
     * Synchronized with the other update and with getBuffer, so frames handed over and buffers
     * read never overlap within this view.
     */
    public synchronized void update(VideoStream stream, int width, int height){
        renderer.onDrawRGBAFrame(stream, width, height);
        requestRender();
        lastUpdateTime = System.currentTimeMillis();
    }

    public synchronized void update(ByteBuffer buffer, int width, int height, SensorType type){
        renderer.onDrawRGBAFrame(buffer, width, height, type);
        this.requestRender();
        lastUpdateTime = System.currentTimeMillis();
    }

    public void release(){
        renderer.release();
    }

    public TextureRenderer.Fps getFps() {
        return renderer.getFps();
    }

    public long getLastUpdataTime() {
        return lastUpdateTime;
    }
}
