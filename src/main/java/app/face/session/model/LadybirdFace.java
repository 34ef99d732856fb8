/*
 * Pairs a face's attributes with its image. toString prints only the id, quality and distance from
 * the attributes, never the bitmap.
 */
package app.face.session.model;

import android.graphics.Bitmap;

import app.text.LogHelper2;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LadybirdFace {
    public PelsafenFaceAttr faceAttr;
    public Bitmap faceImage;

    @Override
    public String toString() {
        // Each field is checked for null separately, so a null faceAttr prints "null" three times
        // instead of throwing.
        return LogHelper2.newStringBuilder("LadybirdFace{mFaceAttr.faceId=")
                .append(faceAttr == null ? "null" : faceAttr.faceId)
                .append(", mFaceAttr.quality=").append(faceAttr == null ? "null" : faceAttr.quality)
                .append(", mFaceAttr.distance=").append(faceAttr == null ? "null" : faceAttr.distance)
                .append('}').toString();
    }
}
