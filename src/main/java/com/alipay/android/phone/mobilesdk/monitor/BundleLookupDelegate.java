/*
 * Maps a class name, such as a frame from a stack trace, to the name of the bundle that owns it by
 * walking the package tree held in a BundleClassMapper. It also relays the logging framework's
 * time-tick callback to the TimeTicksHandler singleton.
 */
package com.alipay.android.phone.mobilesdk.monitor;

import com.alipay.android.phone.mobilesdk.monitor.handlers.TimeTicksHandler;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.logmonitor.analysis.BundleClassMapper;
import com.alipay.mobile.logmonitor.analysis.PackageTreeNode;
import com.alipay.tianyan.mobilesdk.TianyanLoggingDelegator;

@MpaasClassInfo(BundleName = "iot-middleware-network",ExportJarName = "api",Level = "framework",Product = "基础组件")
final class BundleLookupDelegate implements TianyanLoggingDelegator.CommonSimpleDelegate {
    final MonitorContextImpl monitorContext;
    /**
     * Supplies the package tree; its load() is called on every lookup before the root is read.
     */
    final BundleClassMapper bundleAnalysis;

    BundleLookupDelegate(MonitorContextImpl monitorContextImpl, BundleClassMapper monitorContextImpl2) {
        this.monitorContext = monitorContextImpl;
        this.bundleAnalysis = monitorContextImpl2;
    }

    @Override
    public final void acceptTimeTicksMadly() {
        TimeTicksHandler.getInstance().dispatchTimeTick();
    }

    @Override
    public final String getBundleByClass(String stackClass) {
        BundleClassMapper mapper = bundleAnalysis;
        String bundleName;
        if (stackClass != null && stackClass.length() != 0) {
            mapper.load();
            if (mapper.root != null && mapper.root.children != null) {
                // Walk the package tree segment by segment; the class name segment is prefixed with "_"
                PackageTreeNode node = mapper.root;
                int start = 0;
                while (true) {
                    int end = stackClass.indexOf('.', start);
                    boolean last;
                    if (end < 0) {
                        end = stackClass.length();
                        last = true;
                    } else {
                        last = false;
                    }
                    String segment = stackClass.substring(start, end);
                    // Steps past the dot so the next segment starts after it; on the last segment
                    // this value is never used.
                    end++;
                    if (last) {
                        segment = "_".concat(String.valueOf(segment));
                    }
                    // A missing segment yields the bundle of the deepest matched node, a leaf
                    // yields its own bundle, and a class segment that still has children yields
                    // null. For "a.b.C" the lookups are "a", "b", then "_C"; if "b" is absent, the
                    // bundle of node "a" is returned.
                    PackageTreeNode child = node.children.get(segment);
                    if (child == null) {
                        return node.bundleName;
                    }
                    if (child.children == null) {
                        return child.bundleName;
                    }
                    if (last) {
                        return null;
                    }
                    node = child;
                    start = end;
                }
            }
            bundleName = null;
        } else {
            bundleName = null;
        }
        return bundleName;
    }
}
