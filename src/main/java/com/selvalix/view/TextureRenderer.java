// Plain stand-in for the SDK's GL texture renderer of MarioGLView: it keeps the last frame and counts frames per second; drawing only clears the surface.
package com.selvalix.view;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dramedex.mario.SensorType;
import org.dramedex.mario.VideoFrameRef;
import org.dramedex.mario.VideoStream;

public class TextureRenderer implements GLSurfaceView.Renderer {
    /** Frames drawn in the last whole second. */
    public static class Fps {
        private long secondStart = System.currentTimeMillis();
        private int count;
        private int fps;

        /**
         * Called once per frame. Once a second or more has passed since secondStart, the count so
         * far becomes fps and a new second starts with this frame counted, so fps lags by up to a
         * second. For example, frames at 0, 400, 900 and 1000 ms give fps 3.
         */
        synchronized void frame() {
            long now = System.currentTimeMillis();
            if (now - secondStart >= 1000) {
                fps = count;
                count = 0;
                secondStart = now;
            }
            count++;
        }

        public synchronized int getFps() {
            return fps;
        }
    }

    private final Fps fps = new Fps();
    /**
     * Holds the reference passed to onDrawRGBAFrame; release sets it back to null.
     */
    private ByteBuffer buffer;
    private boolean previewShiftData;

    public TextureRenderer(Context context) {
    }

    public void isPreviewShiftData(boolean isShiftData) {
        previewShiftData = isShiftData;
    }

    public synchronized ByteBuffer getBuffer() {
        return buffer;
    }

    public synchronized void onDrawRGBAFrame(VideoStream stream, int width, int height) {
        // Reads the stream's next frame and delegates with the stream's sensor type.
        VideoFrameRef frame = stream.readFrame();
        onDrawRGBAFrame(frame.getData(), width, height, stream.getSensorType());
    }

    /**
     * Synchronized with getBuffer and release, so a reader sees either the previous buffer or the
     * new one.
     */
    public synchronized void onDrawRGBAFrame(ByteBuffer frame, int width, int height, SensorType type) {
        buffer = frame;
        fps.frame();
    }

    public synchronized void release() {
        buffer = null;
    }

    public Fps getFps() {
        return fps;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport follows the surface size on every change.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
