/*
 * Describes a path a receiver cares about and decides whether an event path matches it. Paths are
 * split on slashes into non-empty segments, so leading, trailing and doubled slashes do not affect
 * matching. isTargetPath accepts an equal path, or, when needNotifyForDescent is false, a longer
 * path whose leading segments equal this one.
 */
package com.alipay.iot.middleware.clientaibiz.api.deps;

import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ExternalInfoRequirement {
    private String path;
    private boolean needNotifyForDescent;

    /**
     * This constructor and setPath can leave path null, and isTargetPath then matches nothing.
     */
    public ExternalInfoRequirement() {

    }

    private static int countPathSegments(final String path) {
        return getPathSegments(path).size();
    }

    /**
     * Throws IndexOutOfBoundsException when index falls outside the segment list, and returns null
     * for a null path.
     */
    private static String getPathSegment(final String path, int index) {
        String elementInPath = null;
        if (path != null) {
            List<String> paths = getPathSegments(path);
            elementInPath = paths.get(index);
        }
        return elementInPath;
    }

    private static List<String> getPathSegments(final String path) {
        List<String> paths = new ArrayList<>();
        if (path == null) {
            return paths;
        }
        // Example: "/a//b/" splits into "", "a", "", "b", and only "a" and "b" are kept.
        String[] eles = path.split("/");
        int pathCount = eles.length;
        for (String element : eles) {
            if (!"".equals(element) && !"/".equals(element)) {
                paths.add(element);
            }
        }
        return paths;
    }

    public String getPath() {
        return path;
    }

    public boolean isNeedNotifyForDescent() {
        return needNotifyForDescent;
    }

    public boolean isTargetPath(final String candidatePath) {
        if (this.path == null) return false;

        // An exact string match is a shortcut; otherwise "/a/b" and "a/b/" still match through the
        // segment comparison.
        if (this.path.equals(candidatePath)) return true;

        // A null candidate yields no segments, so it matches only when this path also has none,
        // such as "/".
        List<String> thisPathSegments = getPathSegments(this.path);
        List<String> candidatePathSegments = getPathSegments(candidatePath);

        // Longer candidate: with needNotifyForDescent false, this path /a/b matches /a/b/c because
        // the first two segments agree, while with it true every longer candidate is rejected.
        if (thisPathSegments.size() < candidatePathSegments.size()) {
            if (this.needNotifyForDescent) {
                return false;
            } else {
                // candidate is descent of self
                // case: this path: /a/b
                // case: candidate path: /a/b/c/d
                for (int i = 0; i < thisPathSegments.size(); i++) {
                    final String thisPathSegment = thisPathSegments.get(i);
                    final String candiatePathSegment = candidatePathSegments.get(i);
                    if (!thisPathSegment.equals(candiatePathSegment)) {
                        return false;
                    }
                }
                return true;
            }
        } else if (thisPathSegments.size() == candidatePathSegments.size()) {
            // must be all the same
            for (int i = 0; i < thisPathSegments.size(); i++) {
                String thisPathSegment = thisPathSegments.get(i);
                String candiatePathSegment = candidatePathSegments.get(i);
                if (!thisPathSegment.equals(candiatePathSegment)) {
                    return false;
                }
            }
            return true;
        } else {
            // candidate is ancestor of self
            // case: self path: /a/b/c/d
            // case: candidate path: /a/b
            return false;
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setNeedNotifyForDescent(boolean needNotifyForDescent) {
        this.needNotifyForDescent = needNotifyForDescent;
    }

    public ExternalInfoRequirement(final String path, final boolean needNotifyForDescent) {
        Checker.AI_DEBUG_CHECK(path != null);
        this.path = path;
        this.needNotifyForDescent = needNotifyForDescent;
    }
}
