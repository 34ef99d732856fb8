/*
 * Gathers a whole recognition run from native code: a flat result list, optional groups of
 * results, the image's rotation and mirror flags, and up to three Bitmaps. Native code builds it
 * with the degree and mirror values, then fills lists and images through the nativeSet methods.
 * Each setter ignores arguments of the wrong type, so fields that are never set stay null.
 */
package com.alipay.android.phone.blox.data.nn;

import android.graphics.Bitmap;

import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class NNResultInfo {
    public List<NNResult> results;    ///<  结果
    public List<List<NNResult>> multiResults; ///<  多结果
    public int imageDegree;           ///<  图像旋转角度
    public int imageMirror;           ///<  图像镜像
    public Bitmap fullImage;          ///<  原图
    public Bitmap roiImage;           ///<  roi图
    public Bitmap resultImage;        ///<  结果叠加图


    /**
     * Stores degree and mirror as given, without range checks.
     */
    @InvokeByNative
    public NNResultInfo(int imageDegree, int imageMirror){
        this.imageDegree = imageDegree;
        this.imageMirror = imageMirror;
    }

    public NNResultInfo(){
    }

    /**
     * Wraps the array as a fixed-size list backed by it; anything else leaves results unchanged.
     */
    @InvokeByNative
    public void nativeSetResults(Object data)
    {
        if (data instanceof NNResult[]){
            results = Arrays.asList((NNResult[]) data);
        }
    }

    /**
     * Replaces any earlier groups with a new list, one fixed-size list per inner array, so a 2 by
     * 3 array yields two lists of three results. Each inner array must be non-null.
     */
    @InvokeByNative
    public void nativeSetMultiResults(Object data)
    {
        if (data instanceof NNResult[][]){
            multiResults = new ArrayList<>();
            for(NNResult[] item : (NNResult[][]) data){
                multiResults.add(Arrays.asList(item));
            }
        }
    }

    /**
     * Type 0 sets the full image, 1 the result overlay and 2 the ROI crop; other types, like
     * non-Bitmap data, are ignored.
     */
    @InvokeByNative
    public void nativeSetImage(Object data, int type)
    {
        if (data instanceof Bitmap){
            Bitmap bitmap = (Bitmap) data;
            if (type == 0){
                fullImage = bitmap;
            } else if (type == 1){
                resultImage = bitmap;
            } else if (type == 2){
                roiImage = bitmap;
            }
        }
    }

    @Override
    public String toString() {
        return "NNResultInfo{" +
                "results=" + results +
                ", imageDegree=" + imageDegree +
                ", imageMirror=" + imageMirror +
                ", fullImage=" + fullImage +
                ", roiImage=" + roiImage +
                ", resultImage=" + resultImage +
                '}';
    }
}
