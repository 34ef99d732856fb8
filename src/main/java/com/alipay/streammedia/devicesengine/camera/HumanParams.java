/*
 * Plain holder for measurements of a person in front of the camera: face box position and size as
 * int, and face length, head length, height and distance to the display as float. All fields are
 * public, and each getter and setter passes the value straight through with no checks or unit
 * conversion.
 */
package com.alipay.streammedia.devicesengine.camera;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
public class HumanParams {

    public int facePositionX;
    public int facePositionY;
    public int faceWidth;
    public int faceHeight;
    public float faceLength;
    public float headLength;
    public float height;
    public float dist2display;

    public float getDist2display() {
        return dist2display;
    }

    public void setDist2display(float dist2display) {
        this.dist2display = dist2display;
    }

    public int getFaceHeight() {
        return faceHeight;
    }

    public void setFaceHeight(int faceHeight) {
        this.faceHeight = faceHeight;
    }

    public float getFaceLength() {
        return faceLength;
    }

    public void setFaceLength(float faceLength) {
        this.faceLength = faceLength;
    }

    /**
     * The int field is widened to float on return while the setter still takes an int, so an int
     * round-trips exactly only up to a magnitude of 2^24; getFacePositionY behaves the same way.
     */
    public float getFacePositionX() {
        return facePositionX;
    }

    public void setFacePositionX(int facePositionX) {
        this.facePositionX = facePositionX;
    }

    public float getFacePositionY() {
        return facePositionY;
    }

    public void setFacePositionY(int facePositionY) {
        this.facePositionY = facePositionY;
    }

    public int getFaceWidth() {
        return faceWidth;
    }

    public void setFaceWidth(int faceWidth) {
        this.faceWidth = faceWidth;
    }

    public float getHeadLength() {
        return headLength;
    }

    public void setHeadLength(float headLength) {
        this.headLength = headLength;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
