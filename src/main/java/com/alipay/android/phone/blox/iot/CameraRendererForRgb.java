/*
 * Holds a copy of an RGB or RGBA camera frame and uploads it into one GL texture that a quad
 * shader then samples. updateFrameData copies the caller's bytes, and updateTextureWithData
 * creates the texture on its first call and uploads the latest copy. To draw, getTexSamplerParam
 * stores the sampler location, activeTexture binds the texture to unit 0, and configTexture points
 * the sampler at that unit. releaseTexBuffer drops the copy, and releaseTexture deletes the
 * texture so that the next upload creates a new one.
 */
package com.alipay.android.phone.blox.iot;

import android.opengl.GLES20;

import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

/**
 * Draws an RGBA (4 bytes a pixel) or RGB (3 bytes) camera frame: one texture holds the whole
 * frame and the fragment shader samples it directly. GL methods must run on the GL thread.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class CameraRendererForRgb extends CameraRenderer {
    /**
     * Only rgb is sampled and alpha is forced to 1, so an RGBA frame is drawn opaque whatever its
     * alpha bytes hold.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "uniform sampler2D mGLUniformTexture;\n" +
                    "varying vec2 v_TexCoord;\n" +
                    "void main() {\n" +
                    "    gl_FragColor = vec4(texture2D(mGLUniformTexture, v_TexCoord).rgb, 1);\n" +
                    "}";

    private final boolean mRgba;
    private final int mBytesPerPixel;
    private final int mGlFormat;
    /**
     * Set by getTexSamplerParam, which has to run on the linked program before configTexture uses
     * it.
     */
    private int mTexSamplerParam;
    /**
     * Stays null until the first updateTextureWithData; checkTexture reports whether it exists
     * yet.
     */
    private NativeGLFrame mTex;
    /**
     * Holds the last frame between updateFrameData and the upload.
     */
    private byte[] mFrameData;

    public CameraRendererForRgb(boolean rgba) {
        mRgba = rgba;
        mBytesPerPixel = rgba ? 4 : 3;
        mGlFormat = rgba ? GLES20.GL_RGBA : GLES20.GL_RGB;
    }

    @Override
    public void getTexSamplerParam(int quadProgram) {
        mTexSamplerParam = GLES20.glGetUniformLocation(quadProgram, "mGLUniformTexture");
    }

    @Override
    public int loadFragmentShader() {
        return loadGLShader(FRAGMENT_SHADER, GLES20.GL_FRAGMENT_SHADER);
    }

    @Override
    public void activeTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTex.getTextureId());
    }

    @Override
    public boolean checkTexture() {
        return mTex != null;
    }

    @Override
    public void configTexture() {
        // Unit 0 matches the GL_TEXTURE0 that activeTexture binds.
        GLES20.glUniform1i(mTexSamplerParam, 0);
    }

    /** Keeps a copy of the frame's width * height pixels; a shorter frameData makes arraycopy throw. */
    @Override
    public void updateFrameData(byte[] frameData, int frameWidth, int frameHeight) {
        // For a 640 x 480 RGB frame this is 640 * 480 * 3 = 921600 bytes; the buffer is
        // reallocated only when this size changes.
        int size = frameWidth * frameHeight * mBytesPerPixel;
        if (mFrameData == null || mFrameData.length != size) {
            mFrameData = new byte[size];
        }
        System.arraycopy(frameData, 0, mFrameData, 0, size);
    }

    @Override
    public void updateTextureWithData(int inWidth, int inHeight) {
        // The texture is made once, and its NativeGLFrame keeps the size given on this first call.
        if (mTex == null) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            mTex = new NativeGLFrame(textures[0], inWidth, inHeight);
        }
        // With no frame data the texture stays allocated and keeps whatever it held before.
        if (mFrameData != null) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTex.getTextureId());
            // RGB rows are not 4-byte aligned in general.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, mRgba ? 4 : 1);
            // The buffer holds width * height * bytes per pixel of the last updateFrameData, so
            // inWidth and inHeight are expected to match those dimensions.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, mGlFormat, inWidth, inHeight, 0, mGlFormat,
                    GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mFrameData));
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    @Override
    public void releaseTexBuffer() {
        // Later uploads are skipped until updateFrameData supplies a new frame.
        mFrameData = null;
    }

    @Override
    public void releaseTexture() {
        if (mTex != null) {
            GLES20.glDeleteTextures(1, new int[]{mTex.getTextureId()}, 0);
        }
        // Cleared even when nothing was deleted, so the next updateTextureWithData creates a fresh
        // texture.
        mTex = null;
    }
}
