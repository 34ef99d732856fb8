/*
 * Collects the face items of one result; native code creates it empty and then passes an
 * NNFaceItem array to setItems.
 */
package com.alipay.android.phone.blox.data.nn;

import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class NNFaceResultInfo {
    public List<NNFaceItem> items;

    @InvokeByNative
    public NNFaceResultInfo()
    {
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array; any other argument leaves items
     * unchanged, null at first.
     */
    @InvokeByNative
    public void setItems(Object data)
    {
        if (data instanceof NNFaceItem[]){
            items = Arrays.asList((NNFaceItem[]) data);
        }
    }

}
