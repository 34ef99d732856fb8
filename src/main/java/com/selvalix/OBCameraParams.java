package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;

/**
 * Camera parameters of the left and right cameras.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class OBCameraParams {
    /**
     * Tag for the debug log line written by the full constructor.
     */
    private final String logTag = OBCameraParams.class.getSimpleName();
    //Intrinsic parameters of the left and right cameras: fx, fy, cx, cy.
    private float[] leftIntrinsic;
    private float[] rightIntrinsic;
    //Rotation matrix from right camera to left camera.
    private float[] rotationR2l;
    //Translation vector from right camera to left camera.
    private float[] translationR2l;
    //Distortion parameters of the left and right cameras.
    private float[] leftDistortion;
    private float[] rightDistortion;

    /**
     * Sizes each array to what toString reads: 4 intrinsics, a 9-value rotation, 3 translation
     * values and 5 distortion values per camera.
     */
    public OBCameraParams() {
        leftIntrinsic = new float[4];
        rightIntrinsic = new float[4];
        rotationR2l = new float[9];
        translationR2l = new float[3];
        leftDistortion = new float[5];
        rightDistortion = new float[5];
    }

    /**
     * Keeps the given arrays themselves rather than copies. leftIntrinsic must be non-null with at
     * least one element, because the log line below reads element 0.
     */
    public OBCameraParams(float[] leftIntrinsic, float[] rightIntrinsic, float[] rotationR2l, float[] translationR2l, float[] leftDistortion, float[] rightDistortion) {
        this.leftIntrinsic = leftIntrinsic;
        this.rightIntrinsic = rightIntrinsic;
        this.rotationR2l = rotationR2l;
        this.translationR2l = translationR2l;
        this.leftDistortion = leftDistortion;
        this.rightDistortion = rightDistortion;
        Log.d(logTag,"test debug: l_intr_p[0]: " + this.leftIntrinsic[0]);
    }

    //Intrinsic parameters of the left camera. 0 is fx, 1 is fy, 2 is cx and 3 is cy.
    public float[] getOBParams_l_intr_p() {
        // Returns the stored array itself, so writing to it changes this object. The same holds
        // for every getter below.
        return leftIntrinsic;
    }

    //Intrinsic parameters of the right camera. 0 is fx, 1 is fy, 2 is cx and 3 is cy.
    public float[] getOBParams_r_intr_p() {
        return rightIntrinsic;
    }

    //Rotation matrix from right camera to left camera.
    public float[] getOBParams_r2l_r() {
        return rotationR2l;
    }

    //Translation vector from right camera to left camera.
    public float[] getOBParams_r2l_t() {
        return translationR2l;
    }

    //Distortion parameters of the left camera.
    public float[] getOBParams_l_k() {
      return leftDistortion;
    }

    //Distortion parameters of the right camera.
    public float[] getOBParams_r_k() {
      return rightDistortion;
    }

    /**
     * Joins values with commas and no spaces, so {1.5f, 2f} gives "1.5,2.0". A null or empty array
     * gives "".
     */
    public String getParamString(float[] floatParam) {
        String string = "";
        if (floatParam != null && floatParam.length > 0) {
            for (int i=0; i<floatParam.length; i++)
            {
                string += floatParam[i];
                if(i<floatParam.length-1)
                {
                    string += ",";
                }
            }
        }
        return string;
    }

    @Override
    public String toString() {
        // If any array is null or shorter than the sizes the default constructor uses, the
        // exception is caught and the whole result is "", not partial text.
        String string = "";
        try {
            string = "l_fx:" + leftIntrinsic[0] + " , fy:" + leftIntrinsic[1] + " , cx:" + leftIntrinsic[2] + " , cy:" + leftIntrinsic[3] + "\n" +
                    "r_fx:" + rightIntrinsic[0] + " , fy:" + rightIntrinsic[1] + " , cx:" + rightIntrinsic[2] + " , cy:" + rightIntrinsic[3] + "\n" +
                    "r2l_r:" + rotationR2l[0] + "," + rotationR2l[1] + "," + rotationR2l[2] + "," + rotationR2l[3] + "," + rotationR2l[4] + "," + rotationR2l[5] + "," + rotationR2l[6] + "," + rotationR2l[7] + "," + rotationR2l[8] + "\n" +
                    "r2l_t:" + translationR2l[0] + "," + translationR2l[1] + "," + translationR2l[2] + "\n" +
                    "l_k:" + leftDistortion[0] + "," + leftDistortion[1] + "," + leftDistortion[2] + "," + leftDistortion[3] + "," + leftDistortion[4] + "\n" +
                    "r_k:" + rightDistortion[0] + "," + rightDistortion[1] + "," + rightDistortion[2] + "," + rightDistortion[3] + "," + rightDistortion[4];
        } catch (Exception e) {
            e.printStackTrace();
            string = "";
        }
        return string;
    }
}
