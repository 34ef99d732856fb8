/*
 * Carries one recognition entry from native code: a label and value that may form a pair, a
 * confidence score and a bounding box in pos. All fields are public and set by the constructor or
 * directly.
 */
package com.alipay.android.phone.blox.data.nn;

import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

/**
 * @brief       图像识别结果
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class NNResult {
    public boolean kvPair;            ///<  是否为标签 - 内容对. true: 是，false: 否
    public String label;              ///<  标签
    public String value;              ///< 内容
    public float conf;                ///< 置信度
    public float[] pos;               ///< 数组，存储bbox的x,y,w,h信息

    /**
     * Keeps pos by reference; per its field comment, x, y, w and h sit at indices 0 to 3, but no
     * length is checked.
     */
    @InvokeByNative
    public NNResult(boolean kvPair, String label, String value, float conf, float[] pos) {
        this.kvPair = kvPair;
        this.label = label;
        this.value = value;
        this.conf = conf;
        this.pos = pos;
    }

    /**
     * Leaves every field at its Java default: false, null or 0.
     */
    public NNResult() {}

    @Override
    public String toString() {
        return "NNResult{" +
                "kvPair=" + kvPair +
                ", label='" + label + '\'' +
                ", value='" + value + '\'' +
                ", conf=" + conf +
                ", pos=" + Arrays.toString(pos) +
                '}';
    }
}
