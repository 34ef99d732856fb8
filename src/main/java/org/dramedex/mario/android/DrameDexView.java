/*
 * Shows frames from VideoFrameRef in a GLSurfaceView using OpenGL ES 1.x. update() runs on the
 * caller's thread. It grows a direct RGBA buffer to power-of-two dimensions, has native code fill
 * it from the frame, recomputes the letterboxed viewport and requests a render. On the GL thread,
 * drawFrame() then uploads the buffer as a texture and draws only the video region with
 * glDrawTexiOES. The buffer, sizes and viewport are shared between these threads and guarded by
 * the view's own monitor. The native handle is created with the view and freed by release().
 */
package org.dramedex.mario.android;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLES11Ext;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.dramedex.mario.VideoFrameRef;

@MpaasClassInfo(ExportJarName="unknown",Product="业务组件",Level="product",BundleName="iot-component-hardware")
public class DrameDexView extends GLSurfaceView {
    /**
     * Tint for the drawn texture as an Android ARGB int. The default -1 is opaque white, which
     * leaves texture colors unchanged under the default modulate texture mode.
     */
    private int baseColor;
    protected ByteBuffer frameBuffer;
    /**
     * Handle returned by nativeCreate(). It stays 0 in the layout editor and after release().
     */
    private long nativeHandle;
    protected int surfaceHeight;
    protected int surfaceWidth;
    /**
     * Texture and buffer dimensions: powers of two at least as large as the video size. They only
     * ever grow.
     */
    protected int textureHeight;
    protected int textureId;
    protected int textureWidth;
    private int videoHeight;
    private int videoWidth;
    protected int viewHeight;
    protected int viewWidth;
    protected int viewX;
    protected int viewY;

    /**
     * Each native call takes the handle. The buffer passed to them holds
     * textureWidth*textureHeight*4 bytes.
     */
    private static native void nativeClear(long stmListerner, ByteBuffer byteBuffer);

    private static native long nativeCreate();

    private static native void nativeDestroy(long stmListerner);

    private static native void nativeUpdate(long stmListerner, ByteBuffer byteBuffer, int textureWidth, int textureHeight, long videoFrameRefHandle);

    public DrameDexView(Context context) {
        super(context);
        this.viewX = 0;
        this.viewY = 0;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.surfaceWidth = 0;
        this.surfaceHeight = 0;
        this.textureWidth = 0;
        this.textureHeight = 0;
        this.textureId = 0;
        this.nativeHandle = 0L;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.baseColor = -1;
        setupRenderer();
    }

    public DrameDexView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.viewX = 0;
        this.viewY = 0;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.surfaceWidth = 0;
        this.surfaceHeight = 0;
        this.textureWidth = 0;
        this.textureHeight = 0;
        this.textureId = 0;
        this.nativeHandle = 0L;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.baseColor = -1;
        setupRenderer();
    }

    private void setupRenderer() {
        // isInEditMode() is true in layout preview tools, so native code is not called there.
        if (!isInEditMode()) {
            this.nativeHandle = nativeCreate();
        }
        setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
                // Turns off fixed-function stages that would alter a plain textured draw, then
                // creates one texture with linear filtering that is reused for every frame. This
                // runs for each new GL context, so textureId is regenerated whenever the surface
                // is recreated.
                for (int capability : new int[]{GLES10.GL_FOG, GLES10.GL_LIGHTING, GLES10.GL_CULL_FACE, GLES10.GL_ALPHA_TEST, GLES10.GL_BLEND, GLES10.GL_COLOR_LOGIC_OP, GLES10.GL_DITHER, GLES10.GL_STENCIL_TEST, GLES10.GL_DEPTH_TEST, GLES10.GL_COLOR_MATERIAL}) {
                    GLES10.glDisable(capability);
                }
                GLES10.glEnable(GLES10.GL_TEXTURE_2D);
                int[] textureIds = new int[1];
                GLES10.glGenTextures(1, textureIds, 0);
                DrameDexView.this.textureId = textureIds[0];
                GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, DrameDexView.this.textureId);
                GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
                GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
                GLES10.glShadeModel(GLES10.GL_FLAT);
            }

            @Override
            public void onSurfaceChanged(GL10 gl10, int width, int height) {
                // Holds the view's lock so the viewport is not recomputed while update() is
                // changing the video size.
                synchronized (DrameDexView.this) {
                    DrameDexView.this.surfaceWidth = width;
                    DrameDexView.this.surfaceHeight = height;
                    DrameDexView.this.updateViewport();
                }
            }

            @Override
            public void onDrawFrame(GL10 gl10) {
                synchronized (DrameDexView.this) {
                    DrameDexView.this.drawFrame();
                }
            }
        });
        // Frames are drawn only after requestRender().
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Frees the native object only once: the handle is zeroed, so a second call skips
     * nativeDestroy. Any Throwable is rethrown unchecked.
     */
    protected void release() {
        try {
            long handle = this.nativeHandle;
            if (handle != 0) {
                nativeDestroy(handle);
                this.nativeHandle = 0L;
            }
            super.finalize();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Requests a redraw so the new tint shows without waiting for a new frame.
     */
    public void setBaseColor(int color) {
        this.baseColor = color;
        requestRender();
    }

    public int getBaseColor() {
        return this.baseColor;
    }

    /**
     * For example, a 640x480 frame on a new view gives a 1024x512 texture and a 2,097,152-byte
     * buffer, and later frames of equal or smaller size reuse it. The native update receives the
     * frame's handle; then the viewport follows the new video size and a redraw is requested.
     */
    public synchronized void update(VideoFrameRef videoFrameRef) {
        this.videoWidth = videoFrameRef.getVideoMode().getResolutionX();
        this.videoHeight = videoFrameRef.getVideoMode().getResolutionY();
        if (this.textureWidth < this.videoWidth || this.textureHeight < this.videoHeight) {
            this.textureWidth = computeTextureSize(this.videoWidth);
            this.textureHeight = computeTextureSize(this.videoHeight);
            this.frameBuffer = ByteBuffer.allocateDirect(this.textureWidth * this.textureHeight * 4);
        }
        nativeUpdate(this.nativeHandle, this.frameBuffer, this.textureWidth, this.textureHeight, videoFrameRef.getHandle());
        updateViewport();
        requestRender();
    }

    private int computeTextureSize(int minSize) {
        // Returns the smallest power of two not below minSize, never less than 2: 480 gives 512 and 1
        // gives 2.
        int size = 2;
        while (size < minSize) {
            size <<= 1;
        }
        return size;
    }

    /**
     * Before the first update() there is no buffer, so nothing happens.
     */
    public synchronized void clear() {
        if (this.frameBuffer != null) {
            nativeClear(this.nativeHandle, this.frameBuffer);
            requestRender();
        }
    }

    /**
     * Skips drawing until a frame exists and the viewport has a non-zero size. Runs on the GL
     * thread while holding the view's lock.
     */
    protected void drawFrame() {
        if (this.frameBuffer != null && this.viewWidth != 0 && this.viewHeight != 0) {
            GLES10.glEnable(GLES10.GL_BLEND);
            GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
            GLES10.glColor4f(Color.red(this.baseColor) / 255.0f, Color.green(this.baseColor) / 255.0f, Color.blue(this.baseColor) / 255.0f, Color.alpha(this.baseColor) / 255.0f);
            GLES10.glEnable(GLES10.GL_TEXTURE_2D);
            GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, this.textureId);
            // The crop rectangle selects the videoWidth x videoHeight corner of the larger
            // texture. Its negative height, starting at row videoHeight, flips the image
            // vertically.
            GLES11.glTexParameteriv(GLES10.GL_TEXTURE_2D, GLES11Ext.GL_TEXTURE_CROP_RECT_OES, new int[]{0, this.videoHeight, this.videoWidth, -this.videoHeight}, 0);
            GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
            // The whole buffer is uploaded on every draw, replacing the texture's contents.
            GLES10.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGBA, this.textureWidth, this.textureHeight, 0, GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, this.frameBuffer);
            GLES11Ext.glDrawTexiOES(this.viewX, this.viewY, 0, this.viewWidth, this.viewHeight);
            GLES10.glDisable(GLES10.GL_TEXTURE_2D);
        }
    }

    /**
     * Fits the video into the surface, keeping its aspect ratio and centering it. If any size is
     * zero, the viewport is zero, and drawFrame() then skips drawing.
     */
    private void updateViewport() {
        if (this.videoWidth == 0 || this.videoHeight == 0 || this.surfaceWidth == 0 || this.surfaceHeight == 0) {
            this.viewHeight = 0;
            this.viewWidth = 0;
            this.viewY = 0;
            this.viewX = 0;
            return;
        }
        this.viewX = 0;
        this.viewY = 0;
        this.viewWidth = this.surfaceWidth;
        this.viewHeight = this.surfaceHeight;
        // Video wider than the surface gets full width and reduced height. For example, 640x480 in
        // 1080x1920 gives height 480*1080/640 = 810 and viewY (1920-810)/2 = 555.
        if (this.videoWidth * this.viewHeight > this.videoHeight * this.viewWidth) {
            this.viewHeight = (this.videoHeight * this.viewWidth) / this.videoWidth;
            this.viewY = (this.surfaceHeight - this.viewHeight) / 2;
            return;
        }
        // Otherwise the video gets full height. For example, 640x480 in 1920x1080 gives width
        // 640*1080/480 = 1440 and viewX (1920-1440)/2 = 240.
        this.viewWidth = (this.videoWidth * this.viewHeight) / this.videoHeight;
        this.viewX = (this.surfaceWidth - this.viewWidth) / 2;
    }

    /**
     * Throws th unchanged: the erased cast lets checked exceptions through without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
