/*
 * Draws a camera frame's texture as a quad covering the whole viewport with OpenGL ES 2.0,
 * cropping it to the view's shape through a texture-coordinate matrix. createOnGlThread must run
 * first, on the thread whose GL context is current. It builds the vertex and texture-coordinate
 * buffers, compiles and links the two shaders with loadGLShader, and caches the attribute and
 * uniform locations that draw reads. updateViewSize stores the view size, which draw combines with
 * each frame's size to rebuild the transform before drawing. checkGLError turns pending GL errors
 * into an exception after setup and after every draw.
 */
package com.alipay.zoloz.hardware.camera.preview;

import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.renderscript.Matrix4f;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.blox.api.BloxNativeGLFrame;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class BackgroundRenderer {
	public static final String TAG = "BackgroundRenderer";
	public static ChangeQuickRedirect 支Asm;
	/**
	 * Each pair is the texture coordinate of the matching vertex in vertexCoords, so the texture's
	 * corners land on the quad's corners.
	 */
	private final float[] texCoords = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
	/**
	 * Four x,y,z corners spanning clip space from -1 to 1, ordered so a four-vertex strip covers
	 * the whole viewport; createOnGlThread rejects an array whose length divided by 3 is not 4.
	 */
	private final float[] vertexCoords = {-1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f};
	private FloatBuffer texCoordBuffer;
	private int texCoordLocation;
	private int transformLocation;
	/**
	 * Reset at the start of every draw and applied to texture coordinates in the vertex shader; it
	 * stays identity when any view or frame size is zero.
	 */
	private Matrix4f transform = new Matrix4f();
	/**
	 * Zero until updateViewSize is called, which leaves the frame stretched over the whole view.
	 */
	private int viewHeight;
	private int viewWidth;
	private FloatBuffer vertexBuffer;
	private int positionLocation;
	private int programId;

	BackgroundRenderer() {
	}

	/**
	 * Drains the GL error queue, logging each code, then throws with the last code seen once the
	 * queue is empty; returns quietly if no error was pending.
	 */
	private static void checkGLError(String label) {
		if (支Asm == null || !PatchProxy.proxy(new Object[]{label}, null, 支Asm, true, "checkGLError(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
			int lastError = 0;
			while (true) {
				int glGetError = GLES20.glGetError();
				if (glGetError != 0) {
					Log.e(TAG, label + ": glError " + glGetError + ", " + GLUtils.getEGLErrorString(glGetError));
					lastError = glGetError;
				} else if (lastError != 0) {
					throw new RuntimeException(label + ": glError " + lastError);
				} else {
					return;
				}
			}
		}
	}

	/**
	 * Compiles one shader stage; on compile failure it logs the info log, deletes the shader and
	 * throws, and a zero handle from glCreateShader also throws, so callers only get a nonzero
	 * handle.
	 */
	private static int loadGLShader(String code, int type) {
		if (支Asm != null) {
			PatchProxyResult proxy = PatchProxy.proxy(new Object[]{code, Integer.valueOf(type)}, null, 支Asm, true, "loadGLShader(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
			if (proxy.isSupported) {
				return ((Integer) proxy.result).intValue();
			}
		}
		int glCreateShader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(glCreateShader, code);
		GLES20.glCompileShader(glCreateShader);
		int[] compileStatus = new int[1];
		GLES20.glGetShaderiv(glCreateShader, 35713, compileStatus, 0);
		if (compileStatus[0] == 0) {
			Log.e(TAG, "Error compiling shader: " + GLES20.glGetShaderInfoLog(glCreateShader));
			GLES20.glDeleteShader(glCreateShader);
			glCreateShader = 0;
		}
		if (glCreateShader != 0) {
			return glCreateShader;
		}
		throw new RuntimeException("Error creating shader.");
	}

	/**
	 * Must run with the GL context current and before any draw, since draw uses the program id and
	 * locations cached here.
	 */
	void createOnGlThread() {
		if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "createOnGlThread()", new Class[0], Void.TYPE).isSupported) {
			if (4 != this.vertexCoords.length / 3) {
				throw new RuntimeException("Unexpected number of vertices in BackgroundRenderer.");
			}
			// Direct buffers in native order, 4 bytes per float, are what glVertexAttribPointer
			// reads; position is rewound to 0 after the put so GL starts at the first element.
			ByteBuffer allocateDirect = ByteBuffer.allocateDirect(this.vertexCoords.length * 4);
			allocateDirect.order(ByteOrder.nativeOrder());
			this.vertexBuffer = allocateDirect.asFloatBuffer();
			this.vertexBuffer.put(this.vertexCoords);
			this.vertexBuffer.position(0);
			ByteBuffer allocateDirect2 = ByteBuffer.allocateDirect(4 * this.texCoords.length);
			allocateDirect2.order(ByteOrder.nativeOrder());
			this.texCoordBuffer = allocateDirect2.asFloatBuffer();
			this.texCoordBuffer.put(this.texCoords);
			this.texCoordBuffer.position(0);
			// The vertex stage passes positions through and multiplies each texture coordinate by
			// u_Transform; the fragment stage only samples sTexture at the result.
			int vertexShader = loadGLShader("attribute vec4 a_Position;\nattribute vec2 a_TexCoord;\nuniform mat4 u_Transform;\nvarying vec2 v_TexCoord;\nvoid main() {\n   gl_Position = a_Position;\n   vec4 texCoord = vec4(a_TexCoord.x, a_TexCoord.y, 0.0, 1.0);\n   v_TexCoord = (u_Transform * texCoord).xy;\n}", 35633);
			int fragmentShader = loadGLShader("precision mediump float;\nvarying vec2 v_TexCoord;\nuniform sampler2D sTexture;\nvoid main() {\n    gl_FragColor = texture2D(sTexture, v_TexCoord);\n}", 35632);
			this.programId = GLES20.glCreateProgram();
			GLES20.glAttachShader(this.programId, vertexShader);
			GLES20.glAttachShader(this.programId, fragmentShader);
			GLES20.glLinkProgram(this.programId);
			GLES20.glUseProgram(this.programId);
			checkGLError("Program creation");
			this.positionLocation = GLES20.glGetAttribLocation(this.programId, "a_Position");
			this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "a_TexCoord");
			this.transformLocation = GLES20.glGetUniformLocation(this.programId, "u_Transform");
			checkGLError("Program parameters");
		}
	}

	/**
	 * Expects createOnGlThread to have run earlier on the same GL thread.
	 */
	void draw(BloxNativeGLFrame bloxNativeGLFrame) {
		if (支Asm == null || !PatchProxy.proxy(new Object[]{bloxNativeGLFrame}, this, 支Asm, false, "draw(com.alipay.iot.middleware.blox.api.BloxNativeGLFrame)", new Class[]{BloxNativeGLFrame.class}, Void.TYPE).isSupported) {
			int textureId = bloxNativeGLFrame.getTextureId();
			int textureTarget = bloxNativeGLFrame.getmTextureTarget();
			// Fit the frame into the view while keeping its aspect ratio
			if (支Asm == null || !PatchProxy.proxy(new Object[]{bloxNativeGLFrame}, this, 支Asm, false, "frameFitView(com.alipay.iot.middleware.blox.api.BloxNativeGLFrame)", new Class[]{BloxNativeGLFrame.class}, Void.TYPE).isSupported) {
				this.transform.loadIdentity();
				int viewWidth = this.viewWidth;
				int viewHeight = this.viewHeight;
				int width = bloxNativeGLFrame.getWidth();
				int height = bloxNativeGLFrame.getHeight();
				if (!(viewWidth == 0 || viewHeight == 0 || width == 0 || height == 0)) {
					float scaleX = ((float) viewWidth) / ((float) width);
					float scaleY = ((float) viewHeight) / ((float) height);
					// Example: a 1080x1920 view and a 640x480 frame give scaleX 1.6875 and scaleY
					// 4.0; 480 * 1.6875 = 810 fits within 1920, so x is scaled by 0.421875 and u
					// spans about 0.289 to 0.711, a 270x480 central crop matching the view's 9:16
					// shape.
					boolean fitsHeight = (((float) height) * scaleX) + 0.0f <= ((float) viewHeight);
					// Translate, scale, translate back scales texture coordinates about the center
					// (0.5, 0.5), so the crop is symmetric.
					this.transform.translate(0.5f, 0.5f, 0.0f);
					if (fitsHeight) {
						this.transform.scale(scaleX / scaleY, 1.0f, 1.0f);
					} else {
						// Otherwise, e.g. a 1920x1080 view and a 480x640 frame (scaleX 4.0, scaleY
						// 1.6875), y is scaled by 0.421875 and the top and bottom are cut.
						this.transform.scale(1.0f, scaleY / scaleX, 1.0f);
					}
					this.transform.translate(-0.5f, -0.5f, 0.0f);
				}
			}
			GLES20.glDisable(2884);
			GLES20.glDisable(2929);
			GLES20.glDepthMask(false);
			GLES20.glActiveTexture(33984);
			// Texture id and target come from the frame on each call; this class never creates or
			// deletes them.
			GLES20.glBindTexture(textureTarget, textureId);
			GLES20.glTexParameteri(textureTarget, 10242, 33071);
			GLES20.glTexParameteri(textureTarget, 10243, 33071);
			GLES20.glTexParameteri(textureTarget, 10241, 9729);
			GLES20.glTexParameteri(textureTarget, 10240, 9729);
			GLES20.glUseProgram(this.programId);
			// The matrix is uploaded untransposed, in the element order Matrix4f.getArray returns.
			GLES20.glUniformMatrix4fv(this.transformLocation, 1, false, FloatBuffer.wrap(this.transform.getArray()));
			GLES20.glVertexAttribPointer(this.positionLocation, 3, 5126, false, 0, this.vertexBuffer);
			GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, this.texCoordBuffer);
			GLES20.glEnableVertexAttribArray(this.positionLocation);
			GLES20.glEnableVertexAttribArray(this.texCoordLocation);
			// Draws the four vertices set up in createOnGlThread as one strip covering the
			// viewport.
			GLES20.glDrawArrays(5, 0, 4);
			// Attribute arrays are disabled again so later GL code on this context does not
			// inherit them.
			GLES20.glDisableVertexAttribArray(this.positionLocation);
			GLES20.glDisableVertexAttribArray(this.texCoordLocation);
			checkGLError("Draw");
		}
	}

	/**
	 * Only stores the size; it takes effect at the next draw.
	 */
	void updateViewSize(int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
	}
}
