/*
 * Declares no members, so it behaves exactly like InsideParams, including getDisplayData and
 * toString.
 */
package com.alipay.dragonfly.framework.inside.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayParam extends InsideParams {
}
