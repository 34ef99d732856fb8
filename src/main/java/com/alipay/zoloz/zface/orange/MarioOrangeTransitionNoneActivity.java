/*
 * Subclasses OrangeTransitionNoneActivity without adding or overriding anything, so it runs
 * entirely on inherited behaviour.
 */
package com.alipay.zoloz.zface.orange;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class MarioOrangeTransitionNoneActivity extends OrangeTransitionNoneActivity {
}
