/*
 * Lays out and draws one camera texture as a single quad in a sub-viewport. create must run first:
 * it works out renderRoi and builds the vertex buffers, texture-coordinate buffers, mirror swap
 * and corner and smoothing values. draw builds the shader program lazily on the GL thread,
 * rebuilds it when the texture type changes, and feeds it those values; release deletes the
 * program.
 */
package com.alipay.zoloz.hardware.camera.preview;

import android.graphics.Rect;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.widget.ImageView;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.abs.PreviewTexture;
import com.alipay.zoloz.hardware.log.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera texture into the part of the view its scale type gives (renderRoi), cropped
 * to the frame's data region, mirrored on request, with rounded corners and an optional skin
 * smoothing of strength BEAUTY_LEVEL (1..3). Its GL methods run on the GL thread.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class CameraTextureRender {
    private static final String TAG = "CameraTextureRender";
    /**
     * Shared by every instance and by AvatarBeauty, and read on each draw, so a change shows on
     * the next frame. The shader weight is BEAUTY_LEVEL / 4, so 2 gives 0.5, halfway between the
     * pixel and its neighbour mean.
     */
    public static int BEAUTY_LEVEL = 2;
    /**
     * vQuad is the fragment's position in the quad as 0..1 on each axis, derived from the
     * clip-space corners -1..1.
     */
    static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "varying vec2 vQuad;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "  vQuad = aPosition.xy * 0.5 + 0.5;\n"
            + "}\n";
    /**
     * draw replaces the token SAMPLER with samplerExternalOES or sampler2D. d measures how far a
     * fragment reaches into the corner zone, scaled so the zone edge is 1. Fragments outside that
     * ellipse are discarded, but only when uCorner.x is above 0.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "varying vec2 vQuad;\n"
            + "uniform SAMPLER sTexture;\n"
            + "uniform vec2 uStep;\n"
            + "uniform float uBeauty;\n"
            + "uniform vec2 uCorner;\n"
            + "void main() {\n"
            + "  vec2 d = max(abs(vQuad - 0.5) - (0.5 - uCorner), 0.0) / max(uCorner, vec2(0.0001));\n"
            + "  if (uCorner.x > 0.0 && dot(d, d) > 1.0) discard;\n"
            + "  vec4 c = texture2D(sTexture, vTexCoord);\n"
            + "  if (uBeauty > 0.0) {\n"
            + "    vec4 s = texture2D(sTexture, vTexCoord + vec2(uStep.x, 0.0)) + texture2D(sTexture, vTexCoord - vec2(uStep.x, 0.0))\n"
            + "      + texture2D(sTexture, vTexCoord + vec2(0.0, uStep.y)) + texture2D(sTexture, vTexCoord - vec2(0.0, uStep.y));\n"
            + "    c = mix(c, s * 0.25, uBeauty);\n"
            + "  }\n"
            + "  gl_FragColor = c;\n"
            + "}\n";
    private final ImageView.ScaleType scaleType;
    private boolean needMirror;
    private int program;
    private int programTextureType;
    private PreviewTexture texture;
    /**
     * The target rectangle in view pixels, with its origin at the top left. It is null until
     * create runs, and draw does nothing while it is null.
     */
    private Rect renderRoi;
    private boolean beauty;
    /**
     * A fraction of the quad's width, clamped to 0..0.5 so that opposite corners cannot overlap.
     */
    private float cornerX;
    private float cornerY;
    private FloatBuffer vertices;
    private FloatBuffer texCoords;
    /**
     * The smoothing offset of 1.5 texels in normalised units, for example 1.5 / 640 ≈ 0.0023 for a
     * 640-wide frame.
     */
    private float stepX;
    private float stepY;

    public CameraTextureRender(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setIsNeedMirror(boolean needMirror) {
        this.needMirror = needMirror;
    }

    /**
     * Lays the renderWidth x renderHeight frame into the view and returns where it lands, in view
     * pixels (origin top left). dataRoi, when given, is the part of the frame that holds image
     * data; only it is shown.
     */
    public Rect create(boolean beauty, PreviewTexture texture, Rect dataRoi, int renderWidth, int renderHeight,
            int viewWidth, int viewHeight, float cornerRadiusX, float cornerRadiusY) {
        this.texture = texture;
        this.beauty = beauty;
        Rect data = dataRoi == null || dataRoi.isEmpty() ? new Rect(0, 0, renderWidth, renderHeight) : dataRoi;
        // Uses the data region's size, not the full frame, so the cropped image keeps its own
        // aspect ratio.
        this.renderRoi = layout(data.width(), data.height(), viewWidth, viewHeight);
        this.cornerX = Math.max(0f, Math.min(cornerRadiusX, 0.5f));
        this.cornerY = Math.max(0f, Math.min(cornerRadiusY, 0.5f));
        // Texture edges as fractions of the frame: a left of 80 in a width of 640 gives 0.125. A
        // zero frame size falls back to 0..1.
        float left = renderWidth > 0 ? (float) data.left / renderWidth : 0f;
        float right = renderWidth > 0 ? (float) data.right / renderWidth : 1f;
        float top = renderHeight > 0 ? (float) data.top / renderHeight : 0f;
        float bottom = renderHeight > 0 ? (float) data.bottom / renderHeight : 1f;
        // Swapping the left and right coordinates makes the quad sample the region from right to
        // left.
        if (needMirror) {
            float swap = left;
            left = right;
            right = swap;
        }
        this.vertices = floatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
        // Each pair matches the vertex at the same index: the bottom-row vertices take the bottom
        // fraction, and the top-row vertices take the top fraction.
        this.texCoords = floatBuffer(new float[]{left, bottom, right, bottom, left, top, right, top});
        this.stepX = renderWidth > 0 ? 1.5f / renderWidth : 0f;
        this.stepY = renderHeight > 0 ? 1.5f / renderHeight : 0f;
        return renderRoi;
    }

    /** Draws the latest camera image; textureType is GL_TEXTURE_EXTERNAL_OES or GL_TEXTURE_2D. */
    public void draw(int textureType) {
        if (texture == null || renderRoi == null) {
            return;
        }
        // The program needs a current GL context, so it is built on the first draw, not in create.
        if (program == 0 || programTextureType != textureType) {
            release(false);
            program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER.replace("SAMPLER",
                    textureType == GLES11Ext.GL_TEXTURE_EXTERNAL_OES ? "samplerExternalOES" : "sampler2D"),
                    textureType == GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            programTextureType = textureType;
        }
        // The caller's viewport is saved here and restored at the end.
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        // The GL viewport origin is at the bottom left, so y is the viewport height minus
        // renderRoi.bottom: a height of 1920 and a bottom of 1365 give 555.
        GLES20.glViewport(renderRoi.left, viewport[3] - renderRoi.bottom, renderRoi.width(), renderRoi.height());
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureType, texture.textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uStep"), stepX, stepY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uBeauty"), beauty ? BEAUTY_LEVEL / 4f : 0f);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uCorner"), cornerX, cornerY);
        drawQuad(program, vertices, texCoords);
        GLES20.glBindTexture(textureType, 0);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
    }

    /** Frees the GL program; with all also forgets the texture. */
    public void release(boolean all) {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        if (all) {
            texture = null;
        }
    }

    private Rect layout(int frameWidth, int frameHeight, int viewWidth, int viewHeight) {
        if (frameWidth <= 0 || frameHeight <= 0 || scaleType == ImageView.ScaleType.FIT_XY) {
            return new Rect(0, 0, viewWidth, viewHeight);
        }
        // CENTER_CROP takes the larger scale and overflows one axis; every other scale type fits
        // inside. A 640x480 frame in a 1080x1920 view becomes 2560x1920 with CENTER_CROP, and
        // 1080x810 otherwise.
        float scale = scaleType == ImageView.ScaleType.CENTER_CROP
                ? Math.max((float) viewWidth / frameWidth, (float) viewHeight / frameHeight)
                : Math.min((float) viewWidth / frameWidth, (float) viewHeight / frameHeight);
        int width = Math.round(frameWidth * scale);
        int height = Math.round(frameHeight * scale);
        // Centres the frame. The offset goes negative on overflow: (1080 - 2560) / 2 gives -740.
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    static FloatBuffer floatBuffer(float[] values) {
        // GL reads vertex arrays from a direct buffer in native byte order, four bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Draws a 4-vertex triangle strip with the program's aPosition (and aTexCoord when given). */
    static void drawQuad(int program, FloatBuffer vertices, FloatBuffer texCoords) {
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        // -1 means no coordinates are used: either none were given, or the program has no active
        // aTexCoord attribute.
        int texCoord = texCoords == null ? -1 : GLES20.glGetAttribLocation(program, "aTexCoord");
        if (texCoord >= 0) {
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        if (texCoord >= 0) {
            GLES20.glDisableVertexAttribArray(texCoord);
        }
    }

    static int createProgram(String vertexSource, String fragmentSource, boolean external) {
        // An external OES sampler needs this extension line at the top of the fragment source.
        String fragment = external ? "#extension GL_OES_EGL_image_external : require\n" + fragmentSource : fragmentSource;
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link is only logged, and the handle is returned either way.
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile is only logged and the handle is returned, so linking that shader then
        // fails too.
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
