/*
 * Holds a stream's width, height, frame rate and PixelFormat. VideoStream.getVideoMode returns
 * one, and setVideoMode sends its four values to the backend.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

/** Resolution, frame rate and pixel format of a stream. */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VideoMode {
    private int resolutionX;
    private int resolutionY;
    private int fps;
    private PixelFormat pixelFormat;

    /**
     * Leaves resolution and fps at 0 and pixelFormat null. setPixelFormat must be called before
     * the mode goes to VideoStream.setVideoMode, which calls getPixelFormat().toNative().
     */
    public VideoMode() {
    }

    public VideoMode(int resolutionX, int resolutionY, int fps, int pixelFormat) {
        this.resolutionX = resolutionX;
        this.resolutionY = resolutionY;
        this.fps = fps;
        // Takes the backend's integer code, and an unknown code throws NoSuchElementException from
        // PixelFormat.fromNative.
        this.pixelFormat = PixelFormat.fromNative(pixelFormat);
    }

    public int getResolutionX() {
        return resolutionX;
    }

    public int getResolutionY() {
        return resolutionY;
    }

    public void setResolution(int resolutionX, int resolutionY) {
        this.resolutionX = resolutionX;
        this.resolutionY = resolutionY;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public PixelFormat getPixelFormat() {
        return pixelFormat;
    }

    public void setPixelFormat(PixelFormat pixelFormat) {
        this.pixelFormat = pixelFormat;
    }
}
