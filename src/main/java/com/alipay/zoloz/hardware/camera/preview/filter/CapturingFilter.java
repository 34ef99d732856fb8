/*
 * Draws a soft horizontal band over the preview that moves from the top to the bottom of the
 * viewport once a second, with blending. create builds the GL program, onSizeChanged records a
 * size, and draw does nothing until a program exists and the size is positive, so both must run
 * first. The band position comes from the uptime clock at each draw, so no animation state is
 * stored.
 */
package com.alipay.zoloz.hardware.camera.preview.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.os.SystemClock;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Shows that a capture is running: a bright band that sweeps down the preview once a second.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class CapturingFilter {
    /**
     * vY maps clip-space y from +1 (top) to 0 and from -1 (bottom) to 1, the same scale as uPos.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "varying float vY;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vY = (1.0 - aPosition.y) * 0.5;\n"
            + "}\n";
    /**
     * Alpha falls linearly from 0.6 at uPos to 0 at 0.05 away, giving a band one tenth of the
     * viewport high.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying float vY;\n"
            + "uniform float uPos;\n"
            + "void main() {\n"
            + "  float a = max(0.0, 1.0 - abs(vY - uPos) * 20.0);\n"
            + "  gl_FragColor = vec4(0.12, 0.56, 1.0, 0.6 * a);\n"
            + "}\n";
    private final FloatBuffer quad;
    private int program;
    /**
     * Used only as a guard in draw; the quad always covers the full viewport.
     */
    private int width;
    private int height;

    public CapturingFilter(Context context) {
        float[] v = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        // glVertexAttribPointer needs a direct buffer in native byte order; position(0) rewinds it
        // after the put.
        quad = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(v).position(0);
    }

    public void create() {
        // Deletes any earlier program first, so calling create again, for example after a new
        // surface, replaces it instead of leaking it.
        release();
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void draw() {
        if (program == 0 || width <= 0 || height <= 0) {
            return;
        }
        GLES20.glUseProgram(program);
        // Milliseconds modulo 1000 scaled to 0..1; an uptime of 12345 ms puts the band at 0.345, a
        // third of the way down.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uPos"), (SystemClock.uptimeMillis() % 1000) / 1000f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
