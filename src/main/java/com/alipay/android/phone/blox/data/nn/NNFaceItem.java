/*
 * Holds one tracked face or object as reported by native code: a track id, float arrays for pose,
 * rectangle, angles, key points, visibility, size and center, and an optional Bitmap. The
 * native-marked constructor fills the arrays, then setObjectData may attach the image.
 */
package com.alipay.android.phone.blox.data.nn;

import android.graphics.Bitmap;

import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class NNFaceItem {
    public int trackId;
    public float[] facePose;
    public float[] faceRect;
    public float[] rotAngle;
    public float[] faceKeyPointsNormRaw;
    public float[] faceKeyPointsHeadNorm;
    public float[] facePointsVisibility;
    public float[] objectSize;
    public float[] objectCenterPoint;

    public Bitmap objectData;

    /**
     * Arguments that are not a Bitmap, null included, are ignored and leave any earlier image in
     * place.
     */
    @InvokeByNative
    public void setObjectData(Object data)
    {
        if (data instanceof Bitmap){
            objectData = (Bitmap) data;
        }
    }

    /**
     * Keeps every array by reference with no length check, so any of them may be null.
     */
    @InvokeByNative
    public NNFaceItem(int trackId, float[] facePose, float[] faceRect, float[] rotAngle, float[] faceKeyPointsNormRaw,
                      float[] faceKeyPointsHeadNorm, float[] facePointsVisibility, float[] objectSize, float[] objectCenterPoint) {
        this.trackId = trackId;
        this.facePose = facePose;
        this.faceRect = faceRect;
        this.rotAngle = rotAngle;
        this.faceKeyPointsNormRaw = faceKeyPointsNormRaw;
        this.faceKeyPointsHeadNorm = faceKeyPointsHeadNorm;
        this.facePointsVisibility = facePointsVisibility;
        this.objectSize = objectSize;
        this.objectCenterPoint = objectCenterPoint;
    }
}
