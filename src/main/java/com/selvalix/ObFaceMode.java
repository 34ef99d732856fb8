/*
 * Maps face modes to native codes 0, 1 and 2, with fromNative turning a code back into its
 * constant.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.NoSuchElementException;

/**
 * Supported face modes.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public enum ObFaceMode {
    FACE_MODE_NONE(0),
    FACE_MODE_NEAR(1),
    FACE_MODE_FAR(2);

    public final int toNative() {
        return nativeValue;
    }

    /**
     * Prints the code, so FACE_MODE_FAR shows as "2"; name() still gives the constant name.
     */
    @Override
    public final String toString() {
        return nativeValue + "";
    }
    
    public static ObFaceMode fromNative(int nativeValue) {
        for(ObFaceMode type : ObFaceMode.values()) {
            if(type.nativeValue == nativeValue) return type;
        }
        // Reached for any code outside 0 to 2.
        throw new NoSuchElementException();
    }
    
    private ObFaceMode(int nativeValue) {
        this.nativeValue = nativeValue;
    }
    
    private final int nativeValue;
}
