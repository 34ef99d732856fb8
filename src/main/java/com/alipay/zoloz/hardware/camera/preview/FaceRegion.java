/*
 * Draws each face as a coloured GL line loop over the camera preview. update maps face rectangles
 * from frame pixels into view pixels through mapToView and stores them with the view size. draw,
 * on the GL thread, turns each stored rectangle into normalized device coordinates and outlines
 * it. The regions list is swapped as a whole and never edited, and draw reads the reference once,
 * so an update or stop during a draw leaves that draw's list intact. The shader program is built
 * on the first draw that has faces and freed by release, so both calls need a current GL context.
 */
package com.alipay.zoloz.hardware.camera.preview;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.widget.ImageView;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a frame around each detected face over the preview: the n-th face in the colour
 * rectColorN of its parameters (the fourth colour for any further face), lines lineWidth wide.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class FaceRegion {
    /**
     * Passes positions through unchanged, because draw already computes clip-space coordinates on
     * the CPU.
     */
    static final String COLOR_VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "}\n";
    /**
     * Fills every fragment with uColor, which draw sets once per face.
     */
    static final String COLOR_FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform vec4 uColor;\n"
            + "void main() {\n"
            + "  gl_FragColor = uColor;\n"
            + "}\n";
    private final ImageView.ScaleType scaleType;
    private final RectDrawerParams params;
    /**
     * Volatile so a list published by update or stop on another thread is seen by the next draw; a
     * published list is not modified afterwards.
     */
    private volatile List<RectF> regions = new ArrayList<>();
    /**
     * View size in pixels, used to scale to normalized coordinates; it stays 0 until the first
     * update, which makes draw return early.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * 0 means the program has not been created yet, or was deleted by release.
     */
    private int program;

    public FaceRegion(ImageView.ScaleType scaleType, RectDrawerParams params) {
        this.scaleType = scaleType;
        // A fallback RectDrawerParams has every field 0, so all colours are fully transparent
        // (alpha 0) and draw uses its 4-pixel line width.
        this.params = params == null ? new RectDrawerParams() : params;
    }

    /**
     * Takes face rectangles given in frame pixels (renderWidth x renderHeight) and places them
     * where that frame is shown in the view (renderRoi).
     */
    public void update(List<RectF> faceRegions, Rect renderRoi, int renderWidth, int renderHeight, int viewWidth,
            int viewHeight) {
        this.regions = mapToView(faceRegions, renderRoi, renderWidth, renderHeight);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * Scales each face by ROI size over frame size and shifts it by the ROI origin; for example,
     * frame 640x480 with ROI (100,50)-(420,290) gives sx = sy = 0.5, and face (200,100,400,300)
     * becomes (200,100,300,200).
     */
    static List<RectF> mapToView(List<RectF> faceRegions, Rect renderRoi, int renderWidth, int renderHeight) {
        List<RectF> mapped = new ArrayList<>();
        // Any missing input or non-positive frame size returns an empty list, which avoids
        // dividing by zero and makes draw skip the frame.
        if (faceRegions == null || renderRoi == null || renderWidth <= 0 || renderHeight <= 0) {
            return mapped;
        }
        float sx = (float) renderRoi.width() / renderWidth;
        float sy = (float) renderRoi.height() / renderHeight;
        for (RectF face : faceRegions) {
            // Null faces are dropped, so later faces move up one index and take the previous frame
            // colour.
            if (face != null) {
                mapped.add(new RectF(renderRoi.left + face.left * sx, renderRoi.top + face.top * sy,
                        renderRoi.left + face.right * sx, renderRoi.top + face.bottom * sy));
            }
        }
        return mapped;
    }

    public void draw() {
        List<RectF> faces = regions;
        if (faces.isEmpty() || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        if (program == 0) {
            program = CameraTextureRender.createProgram(COLOR_VERTEX_SHADER, COLOR_FRAGMENT_SHADER, false);
        }
        GLES20.glUseProgram(program);
        // A non-positive configured width falls back to 4 pixels.
        GLES20.glLineWidth(params.lineWidth > 0 ? params.lineWidth : 4f);
        int[] colors = {params.rectColor1, params.rectColor2, params.rectColor3, params.rectColor4};
        for (int i = 0; i < faces.size(); i++) {
            // The index is clamped to 3, so faces 0 to 3 use rectColor1 to rectColor4 and every
            // further face reuses rectColor4.
            int color = colors[Math.min(i, colors.length - 1)];
            GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "uColor"), Color.red(color) / 255f,
                    Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f);
            RectF r = faces.get(i);
            // x maps from 0..viewWidth to -1..1, and y is flipped because view y grows downward
            // while GL y grows upward; with viewWidth 1000, left 250 becomes -0.5.
            float l = r.left * 2f / viewWidth - 1f;
            float rt = r.right * 2f / viewWidth - 1f;
            float t = 1f - r.top * 2f / viewHeight;
            float b = 1f - r.bottom * 2f / viewHeight;
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0,
                    CameraTextureRender.floatBuffer(new float[]{l, t, rt, t, rt, b, l, b}));
            GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);
            GLES20.glDisableVertexAttribArray(position);
        }
    }

    /** Hides the frames until the next update. */
    public void stop() {
        // Assigns a new list instead of clearing the old one, so a draw that already holds the old
        // reference is not changed under it.
        regions = new ArrayList<>();
    }

    public void release() {
        stop();
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    @Override
    public String toString() {
        return "FaceRegion{scaleType=" + scaleType + ", regions=" + regions + '}';
    }
}
