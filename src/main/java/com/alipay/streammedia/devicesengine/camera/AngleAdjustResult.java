/*
 * Plain result holder for a camera angle adjustment: a return code, two face limit points (lower
 * and top, each as X and Y) and an adjustment angle. Fields are public, so they can be filled
 * directly or through the setters and read either way; nothing is validated or derived.
 */
package com.alipay.streammedia.devicesengine.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
public class AngleAdjustResult {
    /**
     * Like every field here, it starts at 0 and keeps that value if the producer never writes it;
     * no accessor changes the value.
     */
    public int retCode;
    public float faceLowerLimitX;
    public float faceLowerLimitY;

    public float faceTopLimitX;
    public float faceTopLimitY;

    public float camAdjustAngle;

    public float getCamAdjustAngle() {
        return camAdjustAngle;
    }

    public float getFaceLowerLimitX() {
        return faceLowerLimitX;
    }

    public float getFaceLowerLimitY() {
        return faceLowerLimitY;
    }

    public float getFaceTopLimitX() {
        return faceTopLimitX;
    }

    public float getFaceTopLimitY() {
        return faceTopLimitY;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setCamAdjustAngle(float camAdjustAngle) {
        this.camAdjustAngle = camAdjustAngle;
    }

    public void setFaceLowerLimitX(float faceLowerLimitX) {
        this.faceLowerLimitX = faceLowerLimitX;
    }

    public void setFaceLowerLimitY(float faceLowerLimitY) {
        this.faceLowerLimitY = faceLowerLimitY;
    }

    public void setFaceTopLimitX(float faceTopLimitX) {
        this.faceTopLimitX = faceTopLimitX;
    }

    public void setFaceTopLimitY(float faceTopLimitY) {
        this.faceTopLimitY = faceTopLimitY;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
