// Stand-in for the media SDK (xmedia) CameraParam: camera capture settings.
package com.alipay.xmedia.capture.api.video.bean;

import android.graphics.SurfaceTexture;

public class CameraParam {
    public static class Builder {
        private final CameraParam param = new CameraParam();

        public Builder previewSize(Size size) {
            param.previewSize = size;
            return this;
        }

        public Builder focusMode(String mode) {
            param.focusMode = mode;
            return this;
        }

        public Builder facing(int facing) {
            param.facing = facing;
            return this;
        }

        public CameraParam build() {
            return param;
        }
    }

    public Size previewSize;
    public String focusMode;
    public int facing;
    public SurfaceTexture surfaceTexture;

    public static Builder newIns() {
        return new Builder();
    }

    public void setSurfaceTexture(SurfaceTexture texture) {
        surfaceTexture = texture;
    }
}
