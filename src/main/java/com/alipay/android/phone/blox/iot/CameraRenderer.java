/*
 * Draws YUV camera frames onto a full-screen quad with OpenGL ES 2.0, turning them into RGB in the
 * fragment shader. The factory returns this class for YUV_NV21 and CameraRendererForRgb for other
 * formats. createOnGlThread must run first on the GL thread to build the vertex buffers, program
 * and locations. updateFrame copies each frame's luma and interleaved chroma into Java arrays and
 * sets dirty flags. updateViewSize stores the view size. draw then uploads the arrays into two
 * textures, rebuilds the texture-coordinate transform only when flagged, and draws the quad as a
 * triangle strip.
 */
package com.alipay.android.phone.blox.iot;

import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.renderscript.Matrix4f;

import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class CameraRenderer {
    public final static String TAG = "CameraRenderer";
    private static final int FLOAT_SIZE = 4;
    private static final int TEXCOORDS_PER_VERTEX = 2;
    private static final int COORDS_PER_VERTEX = 3;

    /**
     * Clip-space x,y,z corners in strip order: bottom-left, top-left, bottom-right, top-right.
     */
    private final float[] QUAD_COORDS = {-1.0f, -1.0f, 0.0f, -1.0f, +1.0f, 0.0f, +1.0f, -1.0f, 0.0f, +1.0f, +1.0f, 0.0f,};

    /**
     * Texture corner for each vertex in the same order; only these coordinates pass through
     * u_Transform.
     */
    private final float[] QUAD_TEXCOORDS = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f
    };

    /**
     * Uploaded column-major (transpose false), so it maps texture (x, y) to (1 - y, x): a quarter
     * turn that keeps the unit square in place, e.g. (0,0) becomes (1,0).
     */
    static private final float[] MARTIX_ROT90 = {
            0.f, +1.f, 0.f, 0.f,
            -1.f, 0.f, 0.f, 0.f,
            0.f, 0.f, 1.f, 0.f,
            +1.f, 0.f, 0.f, 1.f,
    };

    /**
     * Maps (x, y) to (1 - x, y), mirroring left and right inside the unit square.
     */
    static private final float[] MATRIX_FLIPH = {
            -1.f, 0.f, 0.f, 0.f,
            0.f, +1.f, 0.f, 0.f,
            0.f, 0.f, 1.f, 0.f,
            +1.f, 0.f, 0.f, 1.f,
    };

    /**
     * Maps (x, y) to (x, 1 - y), flipping top and bottom inside the unit square.
     */
    static private final float[] MATRIX_FLIPV = {
            +1.f, 0.f, 0.f, 0.f,
            0.f, -1.f, 0.f, 0.f,
            0.f, 0.f, 1.f, 0.f,
            0.f, 1.f, 0.f, 1.f,
    };

    /**
     * Positions pass through unchanged; fitting, flipping and rotating all happen on the sampled
     * texture coordinate.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 a_Position;\n"
                    + "attribute vec2 a_TexCoord;\n"
                    + "uniform mat4 u_Transform;\n"
                    + "varying vec2 v_TexCoord;\n"
                    + "void main() {\n"
                    + "   gl_Position = a_Position;\n"
                    + "   vec4 texCoord = vec4(a_TexCoord.x, a_TexCoord.y, 0, 1);\n"
                    + "   v_TexCoord = (u_Transform * texCoord).xy;\n"
                    + "}";

    /**
     * Luma comes from the first sampler. Each chroma texel holds two bytes: its alpha gives U and
     * its red channel, the first byte, gives V, both centred by subtracting 0.5. The column-major
     * matrix gives R = Y + 1.1398V, G = Y - 0.39465U - 0.5806V, B = Y + 2.03211U.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "uniform sampler2D mGLUniformTextureY;\n"+
                    "uniform sampler2D mGLUniformTextureUV;\n"+
                    "varying vec2 v_TexCoord;\n"+
                    "\n"+
                    "const mat3 yuv2rgb = mat3(\n"+
                    "    1.0, 1.0, 1.0,\n"+
                    "    0.0, -0.39465, 2.03211,\n"+
                    "    1.1398, -0.58060, 0.0\n"+
                    ");\n"+
                    "\n"+
                    "void main() {\n"+
                    "    vec3 yuv;\n"+
                    "    yuv.x = texture2D(mGLUniformTextureY, v_TexCoord).r;\n"+
                    "    yuv.yz = texture2D(mGLUniformTextureUV, v_TexCoord).ar - vec2(0.5, 0.5);\n"+
                    "    vec3 rgb = yuv2rgb * yuv;\n"+
                    "    gl_FragColor = vec4(rgb, 1);\n"+
                    "}";

    private FloatBuffer quadVertices;
    private FloatBuffer quadTexCoord;
    private int quadProgram;

    /**
     * Locations are looked up once in createOnGlThread and reused by every draw.
     */
    private int quadPositionParam;
    private int quadTexCoordParam;

    private int quadTexTransformParam;

    private int quadTexYSamplerParam;

    private int quadTexUvSamplerParam;

    /**
     * Texture-coordinate transform, rebuilt in frameFitView only while mNeedUpdateFrameTransform
     * is set.
     */
    private Matrix4f transformMat;

    /**
     * Luma is a full-size GL_LUMINANCE texture. Chroma is half width and half height in
     * GL_LUMINANCE_ALPHA, one interleaved byte pair per texel.
     */
    private NativeGLFrame mYTex;
    private NativeGLFrame mUvTex;

    private int viewWidth;
    private int viewHeight;

    /**
     * CPU copies of the latest frame, filled by updateFrameData and uploaded on the next draw.
     */
    private byte[] mFrameYData;

    private byte[] mFrameUVData;

    private int mFrameWidth;
    private int mFrameHeight;
    private int mFrameOrientation;
    private boolean mFrameMirrorY;

    /**
     * Starts true so the first draw builds the transform. The texture flag is set when the frame
     * size changes, so draw recreates textures at the new size.
     */
    private boolean mNeedUpdateFrameTransform = true;
    private boolean mNeedUpdateFrameTexture = false;


    public CameraRenderer() {
        transformMat = new Matrix4f();
    }

    /**
     * glGetError reports one error per call, so the loop drains every pending error, logs each,
     * then throws with the last; errors left by earlier calls also surface here.
     */
    private static void checkGLError(String label) {
        int error;
        int lastError = 0;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            BloxLog.LogE(TAG, label + ": glError " + error + ", " + GLUtils.getEGLErrorString(error));
            lastError = error;
        }
        if (lastError != 0) {
            throw new RuntimeException(label + ": glError " + lastError);
        }
    }

    /**
     * Anything other than YUV_NV21 or RGBA, including null, gets CameraRendererForRgb(false).
     */
    public static CameraRenderer getCameraRendererByFormat(EffectManager.FrameInfo.FrameFormat format) {
        if (format == EffectManager.FrameInfo.FrameFormat.YUV_NV21) {
            BloxLog.LogD(TAG, "create CameraRenderer");
            return new CameraRenderer();
        }

        if (format == EffectManager.FrameInfo.FrameFormat.RGBA) {
            BloxLog.LogD(TAG, "create CameraRendererForRgb with rgba");
            return new CameraRendererForRgb(true);
        }

        BloxLog.LogD(TAG, "create CameraRenderer with rgb");
        return new CameraRendererForRgb(false);
    }

    /**
     * Must follow linking. A name missing from the program yields -1, and GL then ignores
     * glUniform1i on it.
     */
    public void getTexSamplerParam(int quadProgram) {
        quadTexYSamplerParam = GLES20.glGetUniformLocation(quadProgram, "mGLUniformTextureY");
        quadTexUvSamplerParam = GLES20.glGetUniformLocation(quadProgram, "mGLUniformTextureUV");
    }

    /**
     * Each multiply post-multiplies, so texture coordinates are rotated by orientation/90 quarter
     * turns, mirrored if asked, flipped vertically, and last scaled about the centre (0.5, 0.5).
     */
    private void frameFitView() {
        if (!mNeedUpdateFrameTransform)
            return;

        mNeedUpdateFrameTransform = false;

        transformMat.loadIdentity();

        int viewFrontWidth = viewWidth;
        int viewFrontHeight = viewHeight;

        // A 90 or 270 degree frame is turned a quarter before display, so the view's sides are
        // swapped to line up with the frame's own width and height.
        if (mFrameOrientation == 90 || mFrameOrientation == 270) {
            viewFrontHeight = viewWidth;
            viewFrontWidth = viewHeight;
        }

        int videoWidth = mFrameWidth;
        int videoHeight = mFrameHeight;


        // With any size zero the scaling step is skipped to avoid dividing by zero; flips and
        // rotation still apply.
        if (viewFrontWidth != 0 && viewFrontHeight != 0 && videoWidth != 0 && videoHeight != 0) {
            Matrix4f scaleMat = new Matrix4f();
            float sx = ((float) viewFrontWidth) / videoWidth;
            float sy = ((float) viewFrontHeight) / videoHeight;
            // The chosen factor is always at most 1, so the frame is cropped to fill the view.
            // Example: view 1080x1920 at orientation 0, frame 1280x720: sx = 0.84375, sy = 2.667,
            // 0.84375*720 = 607.5 <= 1920, so x is scaled by 0.316 and the middle 31.6% of the
            // frame width is shown.
            boolean scale = sx * videoHeight <= viewFrontHeight;
            scaleMat.translate(0.5f, 0.5f, 0);
            if (scale) {
                scaleMat.scale(sx / sy, 1, 1);
            } else {
                scaleMat.scale(1, sy / sx, 1);
            }

            scaleMat.translate(-0.5f, -0.5f, 0);

            transformMat.multiply(scaleMat);
        }

        Matrix4f fipV = new Matrix4f(MATRIX_FLIPV);
        transformMat.multiply(fipV);

        if (mFrameMirrorY) {
            Matrix4f fipH = new Matrix4f(MATRIX_FLIPH);
            transformMat.multiply(fipH);
        }

        // Integer division: 90, 180 and 270 give 1, 2 and 3 turns; 45 gives 0, and negative values
        // give no turns.
        int frameRotate = mFrameOrientation / 90;

        for (int i = 0; i < frameRotate; i++) {
            Matrix4f rot = new Matrix4f(MARTIX_ROT90);
            transformMat.multiply(rot);
        }
    }

    /**
     * The result is never 0: a failed compile logs the info log, deletes the shader and throws,
     * and so does a failed glCreateShader.
     */
    public static int loadGLShader(String shader, int type) {
        int mShader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(mShader, shader);
        GLES20.glCompileShader(mShader);

        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(mShader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

        if (compileStatus[0] == 0) {
            BloxLog.LogE(TAG, "Error compiling shader: " + GLES20.glGetShaderInfoLog(mShader));
            GLES20.glDeleteShader(mShader);
            mShader = 0;
        }

        if (mShader == 0) {
            throw new RuntimeException("Error creating shader.");
        }
        return mShader;
    }

    /**
     * Nulling the field makes the next updateTextureWithData generate a fresh texture.
     */
    private void releaseChromaTexture() {
        if (mUvTex != null)
            GLES20.glDeleteTextures(1, new int[]{mUvTex.getTextureId()}, 0);
        mUvTex = null;
    }

    private void releaseLuminanceTexture() {
        if (mYTex != null)
            GLES20.glDeleteTextures(1, new int[]{mYTex.getTextureId()}, 0);
        mYTex = null;
    }

    /**
     * Does nothing until updateFrame has given a nonzero size. After a size change the old
     * textures are deleted first, because updateTextureWithData only allocates when a field is
     * null.
     */
    private void updateTexture() {
        if (mFrameWidth == 0 || mFrameHeight == 0)
            return;

        if (mNeedUpdateFrameTexture) {
            BloxLog.LogD(TAG, "NeedUpdateFrameTexture, release texture first");
            releaseTexture();
            mNeedUpdateFrameTexture = false;
        }
        updateTextureWithData(mFrameWidth, mFrameHeight);
    }

    /**
     * Luma goes to unit 0 and chroma to unit 1, the units configTexture assigns to the samplers;
     * draw calls this only after checkTexture succeeds.
     */
    public void activeTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mYTex.getTextureId());
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mUvTex.getTextureId());
    }

    public boolean checkTexture() {
        if (mYTex == null || mUvTex == null)
            return false;

        return true;
    }

    /**
     * glUniform1i acts on the current program, so this must follow glUseProgram, as in draw.
     */
    public void configTexture() {
        GLES20.glUniform1i(quadTexYSamplerParam, 0);
        GLES20.glUniform1i(quadTexUvSamplerParam, 1);
    }

    /**
     * Direct buffers in native byte order let GL read the vertex data from native memory. A GL
     * error raised while creating or querying the program throws.
     */
    public void createOnGlThread() {
        // 12 floats at 3 per vertex must give the 4 corners the strip draws.
        if (4 != QUAD_COORDS.length / 3) {
            throw new RuntimeException("Unexpected number of vertices in CameraRenderer.");
        }

        ByteBuffer bbVertices = ByteBuffer.allocateDirect(QUAD_COORDS.length * FLOAT_SIZE);
        bbVertices.order(ByteOrder.nativeOrder());
        quadVertices = bbVertices.asFloatBuffer();
        quadVertices.put(QUAD_COORDS);
        // Rewinds after put so glVertexAttribPointer starts at the first float; the same holds for
        // the texture-coordinate buffer.
        quadVertices.position(0);

        ByteBuffer bbTexCoords =
                ByteBuffer.allocateDirect(QUAD_TEXCOORDS.length * FLOAT_SIZE);
        bbTexCoords.order(ByteOrder.nativeOrder());
        quadTexCoord = bbTexCoords.asFloatBuffer();
        quadTexCoord.put(QUAD_TEXCOORDS);
        quadTexCoord.position(0);

        int vertexShader = loadGLShader(VERTEX_SHADER, GLES20.GL_VERTEX_SHADER);
        int fragmentShader = loadFragmentShader();

        quadProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(quadProgram, vertexShader);
        GLES20.glAttachShader(quadProgram, fragmentShader);
        GLES20.glLinkProgram(quadProgram);
        GLES20.glUseProgram(quadProgram);

        checkGLError("Program creation");

        quadPositionParam = GLES20.glGetAttribLocation(quadProgram, "a_Position");
        quadTexCoordParam = GLES20.glGetAttribLocation(quadProgram, "a_TexCoord");
        quadTexTransformParam = GLES20.glGetUniformLocation(quadProgram, "u_Transform");
        getTexSamplerParam(quadProgram);

        checkGLError("Program parameters");
    }

    /**
     * Textures are uploaded before the check, so nothing is drawn until a frame with nonzero size
     * has arrived.
     */
    public void draw() {
        updateTexture();

        if (!checkTexture())
            return;

        frameFitView();

        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // The quad is drawn whatever its winding and leaves the depth buffer untouched.
        GLES20.glDepthMask(false);

        activeTexture();

        GLES20.glUseProgram(quadProgram);

        configTexture();

        // transpose false: the Matrix4f array goes to GL as column-major.
        GLES20.glUniformMatrix4fv(quadTexTransformParam, 1, false, FloatBuffer.wrap(transformMat.getArray()));

        GLES20.glVertexAttribPointer(quadPositionParam, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false, 0, quadVertices);
        GLES20.glVertexAttribPointer(quadTexCoordParam, TEXCOORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false, 0, quadTexCoord);
        GLES20.glEnableVertexAttribArray(quadPositionParam);
        GLES20.glEnableVertexAttribArray(quadTexCoordParam);

        // Four strip vertices make two triangles covering the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(quadPositionParam);
        GLES20.glDisableVertexAttribArray(quadTexCoordParam);

        checkGLError("Draw");
    }

    /**
     * Public and non-final, so a subclass can supply its own fragment source; createOnGlThread
     * calls it.
     */
    public int loadFragmentShader() {
        return loadGLShader(FRAGMENT_SHADER, GLES20.GL_FRAGMENT_SHADER);
    }

    /**
     * Zeroing the size makes updateTexture a no-op until the next updateFrame, which then sets
     * both dirty flags again. Texture deletion needs the GL context current.
     */
    public void release() {
        releaseTexture();

        releaseTexBuffer();

        mFrameHeight = mFrameWidth = 0;
    }

    public void releaseTexBuffer() {
        mFrameUVData = null;
        mFrameYData = null;
    }

    public void releaseTexture() {
        releaseLuminanceTexture();
        releaseChromaTexture();
    }

    /**
     * Flags are set only when orientation, mirroring or size changes, so frames with unchanged
     * geometry just copy their bytes. Any nonzero mirrorY turns mirroring on.
     */
    public void updateFrame(byte[] frameData, int frameWidth, int frameHeight, int orientation, int mirrorY) {
        if (mFrameOrientation != orientation) {
            mFrameOrientation = orientation;
            mNeedUpdateFrameTransform = true;
        }

        if (mFrameMirrorY != (mirrorY != 0)) {
            mFrameMirrorY = (mirrorY != 0);
            mNeedUpdateFrameTransform = true;
        }

        if (mFrameWidth != frameWidth || mFrameHeight != frameHeight) {
            mFrameWidth = frameWidth;
            mFrameHeight = frameHeight;
            mNeedUpdateFrameTransform = true;
            mNeedUpdateFrameTexture = true;
        }

        updateFrameData(frameData, frameWidth, frameHeight);
    }

    /**
     * frameData must hold w*h luma bytes followed by w*h/2 chroma bytes, or arraycopy throws.
     * Example: 640x480 gives 307200 + 153600 = 460800 bytes. The arrays are reused while their
     * sizes still match.
     */
    public void updateFrameData(byte[] frameData, int frameWidth, int frameHeight) {
        int yFrameSize = frameWidth * frameHeight;
        int uvFrameSize = yFrameSize / 2;

        if (mFrameYData == null || mFrameYData.length != yFrameSize) {
            mFrameYData = new byte[yFrameSize];
        }
        System.arraycopy(frameData, 0, mFrameYData, 0, yFrameSize);

        if (mFrameUVData == null || mFrameUVData.length != uvFrameSize) {
            mFrameUVData = new byte[uvFrameSize];
        }
        System.arraycopy(frameData, yFrameSize, mFrameUVData, 0, uvFrameSize);
    }

    /**
     * Sizes come from mFrameWidth and mFrameHeight. Each texture is created once with no data and
     * clamp-to-edge, linear filtering, then fully re-specified from the arrays on every call.
     */
    public void updateTextureWithData(int inWidth, int inHeight) {
        int width = 0;
        int height = 0;

        if (mYTex == null) {
            width = mFrameWidth;

            height = mFrameHeight;
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexImage2D(
                    GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            mYTex = new NativeGLFrame(textures[0], width, height);
        }

        if (mFrameYData != null) {
            width = mFrameWidth;
            height = mFrameHeight;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mYTex.getTextureId());
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mFrameYData));
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }

        if (mUvTex == null) {
            width = mFrameWidth / 2;
            height = mFrameHeight / 2;

            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // Two bytes per texel at (w/2)*(h/2) texels equals w*h/2, the chroma array's length.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width, height, 0,
                    GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(
                    GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            mUvTex = new NativeGLFrame(textures[0], width, height);
        }

        if (mFrameUVData != null) {
            width = mFrameWidth / 2;
            height = mFrameHeight / 2;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mUvTex.getTextureId());
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width, height, 0,
                    GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mFrameUVData));
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    /**
     * Only stores the size and marks the transform dirty; the next draw recomputes the fit.
     */
    public void updateViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;

        mNeedUpdateFrameTransform = true;
    }
}
