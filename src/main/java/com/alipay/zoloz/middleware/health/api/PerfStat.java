/*
 * Holds performance statistics as a tree of named nodes, each with its own insertion-ordered
 * values and children, addressed by slash-separated paths relative to the node a call starts from.
 * Path calls split the path into non-empty segments and walk the child maps one segment at a time,
 * optionally creating missing intermediate nodes, then add a child or write a value at the end. A
 * value change marks the node dirty, makes the parent recompute its sum functions through
 * notifyParentValueChanged, and moves further up only while updateChildSums returns true. The
 * PerfStatService, which addChild copies from parent to child, is told of changed nodes unless a
 * quiet flag is set. Nodes can cap their child count, trimming the oldest first, and convert to
 * and from org.json objects.
 */
package com.alipay.zoloz.middleware.health.api;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.base.Checker;
import com.alipay.zoloz.middleware.health.base.HM_LOG;
import com.alipay.zoloz.middleware.health.perfstat.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple DOM-Tree like data structure for storing performance statistics
 * The data structure combines features of HashMap and DOM-Tree, when compared to JSON
 * it allows convenient access by path, custom statistics, and duplicated keys in tree
 * structure
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "api,biz", Level = "base-component", Product = "基础组件")
public class PerfStat {
    private final  static  String TAG = "PerfStat";
    /**
     * Separator for path strings; empty pieces are dropped, so "a//b/" and "/a/b" both resolve to
     * the segments a and b.
     */
    public static final String PATH_DELIMITER = "/";

    // removes the oldest children until the count is back within the limit
    public static final OnMaxChildrenSizeReachedCallback REMOVE_OLDEST_CHILD = new OnMaxChildrenSizeReachedCallback() {
        @Override
        public void onReachedMaxSize(PerfStat self) {
            Checker.HM_DEBUG_CHECK(self != null, "onReachedMaxSize reached called with invalid null parent");
            if (self != null) {
                // Re-reads the insertion-ordered list on each pass, so with a limit of 2 and four
                // children the two inserted first are removed one at a time before the size check
                // returns.
                while (true) {
                    List<PerfStat> childrenByInsertionOrder = self.getChildrenByInsertionOrder();
                    if (childrenByInsertionOrder.size() <= self.getMaxChildrenCount()) {
                        return;
                    }
                    PerfStat child = childrenByInsertionOrder.get(0);
                    // Uses the non-quiet removeChild, so each eviction recomputes sums, notifies
                    // the parent and dispatches a change when a service is set.
                    self.removeChild(child);
                }
            } else {
                HM_LOG.e(TAG, "onReachedMaxSize reached called with invalid null parent");
            }
        }
    };

    /**
     * Receives change dispatches and may be null, in which case only dirty flags and parent sums
     * are updated; addChild copies this reference onto the child it adds.
     */
    private PerfStatService perfStatService;

    // mark true once the values/children changed
    private boolean dirty = false;

    private String name;
    private PerfStat parent = null;
    /**
     * Keyed by child name in insertion order, which REMOVE_OLDEST_CHILD relies on; null until the
     * map is first needed.
     */
    private LinkedHashMap<String, PerfStat> children = null;
    /**
     * This node's own stats in insertion order, created lazily; toJson writes them before the
     * children.
     */
    private LinkedHashMap<String, Object> values = null;

    /**
     * Per-key functions folded over all children to produce childValueSums; getValue falls back to
     * those sums when this node has no own value for a key.
     */
    private HashMap<String, PerfSumFunction<?>> childValueSumFunctions = null;
    /**
     * Last computed results of childValueSumFunctions, replaced only when a recomputation differs,
     * which is how a sum change is detected.
     */
    private HashMap<String, Object> childValueSums = null;

    /**
     * Checked after each addChild; with the default of 0 and no callback nothing is trimmed, while
     * setMaxChildrenCount(n) also installs REMOVE_OLDEST_CHILD.
     */
    private int maxChildrenCount = 0;
    private OnMaxChildrenSizeReachedCallback onMaxChildrenSizeReached = null;

    ////////////////////////
    // Constructor, Initializer, etc
    ///////////////////////

    public PerfStat(String name, PerfStatService perfStatService) {
        this.name = name;
        this.perfStatService = perfStatService;
    }

    public PerfStat(String name) {
        this(name, null);
    }

    /**
     * The parent's children map keeps the key used when this node was added, and removeChild looks
     * up by the current name, so rename before adding.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    ////////////////////////
    // Children Management, Tree specific operations
    ///////////////////////

    public PerfStat getParent() {
        return parent;
    }

    public void setParent(PerfStat parent) {
        this.parent = parent;
    }

    /**
     * Returns the live map without locking, or null before the map exists; unlike getChildren it
     * reflects later changes.
     */
    public HashMap<String, PerfStat> getChildrenNoCopy() {
        return children;
    }

    /**
     * Builds an unnamed tree: values accepted by Util.canCastToDouble are stored as doubles,
     * booleans as booleans, nested objects become children named by their key, and anything else
     * is stored through Util.castToString. Values go to the new root through an empty path, and
     * with no service set no dispatch happens.
     */
    public static PerfStat parseFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        PerfStat perfStat = new PerfStat("");

        for (Iterator<String> iter = json.keys(); iter.hasNext(); ) {
            String key = iter.next();
            Object data;
            try {
                data = json.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }

            if (Util.canCastToDouble(data)) {
                perfStat.updateValue("", key, Util.castToDouble(data));
            } else if (data instanceof Boolean) {
                perfStat.updateValue("", key, ((Boolean) data).booleanValue());
            } else if (data instanceof JSONObject) {
                PerfStat childPerfStat = PerfStat.parseFromJson((JSONObject) data);
                if (childPerfStat != null) {
                    // Named before addChild so the parent map keys the child by this JSON key.
                    childPerfStat.setName(key);
                    perfStat.addChild(childPerfStat);
                } else {
                    HM_LOG.e(TAG, "failed to parse json with key " + key);
                }
            } else {
                perfStat.updateValue("", key, Util.castToString(data));
            }
        }

        return perfStat;
    }

    /**
     * Copies under the lock, so callers can iterate while other threads add or remove children;
     * the copy is a plain HashMap and loses insertion order.
     */
    public synchronized Map<String, PerfStat> getChildren() {
        if (children != null) {
            return new HashMap<String, PerfStat>(children);
        } else {
            return Collections.<String, PerfStat>emptyMap();
        }
    }

    /**
     * Oldest first; a new list on each call, empty when there are no children.
     */
    public synchronized List<PerfStat> getChildrenByInsertionOrder() {
        List<PerfStat> result = new ArrayList<PerfStat>();
        if (children != null) {
            result.addAll(children.values());
        }
        return result;
    }

    public synchronized PerfStat findChildByName(String name) {
        if (children != null) {
            return children.get(name);
        } else {
            return null;
        }
    }

    /**
     * An empty path, or one made only of slashes, has no segments and returns this node itself;
     * any missing segment returns null.
     */
    public synchronized PerfStat findNodeByPath(String path) {
        if (path == null) {
            return null;
        }

        return doFindByPathSegmentsLocked(path, 0);
    }

    /**
     * Creates any missing nodes on the path, then sets the limit with REMOVE_OLDEST_CHILD on the
     * node at the end; an empty path targets this node.
     */
    public void setMaxChildrenCountForPath(String path, int maxChildren) {
        PerfStat node = this.ensureChildAtPath(path);
        node.setMaxChildrenCount(maxChildren);
    }

    /**
     * Like findNodeByPath but adds each missing segment as a quiet child, so "a/b" on an empty
     * node creates a, then b under it, and returns b.
     */
    public synchronized PerfStat ensureNodeByPath(String path) {
        if (path == null) {
            return null;
        }

        return ensureNodeRecursively(path,0 ,true);
    }

    /**
     * Replace the mapping of old node to new node, e.g. after performing
     * a deep copy operation
     *
     * @param oldNode the old node
     * @param newNode the new node
     * @return true if replacement succeeds
     */
    public boolean replaceNode(PerfStat oldNode, PerfStat newNode) {
        return replaceNode(oldNode, newNode, false);
    }

    /**
     * Removes and adds quietly under the old node's parent, so the new node is appended at the end
     * of the insertion order even when it has the same name. A single dispatch is made for the
     * node this method was called on unless quiet; false is returned only when the old node has no
     * parent.
     */
    public synchronized boolean replaceNode(PerfStat oldNode, PerfStat newNode, boolean quiet) {
        PerfStat parent = oldNode.getParent();
        if(parent == null) {
            return false;
        }

        parent.removeChild(oldNode, true);
        parent.addChild(newNode, true);

        if (!quiet && perfStatService != null) {
            perfStatService.dispatchNodeDataChange(this);
        }

        return true;
    }


    public boolean removeChild(PerfStat node) {
        return removeChild(node, false);
    }

    /**
     * Removes by the node's name, not by identity, so any child stored under that name goes. Sums,
     * the dirty mark and the parent are refreshed even when nothing matched; the result tells
     * whether a child was removed.
     */
    public synchronized boolean removeChild(PerfStat node, boolean quiet) {
        boolean success = false;
        if (children != null) {
            PerfStat removed = children.remove(node.getName());
            success = removed != null;
            // Recomputed before notifying so the parent folds in this node's sums without the
            // removed child.
            updateChildSums();
            setDirty();
            notifyParentValueChanged(false);
            if (!quiet && perfStatService != null) {
                perfStatService.dispatchNodeDataChange(this);
            }
        }

        return success;
    }

    /**
     * Empties the map but keeps it allocated; unlike removeChild no dispatch is made for this
     * node, though the parent may dispatch if its own sums change.
     */
    public synchronized void clearChildren() {
        if (children != null) {
            children.clear();
            updateChildSums();
            setDirty();
            notifyParentValueChanged(false);
        }
    }

    /**
     * Returns the detached node or null. An empty path resolves to this node itself, so it is
     * removed from its own parent if it has one, and logged otherwise.
     */
    public synchronized PerfStat removeNodeByPath(String path) {
        PerfStat removedNode = null;

        if (path != null) {
            PerfStat target = doFindByPathSegmentsLocked(path, 0);
            if (target == null) {
                HM_LOG.e(TAG, "failed to find target node " + path + " to delete");
            } else {
                PerfStat parent = target.getParent();
                if (parent == null) {
                    HM_LOG.e(TAG, "failed to delete target node " + path + ", it has no parent");
                } else {
                    parent.removeChild(target);
                    removedNode = target;
                }
            }
        }

        return removedNode;
    }

    /**
     * Callers hold this node's lock; the child maps of descendants are read without taking their
     * own locks.
     */
    private PerfStat doFindByPathSegmentsLocked(String path,
                                                int useFromIndex) {
        PerfStat current = this;
        int segmentCount = countPathSegments(path);
        for (int k = useFromIndex; k < segmentCount; k++) {
            String segment = getPathSegment(path, k);
            if (current.children != null && current.children.containsKey(segment)) {
                current = current.children.get(segment);
                if (current == null) {
                    return null;
                }
            } else {
                return null;
            }
        }

        return current;
    }

    /**
     * The limit is only applied on the next addChild, so lowering it does not trim existing
     * children straight away.
     */
    public PerfStat setMaxChildrenCount(int maxChildrenCount) {
        return setMaxChildrenCount(maxChildrenCount, REMOVE_OLDEST_CHILD);
    }

    public int getMaxChildrenCount() {
        synchronized (this) {
            return maxChildrenCount;
        }
    }

    /**
     * Returns this for chaining; a null callback turns trimming off while keeping the stored
     * limit.
     */
    public PerfStat setMaxChildrenCount(int maxChildrenCount, OnMaxChildrenSizeReachedCallback onReachCallback) {
        synchronized (this) {
            this.maxChildrenCount = maxChildrenCount;
            this.onMaxChildrenSizeReached = onReachCallback;
            return this;
        }
    }

    public OnMaxChildrenSizeReachedCallback getOnMaxChildrenSizeReachedCallback() {
        synchronized (this) {
            return onMaxChildrenSizeReached;
        }
    }

    /**
     * Adds a child to this node; fails if a child with the same name already exists
     *
     * @param child the child to add
     * @return true if update was successful, or false;
     */
    public synchronized boolean addChild(PerfStat child) {
       // Holds this node's lock for the whole add, including the limit callback and the
       // dispatches, unlike the two overloads below.
       return addChild(child, false);
    }

    public boolean addChild(PerfStat child, boolean quiet) {
       return addChild(child, quiet, false);
    }

    /**
     * Steps run in a fixed order: the child gets the service, is stored and linked under the lock,
     * the limit callback runs outside the lock, the child is dispatched, then sums are recomputed
     * and, when updateChildSums returns true, the parent is notified and this node dispatched.
     * With a limit of 2 and children a and b, adding c gives size 3 and REMOVE_OLDEST_CHILD
     * removes a. With overwrite, an existing child of that name is replaced in its old slot of the
     * insertion order.
     */
    public boolean addChild(PerfStat child, boolean quiet, boolean overwrite) {
        boolean reachMaxChildForService = false;

        String childName = child.getName();

        Checker.HM_DEBUG_CHECK(findChildByName(childName) == null || overwrite,
                               "child [" + childName +"] already exists");

        // Only this child gets the reference, not nodes already beneath it.
        child.perfStatService = this.perfStatService;

        synchronized (this) {
            if (ensureChildrenLocked().get(childName) != null && !overwrite) {
                HM_LOG.e(TAG, "failed to addChild, child [" + childName + "] already exists");
                return false;
            }

            children.put(childName, child);
            child.setParent(this);

            // Strictly greater, so the limit is the largest size kept.
            if (children.size() > maxChildrenCount) {
                reachMaxChildForService = true;
            }
        }

        if (reachMaxChildForService && onMaxChildrenSizeReached != null) {
            onMaxChildrenSizeReached.onReachedMaxSize(this);
        }

        if (!quiet && perfStatService != null) {
            perfStatService.dispatchNodeDataChange(child);
        }

        // update sums of child functions
        boolean sumsDirty;
        synchronized (this) {
            // updateChildSums returns the dirty field itself, so an earlier change still marked on
            // this node also counts as a sum change here.
            dirty = updateChildSums();
            sumsDirty = dirty;
        }
        if (sumsDirty) {
            notifyParentValueChanged(quiet);
            if (!quiet && perfStatService != null) {
                perfStatService.dispatchNodeDataChange(this);
            }
        }

        return true;
    }

    /**
     * A null path has no segments here, so this returns this node rather than null as
     * ensureNodeByPath does, and it runs without this node's lock.
     */
    public PerfStat ensureChildAtPath(String path) {
        return ensureNodeRecursively(path, 0, true);
    }

    /**
     * See addChildAtPath(path, child, createMissing)
     */
    public synchronized boolean addChildAtPath(String path, PerfStat child) {
       return doAddChildAtPathLocked(path, 0, child, true,false);
    }

    /**
     * Adds a child at a specified path; the default behaviour is to build the missing
     * nodes in the path recursively
     *
     * @param path the relative path the child should append to
     * @param child the child node to add
     * @param createMissing whether to create missing node on the path
     * @return return true if update is successful; or false
     */
    public synchronized boolean addChildAtPath(String path, PerfStat child, boolean createMissing) {
        return doAddChildAtPathLocked(path, 0, child, createMissing, false);
    }

    public synchronized boolean addChildAtPath(String path, PerfStat child, boolean createMissing,
                                               boolean quiet) {
        return doAddChildAtPathLocked(path, 0, child, createMissing, quiet);
    }

    public synchronized boolean addChildAtPath(String path, PerfStat child, boolean createMissing,
                                               boolean quiet, boolean overwrite) {
        return doAddChildAtPathLocked(path, 0, child, createMissing, quiet, overwrite);
    }

    private boolean doAddChildAtPathLocked(String path, int startAtSegment,
                                           PerfStat child, boolean createMissing, boolean quiet) {
        return doAddChildAtPathLocked(path, startAtSegment, child, createMissing, quiet, false);
    }

    /**
     * The last segment names the child and the earlier ones name its parents, so adding to "a/b"
     * places the child, renamed b, under a, creating a quietly when createMissing is set. The path
     * needs at least one segment; with none, getPathSegment throws IndexOutOfBoundsException.
     */
    private boolean doAddChildAtPathLocked(String path, int startAtSegment,
                                           PerfStat child, boolean createMissing, boolean quiet,
                                           boolean overwrite) {

        int segmentCount = countPathSegments(path);

        PerfStat current = this;

        for (int k = startAtSegment; ; k++) {
            String segment = getPathSegment(path, k);

            // the last segment is the name of the child itself
            if (k + 1 == segmentCount) {
                // The child's name must be null, empty or equal to the segment; it is then set to
                // the segment so the map key and the name agree.
                Checker.HM_DEBUG_CHECK(child.getName() == null || "".equals(child.getName())
                                        || child.getName().equals(segment),
                                        "trying to add child node with name not matching its path");
                child.setName(segment);
                return current.addChild(child, quiet, overwrite);
            }

            // build the missing nodes
            if (createMissing) {
                // XXX: should have done something if update failed when creating missing nodes
                // currently returned value is not used
                PerfStat childNode = null;
                // Intermediate nodes are added quietly, so only the final addChild can dispatch.
                if (current.findChildByName(segment) == null) {
                    childNode = new PerfStat(segment);
                    current.addChild(childNode, true);
                }
            } else if (current.children == null || current.children.isEmpty()) {
                // the node does not exist
                HM_LOG.e(TAG, "failed to add child at (" + path + "), path not exists");
                return false;
            }

            // Reached with createMissing off only when current has children; a segment missing
            // among them returns false without the log written above for a childless node.
            if (current.children.containsKey(segment)) {
                current = current.children.get(segment);
                if (current == null) {
                    Checker.HM_CHECK_UNREACHED();
                    return false;
                }
            } else {
                // the node does not exist
                return false;
            }

        }
    }

    /**
     * Update values of type "double"
     *
     * Note:
     * updateValue(... , value, ...) and updateValue(..., String.valueOf(value), ...) are
     * treated as different.
     *
     * @param path the path from this node to the stat that to update
     * @param name name of the stat key to update
     * @param value value to update in the stat
     */
    public void updateValue(String path, String name, double value) {
        // Defaults createMissing to true, so writing key rssi at "net/wifi" creates net and wifi
        // when absent.
        updateValue(path, name, value, true);
    }

    public void updateValue(String path, String name, double value, boolean createMissing) {
        updateValuesFromRoot(path, 0, name, value, createMissing);
    }

    /**
     * Update (name, value) pair in the stat at path, put it in "values" if path is empty,
     * otherwise put to corresponding node's "values"
     *
     * @param path the path from this node to the stat that to update
     * @param name name of the stat key to update
     * @param value value to update in the stat
     */
    public void updateValue(String path, String name, String value) {
        updateValue(path, name, value, true);
    }

    public void updateValue(String path, String name, String value, boolean createMissing) {
        updateValuesFromRoot(path, 0, name, value, createMissing);
    }

    /**
     * Update boolean values
     */
    public void updateValue(String path, String name, boolean value) {
        updateBoolean(path, name, value);
    }

    public void updateValue(String path, String name, boolean value, boolean createMissing) {
        updateBoolean(path, name, value, createMissing);
    }

    public void updateBoolean(String path, String name, boolean value) {
        updateBoolean(path, name, value, true);
    }

    public void updateBoolean(String path, String name, boolean value, boolean createMissing) {
        updateValuesFromRoot(path, 0, name, value, createMissing);
    }

    /**
     * With createMissing the child map is allocated and each missing segment is added as a quiet
     * child; without it any missing segment returns null.
     */
    private PerfStat ensureNodeRecursively(String path, int currentIndex, boolean createMissing) {
        PerfStat current = this;
        for (int k = currentIndex; k < countPathSegments(path); k++) {
            String segment = getPathSegment(path, k);

            if (current.children == null) {
                if (!createMissing) {
                    return null;
                } else {
                    // The map must exist before the containsKey check below; addChild would also
                    // create it, but only after that check had run.
                    current.ensureChildrenLocked();
                }
            }

            if (!current.children.containsKey(segment) && createMissing) {
                // create a child node on the same level
                PerfStat child = new PerfStat(segment);
                current.addChild(child, true);
            }

            if (current.children.containsKey(segment)) {
                current = current.children.get(segment);
                if (current == null) {
                    Checker.HM_DEBUG_CHECK_UNREACHED();
                    return null; // shall never happen, for the purpose of breaking
                }
            } else {
                return null;
            }
        }

        return current;
    }

    /**
     * Walks like the path builders, then writes at the final node; a null key walks and possibly
     * creates the path without writing, and a null value removes the key.
     */
    private void updateValuesFromRoot(String path, int currentIndex, String key, Object value, boolean createMissing) {
        PerfStat current = this;
        for (int k = currentIndex; k < countPathSegments(path); k++) {
            String segment = getPathSegment(path, k);

            if (createMissing) {
                // XXX: should have done something if update failed when creating missing nodes
                // currently returned value is not used
                if (current.findChildByName(segment) == null) {
                    PerfStat child = new PerfStat(segment);
                    current.addChild(child, true);
                }
            } else if (current.isLeaf()) {
                // the node does not exist
                HM_LOG.e(TAG, "failed to update (" + path + "." + key + "), path not exists");
                return;
            }

            // Locks only the node being stepped through, one at a time. Without createMissing, a
            // childless node was logged above, while a node whose children lack this segment
            // returns silently here.
            synchronized (current) {
                if (current.children.containsKey(segment)) {
                    current = current.children.get(segment);
                    if (current == null) {
                        Checker.HM_DEBUG_CHECK_UNREACHED();
                        return; // shall never happen, for the purpose of breaking
                    }
                } else {
                    // the node does not exist
                    return;
                }
            }
        }

        // An empty path leaves current as this node, so the value lands in this node's own values.
        if (key != null) {
            current.updateSelfValueLocked(key, value);
        }
    }

    ////////////////////////
    // Handle value changes and sum functions of child nodes
    ////////////////////////

    public synchronized void setSumFunction(String key, PerfSumFunction<?> function) {
        // With children holding bytes 10 and 5, setting createNumberValueSummer("bytes") makes
        // childValueSums hold bytes=15.0, which getValue returns unless this node has its own
        // bytes value. No dispatch is made here; only the parent is told.
        if (function != null) {
            ensureChildValueSumFunctionsLocked().put(key, function);
        } else {
            if (childValueSumFunctions != null) {
                childValueSumFunctions.remove(key);
            }
        }

        boolean sumsChanged = updateChildSums();

        if (sumsChanged) {
            notifyParentValueChanged(false);
        }
    }

    private void notifyParentValueChanged(boolean quiet) {
        // The parent recomputes its sums and continues to its own parent only if its
        // updateChildSums returns true, so propagation stops at the first ancestor where it
        // returns false.
        PerfStat parent = getParent();
        if (parent != null) {
            parent.onChildValueChanged(this, quiet);
        }
    }

    private void onChildValueChanged(PerfStat child, boolean quiet) {
        // The child's dirty mark is consumed before this node recomputes; this node's own mark
        // stays set until its parent does the same, and at the root it stays set.
        child.clearDirtyFlag();
        boolean sumsChanged = updateChildSums();
        if (sumsChanged) {
            notifyParentValueChanged(quiet);
            if (!quiet && perfStatService != null) {
                perfStatService.dispatchNodeDataChange(this);
            }
        }
    }

    private Map<String, PerfSumFunction<?>> ensureChildValueSumFunctionsLocked() {
        if (childValueSumFunctions == null) {
            childValueSumFunctions = new HashMap<String, PerfSumFunction<?>>();
        }
        return childValueSumFunctions;
    }

    public synchronized PerfSumFunction<?> getSumFunction(String key) {
        if (childValueSumFunctions != null) {
            return childValueSumFunctions.get(key);
        } else {
            return null;
        }
    }

    private synchronized boolean updateChildSums() {
        // Returns the dirty field, not only whether sums changed, so a node already dirty from a
        // value update reports true. With no children or no functions, stale sums are cleared and
        // count as a change.
        if (children == null || children.isEmpty()) {
            if (childValueSums != null && !childValueSums.isEmpty()) {
                childValueSums.clear();
                dirty = true;
            }
            return dirty;
        }

        if (childValueSumFunctions == null || childValueSumFunctions.isEmpty()) {
            if (childValueSums != null && !childValueSums.isEmpty()) {
                childValueSums.clear();
                dirty = true;
            }
            return dirty;
        }

        // Each function is reset, fed every child in insertion order, then finished; a number
        // summer over children with x=2 and x=3 produces 5.0.
        for (PerfSumFunction<?> sumFunc : childValueSumFunctions.values()) {
            sumFunc.beforeUpdate();
        }

        for (PerfStat c : children.values()) {
            // availability of sumfunction is checked in onUpdateByChild
            for (PerfSumFunction<?> sumFunc : childValueSumFunctions.values()) {
                sumFunc.onUpdateByChild(c);
            }
        }

        HashMap<String, Object> sums = new HashMap<String, Object>();
        for (Map.Entry<String, PerfSumFunction<?>> sumFunc : childValueSumFunctions.entrySet()) {
            sumFunc.getValue().afterUpdate();
            sums.put(sumFunc.getKey(), sumFunc.getValue().getSum());
        }

        // Compared with Map.equals; a newly allocated empty map differs from any result with
        // entries, so the first computation with children and functions counts as a change.
        Map<String, Object> lastSums = ensureChildValueSumsLocked();
        if (!lastSums.equals(sums)) {
            this.childValueSums = sums;
            dirty = true;
        }
        return dirty;
    }

    private Map<String, Object> ensureChildValueSumsLocked() {
        if (childValueSums == null) {
            childValueSums = new HashMap<String, Object>();
        }
        return childValueSums;
    }

    ////////////////////////
    // Value Management of This node
    ////////////////////////

    private void updateSelfValueLocked(String key, Object value) {
        // Takes this node's lock itself and releases it before notifying the parent and
        // dispatching, which has no quiet option here.
        boolean changed;
        synchronized (this) {
            ensureValuesLocked();

            Object lastValue = values.get(key);

            if (value != null) {
                values.put(key, value);
            } else {
                values.remove(key);
            }

            // Non-null values compare with equals, so writing 5.0 twice is not a change; otherwise
            // only a null on one side and a value on the other counts. Once dirty, the node stays
            // dirty until its parent clears it.
            if (value != null && lastValue != null) {
                dirty = (dirty || !value.equals(lastValue));
            } else {
                dirty = (dirty || value != lastValue);
            }
            changed = dirty;
        }

        if (changed) {
            notifyParentValueChanged(false);

            if (perfStatService != null)
                perfStatService.dispatchNodeDataChange(this);
        }
    }

    private Map<String, Object> ensureValuesLocked() {
        if (values == null) {
            values = new LinkedHashMap<String, Object>();
        }
        return values;
    }

    private HashMap<String, PerfStat> ensureChildrenLocked() {
        if (children == null) {
            children = new LinkedHashMap<String, PerfStat>();
        }
        return children;
    }

    public Object getValue(String key) {
        return getValue(key, null);
    }

    /**
     * Null values are never stored, since a null write removes the key, so null here means absent:
     * the child sum is tried next, then defaultValue.
     */
    public synchronized Object getValue(String key, Object defaultValue) {
        Object value = values==null?null:values.get(key);
        if (value == null) {
            value = childValueSums==null?null:childValueSums.get(key);
        }
        return value != null ? value : defaultValue;
    }

    public String getString(String key) {
        return Util.castToString(getValue(key));
    }

    public double getNumber(String key) {
        return getNumber(key, 0.0);
    }

    /**
     * defaultVal is returned when the key is absent or Util.castToDouble gives null for it.
     */
    public double getNumber(String key, double defaultVal) {
        Double ret = Util.castToDouble(getValue(key));
        return ret != null ? ret.doubleValue() : defaultVal;
    }

    ////////////////////
    // Utilities on node itself
    ////////////////////

    public synchronized void clearDirtyFlag() {
        dirty = false;
    }

    /**
     * Manually mark the node as dirty
     */
    public synchronized void setDirty() {
        dirty = true;
    }

    public synchronized boolean isDirty() {
        return dirty;
    }

    /**
     * Copies the name, values, children recursively, the dirty mark and the last sums, but not the
     * sum functions, the limit, the callback, the parent link or the service; value objects are
     * shared, not cloned.
     */
    public synchronized PerfStat deepCopy() {
        PerfStat copy = new PerfStat(this.name);

        if (this.values != null) {
            copy.ensureValuesLocked().putAll(this.values);
        }

        if (this.children != null) {
            for (Map.Entry<String, PerfStat> entry : this.children.entrySet()) {
                copy.addChild(entry.getValue().deepCopy());
            }
        }

        // Set after the children are added, since addChild overwrites dirty with the result of
        // updateChildSums.
        copy.dirty = this.dirty;

        if (this.childValueSums != null) {
            copy.childValueSums = new HashMap<String, Object>();
            copy.childValueSums.putAll(this.childValueSums);
        }

        return copy;
    }

    public synchronized boolean isLeaf() {
        return children == null || children.isEmpty();
    }

    /**
     * The live map without locking, or null if no value was ever set; child sums are not included.
     */
    public Map<String, Object> getValues() {
        return this.values;
    }

    Map<String, Object> getSumValues() {
        return this.childValueSums;
    }

    /**
     * Looks in the same two places as getValue, own values first, then child sums.
     */
    public synchronized boolean hasValue(String key) {
        return (values != null && values.containsKey(key))
                || (childValueSums != null && childValueSums.containsKey(key));
    }

    public synchronized Object getSumValue(String key) {
        return childValueSums == null ? null : childValueSums.get(key);
    }

    ////////////////////
    // JSON conversion
    ////////////////////

    public String toJsonString() {
        return toJson().toString();
    }

    /**
     * Child sums are not written; org.json put replaces an existing key, so a child with the same
     * name as a value replaces that value in the output.
     */
    public synchronized JSONObject toJson() {
        JSONObject json = new JSONObject();

        if (values != null) {
            for (Map.Entry<String, Object> value : values.entrySet()) {
                String key = value.getKey();
                Object data = value.getValue();

                try {
                    json.put(key, data);
                } catch (JSONException e) {
                    HM_LOG.e(TAG, "convert json failed at " + HM_LOG.getStackString(e));
                }
            }
        }

        if (children != null) {
            for (Map.Entry<String, PerfStat> child : children.entrySet()) {
                String key = child.getKey();
                PerfStat data = child.getValue();
                try {
                    json.put(key, data.toJson());
                } catch (JSONException e) {
                    HM_LOG.e(TAG, "convert json failed at " + HM_LOG.getStackString(e));
                }
            }
        }

        return json;
    }

    ////////////////////
    // Utils for path handling
    ////////////////////

    public static List<String> getPathSegments(String path) {
        // "/a//b/" gives [a, b], and null or an empty string gives an empty list.
        List<String> segmentList = new ArrayList<String>();
        if (path != null) {
            String[] segments = path.split(PATH_DELIMITER);

            for (String seg : segments) {
                if (!"".equals(seg) && !"/".equals(seg)) {
                    segmentList.add(seg);
                }
            }
        }
        return  segmentList;
    }

    /**
     * Splits the path again on each call; the walkers above call it once per loop step.
     */
    public static int countPathSegments(String path) {
        return getPathSegments(path).size();
    }

    /**
     * A null path gives null; an index at or beyond the segment count throws
     * IndexOutOfBoundsException.
     */
    public static String getPathSegment(String path, int index) {
        if (path != null) {
            return getPathSegments(path).get(index);
        } else {
            return null;
        }
    }
}
