/*
 * Adds no members, so it carries exactly the success flag, code and message inherited from
 * InsideResult.
 */
package com.alipay.dragonfly.framework.inside.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class InsideCloseResult extends InsideResult {}
