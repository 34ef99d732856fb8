/*
 * Holds the settings for building a player. Scene content is either a JSON string plus binary data
 * or a binary file path, or a single binary on its own. An image loader and playback and rendering
 * settings with defaults complete it. The constructors differ only in which of json, bin and
 * binFilePath they set, all through init. The nested interfaces define the asynchronous
 * image-loading contract and the events the player reports back.
 */
package com.alipay.mobile.mars.player;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class MarsPlayerOptions {

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
    public interface IMarsPlayerLoader {
        void loadImage(String url, LoadFileCallback callback);
    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
    public interface LoadFileCallback {
        /**
         * The view treats success false as a failed creation and reads data only when success is
         * true.
         */
        void onLoad(boolean success, byte[] data);
    }

    public String json = null;
    /**
     * When binFilePath is non-empty the view reads the file and ignores bin; otherwise bin must be
     * non-null because its length is read.
     */
    public byte[] bin = null;
    public String binFilePath = null;
    /**
     * When true the view passes a repeat count of -1 to the native player; when false the count
     * stays 0.
     */
    public boolean looping = true;
    public Bitmap placeHolder = null;
    public IMarsPlayerLoader loader;
    /**
     * Copies High's current value when the options object is built.
     */
    public int renderLevel = RenderLevel.High;
    public String sourceId = null;
    /**
     * Passed unchanged to the native create call together with renderLevel, multiSample and fps.
     */
    public float needScaleSurface = 1.0f;
    public boolean multiSample = false;
    public int fps = 30;

    public MarsPlayerOptions() { }

    public MarsPlayerOptions(String json, byte[] bin, IMarsPlayerLoader loader) {
        init(json, bin, null, loader);
    }

    public MarsPlayerOptions(String json, String binFilePath, IMarsPlayerLoader loader) {
        init(json, null, binFilePath, loader);
    }

    public MarsPlayerOptions(String binFilePath, IMarsPlayerLoader loader) {
        init(null, null, binFilePath, loader);
    }

    public MarsPlayerOptions(byte[] bin, IMarsPlayerLoader loader) {
        init(null, bin, null, loader);
    }

    private void init(String json, byte[] bin, String binFilePath, IMarsPlayerLoader loader) {
        this.json = json;
        this.bin = bin;
        this.binFilePath = binFilePath;
        this.loader = loader;
    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static class RenderLevel {
        /**
         * These values are passed straight through as the native render level argument.
         */
        public static int High = 4;
        public static int Medium = 2;
        public static int Low = 1;
    }

    @MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static interface PlayerCallback {
        void onCreateSuccess(float aspect);
        void onAnimationFirstScreen();
        void onAnimationFinish();
        void onMessageItem(String item, String messagePhase);
        void onCreateFail(String errorInfo);
        void onRuntimeError(String errorInfo);
    }
}
