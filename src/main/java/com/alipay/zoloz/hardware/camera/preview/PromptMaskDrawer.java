/*
 * Darkens the whole viewport except a central circle by drawing one full-screen blended quad. The
 * fragment shader measures each pixel's distance from the centre, scaling x by the viewport aspect
 * ratio so the hole stays round. It gives alpha 0 inside a radius of 0.35 viewport heights and
 * black at alpha 0.55 outside.
 */
package com.alipay.zoloz.hardware.camera.preview;

import android.opengl.GLES20;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Dims the preview outside a central circle, the place the customer's face should be.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class PromptMaskDrawer {
    /**
     * The distance is measured in viewport heights, so on a 1080x1920 viewport uAspect is 0.5625
     * and the clear circle has a radius of 0.35 * 1920 = 672 pixels.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform float uAspect;\n"
            + "void main() {\n"
            + "  vec2 p = (vTexCoord - 0.5) * vec2(uAspect, 1.0);\n"
            + "  float inside = step(length(p), 0.35);\n"
            + "  gl_FragColor = vec4(0.0, 0.0, 0.0, 0.55 * (1.0 - inside));\n"
            + "}\n";
    private int program;

    public void draw() {
        if (program == 0) {
            program = CameraTextureRender.createProgram(CameraTextureRender.VERTEX_SHADER, FRAGMENT_SHADER, false);
        }
        int[] viewport = new int[4];
        // The viewport is read at each draw so the aspect ratio follows the current surface; a
        // zero height falls back to 1 to avoid dividing by zero.
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        GLES20.glUseProgram(program);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAspect"),
                viewport[3] > 0 ? (float) viewport[2] / viewport[3] : 1f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        CameraTextureRender.drawQuad(program, CameraTextureRender.floatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f}),
                CameraTextureRender.floatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f}));
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
