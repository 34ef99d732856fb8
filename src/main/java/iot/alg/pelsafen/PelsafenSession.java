/*
 * Abstract holder pairing one TGFrame with an attribute object bounded by PelsafenAttr; both
 * fields start null.
 */
package iot.alg.pelsafen;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenAttr;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class PelsafenSession<Attr extends PelsafenAttr> {
    public TGFrame frame;
    public Attr attr;
}
