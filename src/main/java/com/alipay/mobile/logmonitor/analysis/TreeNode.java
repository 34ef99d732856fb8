/*
 * A mutable node of a string key/value tree, linking to its parent and holding its children in a
 * map keyed by string.
 */
package com.alipay.mobile.logmonitor.analysis;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class TreeNode {
    public TreeNode parent;
    public String key;
    public String value;
    public Map<String, TreeNode> children;

    private TreeNode() {
    }

    TreeNode(byte unused) {
        this();
    }

}
