package com.alipay.mobile.logmonitor.analysis;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/** One package segment of the class-to-bundle tree; a leaf names its bundle. */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class PackageTreeNode {

    public String bundleName;
    /** Child segments, class names prefixed with "_"; null for a leaf. */
    public Map<String, PackageTreeNode> children;
}
