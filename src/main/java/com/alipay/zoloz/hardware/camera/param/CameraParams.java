/*
 * Gathers the description of the currently opened camera in one mutable holder. The stream
 * parameter objects are filled in per stream, and clear resets the holder. toJsonObject nests the
 * JSON of each stream for reports.
 */
package com.alipay.zoloz.hardware.camera.param;

import android.graphics.Rect;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

import org.json.JSONObject;

/**
 * What the opened camera offers: its name, serial and firmware, the parameters of each stream
 * and the region of the colour frame that holds image data.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-hardware", Level = "product", Product = "业务组件")
public class CameraParams {
    public String name;
    public String cameraSN;
    public String firmwareVersion;
    public String rgbFwVersion;
    public ColorCameraParam colorParam;
    public DepthCameraParam depthParam;
    public IrCameraParam irParam;
    public Rect colorDataRoi;

    /** Forgets the opened camera: name, versions and stream parameters; the data region empties. */
    public void clear() {
        name = null;
        cameraSN = null;
        firmwareVersion = null;
        rgbFwVersion = null;
        colorParam = null;
        depthParam = null;
        irParam = null;
        // The Rect itself is kept and only zeroed, so anyone holding the same Rect sees it empty;
        // a null Rect stays null.
        if (colorDataRoi != null) {
            colorDataRoi.setEmpty();
        }
    }

    @Override
    public String toString() {
        return "CameraParams{name=" + this.name + ", cameraSN=" + this.cameraSN
                + ", firmwareVersion=" + this.firmwareVersion + ", rgbFwVersion=" + this.rgbFwVersion
                + ", colorParam=" + this.colorParam + ", depthParam=" + this.depthParam
                + ", irParam=" + this.irParam + ", colorDataRoi=" + this.colorDataRoi + '}';
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // Null strings are not written, because JSONObject.put with a null value removes the
            // key.
            json.put("name", this.name);
            json.put("cameraSN", this.cameraSN);
            json.put("firmwareVersion", this.firmwareVersion);
            json.put("rgbFwVersion", this.rgbFwVersion);
            // Each stream appears only when its parameters are set.
            if (this.colorParam != null) {
                json.put("colorParam", this.colorParam.toJsonObject());
            }
            if (this.depthParam != null) {
                json.put("depthParam", this.depthParam.toJsonObject());
            }
            if (this.irParam != null) {
                json.put("irParam", this.irParam.toJsonObject());
            }
            if (this.colorDataRoi != null) {
                // flattenToString writes the four edges as one string, "left top right bottom",
                // for example "0 0 640 480".
                json.put("colorDataRoi", this.colorDataRoi.flattenToString());
            }
        } catch (Throwable e) {
            // Any failure is logged, and the object built so far is returned.
            Log.w("CameraParams", e);
        }
        return json;
    }
}
