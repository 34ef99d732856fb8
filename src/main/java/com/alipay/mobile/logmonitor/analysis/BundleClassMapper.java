/*
 * Builds a tree keyed by package-name segments, where a node carries the name of the bundle that
 * exports that package. load reaches the bundle manager by reflection on the application context
 * and walks each bundle's exported packages, passing every package to add. A failure is logged,
 * and the tree built up to that point is still published. root is assigned only when the build
 * ends, so a non-null root means loading has finished.
 */
package com.alipay.mobile.logmonitor.analysis;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Which bundle a class belongs to: a tree of package segments built once from the exported
 * packages of the container's bundles.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class BundleClassMapper {

    public PackageTreeNode root;

    public synchronized void load() {
        // Once root is set, later calls return at once. synchronized keeps two threads from
        // building the tree at the same time.
        if (root != null) {
            return;
        }
        PackageTreeNode tree = new PackageTreeNode();
        tree.children = new HashMap<String, PackageTreeNode>();
        try {
            Context app = LoggerFactory.getLogContext().getApplicationContext();
            // By reflection, the application context must offer getBundleManager, its result
            // getAllBundles, and each bundle getName and getExportPackages. A missing method
            // throws and is caught below.
            Object manager = app.getClass().getMethod("getBundleManager").invoke(app);
            Collection<?> bundles = (Collection<?>) manager.getClass().getMethod("getAllBundles").invoke(manager);
            for (Object bundle : bundles) {
                String name = (String) bundle.getClass().getMethod("getName").invoke(bundle);
                Method exports = bundle.getClass().getMethod("getExportPackages");
                List<?> packages = (List<?>) exports.invoke(bundle);
                if (packages != null) {
                    for (Object pkg : packages) {
                        add(tree, String.valueOf(pkg), name);
                    }
                }
            }
        } catch (Throwable t) {
            // Throwable is caught, so packages added before the failure stay in the published
            // tree.
            LoggerFactory.getTraceLogger().warn("BundleClassMapper", "no bundle packages: " + t);
        }
        // root is set even after a failure, so load never retries.
        root = tree;
    }

    /**
     * Walks the dotted package one segment at a time, creating nodes where none exist, and marks
     * the last node with the bundle. For example, "com.a.b" for bundle X creates com, a and b, and
     * sets b's bundleName to X.
     */
    private static void add(PackageTreeNode tree, String pkg, String bundle) {
        PackageTreeNode node = tree;
        // The regex escapes the dot so it splits on a literal '.'. An empty package yields one
        // empty segment, which becomes a child keyed "".
        for (String segment : pkg.split("\\.")) {
            if (node.children == null) {
                node.children = new HashMap<String, PackageTreeNode>();
            }
            PackageTreeNode child = node.children.get(segment);
            if (child == null) {
                child = new PackageTreeNode();
                // A new child starts with its parent's bundle. Adding com.a for X and then
                // com.a.b.c for Y leaves b as X and c as Y. Nodes that already exist are not
                // updated when an ancestor is mapped later, so the result depends on the order
                // bundles are seen.
                child.bundleName = node.bundleName;
                node.children.put(segment, child);
            }
            node = child;
        }
        node.bundleName = bundle;
    }
}
