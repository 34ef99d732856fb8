/*
 * Android Pair holding a face state as first and a face attribute as second. Pair's fields are
 * final, so the no-argument constructor gives a pair that stays null in both.
 */
package com.alipay.zoloz.pelsafen.face;

import android.util.Pair;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFacePair extends Pair<PelsafenFaceState, PelsafenFaceAttr> {

    public PelsafenFacePair(PelsafenFaceState state, PelsafenFaceAttr attr) {
        super(state, attr);
    }

    public PelsafenFacePair() {
        super(null, null);
    }
}
