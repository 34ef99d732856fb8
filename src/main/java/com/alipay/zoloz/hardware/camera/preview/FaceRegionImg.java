/*
 * Stretches a corner-bracket texture over each face rectangle on the preview. updateFaceRegion
 * reuses FaceRegion.mapToView to place rectangles in view pixels and stores them with the view
 * size. draw turns each rectangle into normalized coordinates and draws one textured quad per face
 * with alpha blending, using CameraTextureRender's shared vertex shader. The program and the
 * bracket texture are created together on the first draw with faces and freed together by release,
 * so both calls need the GL context that made them. Because the image is stretched, the bracket
 * arms grow and shrink with each face's size.
 */
package com.alipay.zoloz.hardware.camera.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The "image" face-frame style: each face gets a corner-bracket border image stretched over it.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class FaceRegionImg {
    /**
     * Copies the bracket bitmap's texel as is; its transparent texels let the preview show through
     * once blending is on.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
            + "}\n";
    /**
     * Screen density, read once here and used only to size the bracket stroke.
     */
    private final float density;
    /**
     * Replaced as a whole by updateFaceRegion and release; draw reads it once per call.
     */
    private volatile List<RectF> regions = new ArrayList<>();
    private int viewWidth;
    private int viewHeight;
    private int program;
    private int textureId;

    public FaceRegionImg(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void updateFaceRegion(List<RectF> faceRegions, Rect renderRoi, int renderWidth, int renderHeight,
            int viewWidth, int viewHeight) {
        this.regions = FaceRegion.mapToView(faceRegions, renderRoi, renderWidth, renderHeight);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void draw() {
        List<RectF> faces = regions;
        if (faces.isEmpty() || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // The texture is created under the same check as the program, so release, which resets
        // only program, also makes the next draw rebuild the texture.
        if (program == 0) {
            program = CameraTextureRender.createProgram(CameraTextureRender.VERTEX_SHADER, FRAGMENT_SHADER, false);
            textureId = createBorderTexture();
        }
        GLES20.glUseProgram(program);
        // Blending is required because most of the bitmap is transparent; without it the empty
        // texels would overwrite the preview inside each face box.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Points the sampler at unit 0 to match the texture bound to GL_TEXTURE0 just above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        for (RectF r : faces) {
            float l = r.left * 2f / viewWidth - 1f;
            float rt = r.right * 2f / viewWidth - 1f;
            float t = 1f - r.top * 2f / viewHeight;
            float b = 1f - r.bottom * 2f / viewHeight;
            // Each corner of the face is paired with the matching bitmap corner, with texture v =
            // 0 on the top edge, because texImage2D uploads bitmap row 0 first.
            CameraTextureRender.drawQuad(program, CameraTextureRender.floatBuffer(new float[]{l, b, rt, b, l, t, rt, t}),
                    CameraTextureRender.floatBuffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f}));
        }
        // Unbinds the texture and turns blending off so later drawers in the same frame start from
        // default state.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void release() {
        regions = new ArrayList<>();
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            program = 0;
        }
    }

    /**
     * Draws an L-shaped bracket in each corner of a 128x128 transparent bitmap and uploads it as a
     * texture. The stroke is max(4, 3*density) and e is half the stroke, which keeps the lines
     * inside the bitmap; at density 2 the stroke is 6, e is 3 and each arm is 32, so the top-left
     * bracket runs from (3,3) to (35,3) and to (3,35). Each corners entry holds x, y and the
     * inward x and y directions.
     */
    private int createBorderTexture() {
        int size = 128;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(4f, 3f * density));
        Canvas canvas = new Canvas(bitmap);
        float e = paint.getStrokeWidth() / 2f;
        float arm = size / 4f;
        float[][] corners = {{e, e, 1, 1}, {size - e, e, -1, 1}, {e, size - e, 1, -1}, {size - e, size - e, -1, -1}};
        for (float[] c : corners) {
            canvas.drawLine(c[0], c[1], c[0] + c[2] * arm, c[1], paint);
            canvas.drawLine(c[0], c[1], c[0], c[1] + c[3] * arm, paint);
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Linear filtering with no mipmap min filter, because no mipmaps are generated and a
        // mipmap filter would leave the texture incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // texImage2D has already copied the pixels into GL, so the bitmap can be recycled at once.
        bitmap.recycle();
        return ids[0];
    }
}
