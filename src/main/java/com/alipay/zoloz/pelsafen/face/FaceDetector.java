package com.alipay.zoloz.pelsafen.face;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

/**
 * init reports whether setup succeeded. detect maps one frame to one PelsafenFaceAttr.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class FaceDetector {

    public abstract boolean init(Context context);

    public abstract void reset();

    public abstract PelsafenFaceAttr detect(TGFrame data);

    public abstract void release();

}
