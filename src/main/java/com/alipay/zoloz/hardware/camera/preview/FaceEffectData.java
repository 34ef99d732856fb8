/*
 * Two nested value holders with no logic beyond field access: FrameInfo takes one frame's byte
 * array with its width, height, orientation and facing, and FaceInfo keeps per-face float arrays,
 * a RectF, a timestamp, five spare long slots and a byte buffer. Nothing is validated or copied;
 * each setter stores the given value or array reference as is.
 */
package com.alipay.zoloz.hardware.camera.preview;

import android.graphics.RectF;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FaceEffectData {

    public final static String TAG = "FaceEffectData";

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class FrameInfo {

        /**
         * These fields are package-private and are written only through the setters below, so only
         * code in this package can read them back.
         */
        byte[] yuvData;
        int width;
        int height;
        int orientation;
        int facing;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setYuvData(byte[] yuvData) {
            this.yuvData = yuvData;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setFacing(int facing) {
            this.facing = facing;
        }

    }

    @MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class FaceInfo {

        float[] points;

        float[] angles;
        RectF faceRectf;

        public long mTimestamp = 0;
        /**
         * Public and preallocated with five zeros, so callers can write slots directly without a
         * null check; an index of 5 or above throws ArrayIndexOutOfBoundsException.
         */
        public long[] mExtLong = new long[5];

        float[] confs;

        byte[] personInfosBuffer;

        public void setPoints(float[] points) {
            this.points = points;
        }

        public float[] getPoints() {
            return this.points;
        }

        public void setAngles(float[] angles) {
            this.angles = angles;
        }

        public float[] getAngles() {
            return this.angles;
        }

        public void setConfs(float[] confs) {
            this.confs = confs;
        }

        public float[] getConfs() {
            return this.confs;
        }

        public void setPersonInfosBuffer(byte[] personInfosBuffer) {
            this.personInfosBuffer = personInfosBuffer;
        }

        public byte[] getPersonInfosBuffer() {
            return this.personInfosBuffer;
        }

        @Override
        public String toString() {
            // This method needs points to be non-null and non-empty, because it reads points[0].
            // Arrays.toString prints null for a null angles array.
            return "FaceInfo{" + "," + "points[0]=" + points[0] + "," + "angles=" + Arrays.toString(angles)
                    + ", faceRectf=" + faceRectf + "," + "mTimestamp=" + mTimestamp
                    + ", mExtLong=" + Arrays.toString(mExtLong) + '}';
        }
    }

}
