/*
 * Gathers performance data from registered data sources into one PerfStat tree and notifies path
 * observers when nodes in it change. When a source reports a change, onChanged has it write into
 * rootStat under lock. Observers live in a separate trie of PathNode keyed by path segments and
 * guarded by the observerRoot monitor. dispatchNodeDataChange turns a changed node into a path and
 * holds it back if that path is disabled. Otherwise it queues a task on
 * TaskExecutor.SERIAL_EXECUTOR that gathers the matching observers and calls them while holding
 * neither monitor.
 */
package com.alipay.zoloz.middleware.health.impl;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.api.PerfStatDataSourceObserver;
import com.alipay.zoloz.middleware.health.api.PerfStatService;
import com.alipay.zoloz.middleware.health.api.TaskExecutor;
import com.alipay.zoloz.middleware.health.api.datasources.PerfStatDataChangeObserver;
import com.alipay.zoloz.middleware.health.api.datasources.PerfStatDataSourceInterface;
import com.alipay.zoloz.middleware.health.base.HM_LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * 性能数据管理器，负责管理多个数据源
 */
@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
public final class PerfStatManager2 implements PerfStatDataSourceObserver, PerfStatService {
    /**
     * Guards dataSources, writes into rootStat, disabledNodes, pendingPaths and pendingTasks; the
     * observer trie is guarded by observerRoot instead.
     */
    private final Object lock = new Object();
    // 所有数据源
    private final List<PerfStatDataSourceInterface> dataSources = new ArrayList<PerfStatDataSourceInterface>();
    // 数据根节点
    private final PerfStat rootStat = new PerfStat("/", this);
    // observer维护的树，根节点是一个的filler节点，name = ""
    private final PathNode observerRoot = new PathNode("");
    // 被禁用观察者的节点
    private final Map<String, DisabledNode> disabledNodes = new HashMap<String, DisabledNode>();
    /**
     * A set, so many held-back changes to one path yield a single notification when the path is
     * re-enabled.
     */
    private final Set<String> pendingPaths = new LinkedHashSet<String>(); // 因为observer disabled而未通知的路径
    // 已放入线程池、尚未执行的任务
    private final Set<CancellableTask> pendingTasks = new LinkedHashSet<CancellableTask>();

    @Override
    public final void addDataSource(PerfStatDataSourceInterface psdsi) {
        synchronized (lock) {
            if (dataSources.contains(psdsi)) {
                HM_LOG.w("PerfStatManager", "addDataSource " + psdsi + " called more than once");
                return;
            }
            dataSources.add(psdsi);
        }

        /* should be placed after dataSources.add() */
        psdsi.registerObserver(this);

        if (psdsi.getWorkMode() == PerfStatDataSourceInterface.WorkMode.PULL) {
            psdsi.requestUpdate(true, null);
        }
    }

    @Override
    public final void removeDataSource(PerfStatDataSourceInterface psdsi) {
        synchronized (lock) {
            if (!dataSources.contains(psdsi)) {
                HM_LOG.w("PerfStatManager", "removeDataSource " + psdsi + " is not added before");
                return;
            }

            psdsi.unregisterObserver(this); // should place before dataSources.remove(psdsi)
            dataSources.remove(psdsi);
        }
    }

    @Override
    public final PerfStatDataSourceInterface getDataSource(String name) {
        if (name == null || name.length() == 0) return null;

        synchronized (lock) {
            for (PerfStatDataSourceInterface psdsi : dataSources) {
                if (name.equals(psdsi.getName()))
                    return psdsi;
            }
        }

        return null;
    }

    @Override
    public final void removeAllDataSources() {
        synchronized (lock) {
            for (ListIterator<PerfStatDataSourceInterface> iterator = dataSources.listIterator(); iterator.hasNext();) {
                PerfStatDataSourceInterface psdsi = iterator.next();
                psdsi.unregisterObserver(this); // should place before removing the item
                iterator.remove();
            }
        }
    }

    @Override
    public final void onChanged(PerfStatDataSourceInterface psdsi) {
        synchronized (lock) {
            psdsi.getLatestData(rootStat);
        }
    }

    @Override
    public final void requestUpdate(boolean force) {
        ArrayList<PerfStatDataSourceInterface> pullSources = new ArrayList<PerfStatDataSourceInterface>();
        synchronized (lock) {
            for (PerfStatDataSourceInterface psdsi : dataSources) {
                if (psdsi.getWorkMode() == PerfStatDataSourceInterface.WorkMode.PULL)
                    pullSources.add(psdsi);
            }
        }

        for (PerfStatDataSourceInterface psdsi : pullSources) {
            psdsi.requestUpdate(force, null);
        }
    }

    @Override
    public final void requestUpdateSync(boolean force) {
        ArrayList<PerfStatDataSourceInterface> pullSources = new ArrayList<PerfStatDataSourceInterface>();
        synchronized (lock) {
            for (PerfStatDataSourceInterface psdsi : dataSources) {
                if (psdsi.getWorkMode() == PerfStatDataSourceInterface.WorkMode.PULL)
                    pullSources.add(psdsi);
            }
        }

        for (PerfStatDataSourceInterface psdsi : pullSources) {
            psdsi.requestUpdateSync(force);
        }
    }

    @Override
    public final PerfStat getPerfSnapshot() {
        return rootStat.deepCopy();
    }

    @Override
    public final PerfStat getPerfRoot() {
        return rootStat;
    }

    @Override
    public final void registerDataChangeObserver(String path, PerfStatDataChangeObserver observer) {
        registerDataChangeObserver(path, false, observer);
    }

    @Override
    public final void registerDataChangeObserver(String path, boolean disable, PerfStatDataChangeObserver observer) {
        synchronized (observerRoot) {
            PathNode currentNode = observerRoot;
            for (int i = 0; i != PerfStat.countPathSegments(path); ++i) {
                String pathSegment = PerfStat.getPathSegment(path, i);
                if (pathSegment == null) {
                    HM_LOG.e("PerfStatManager", "invalid path (" + path + ") used for observer");
                    return;
                }

                boolean foundChild = false;
                int count = currentNode.children.size();
                for (int j = 0; j < count; ++j) {
                    PathNode child = currentNode.children.get(j);
                    if (child.name.equals(pathSegment)) {
                        currentNode = child;
                        foundChild = true;
                        break;
                    }
                }

                if (foundChild) continue;

                PathNode newNode = new PathNode(pathSegment);
                currentNode.children.add(newNode);
                currentNode = newNode;
            }

            currentNode.observers.add(currentNode.new ObserverEntry(observer, disable));
        }
    }

    @Override
    public final void unregisterDataChangeObserver(PerfStatDataChangeObserver observer) {
        synchronized (observerRoot) {
            observerRoot.removeObserver(observer);
        }
    }

    @Override
    public final void disableDataChangeObserverForNode(String nodePath, long millis) {
        long now = System.currentTimeMillis();
        DisabledNode disabledNode = new DisabledNode(nodePath, now, millis);
        synchronized (lock) {
            disabledNodes.put(nodePath, disabledNode);
        }
    }

    @Override
    public final void enableDataChangeObserverForNode(String nodePath) {
        boolean needNotify;
        synchronized (lock) {
            needNotify = disabledNodes.remove(nodePath) != null;
            if (needNotify) { // 如果之前被禁用，需要判断有没有"被pending的节点"
                needNotify = pendingPaths.remove(nodePath);
            }
        }

        if (needNotify) {
            scheduleNotify(nodePath);
        }
    }

    /**
     * 当节点数据发生变化，需要调用该方法去触发后续的流程
     */
    @Override
    public final void dispatchNodeDataChange(PerfStat node) {
        boolean needNotify = true;
        String node_path = buildPath(node);

        // Paths not in disabledNodes notify at once. An expired window is removed on the first
        // change after it ends, and that change notifies: disabled at t=1000 for 500 ms, a change
        // at t=1499 is held back, one at t=1500 notifies.
        synchronized (lock) {
            if (disabledNodes.containsKey(node_path)) {
                DisabledNode disabledNode = disabledNodes.get(node_path);
                if (disabledNode == null) {
                    needNotify = false;
                } else if (disabledNode.duration <= 0) { // 被无限期禁用观察者
                    needNotify = false;
                } else {
                    if (System.currentTimeMillis() >= disabledNode.startTime + disabledNode.duration) { // 禁用时间已过
                        disabledNodes.remove(node_path);
                        needNotify = true;
                    } else {
                        needNotify = false;
                    }
                }
            }
        }

        if (needNotify) {
            scheduleNotify(buildPath(node));
        } else {
            // Held-back paths are flushed only by enableDataChangeObserverForNode; a path whose
            // window just expired keeps its pending entry.
            synchronized (lock) {
                pendingPaths.add(node_path);
            }
        }
    }

    /**
     * Stops at the node with no parent, so the root's name is never included. E.g. "cpu" under
     * "resource_usage" under the root gives "/resource_usage/cpu"; the root itself or null gives
     * "/".
     */
    private static String buildPath(PerfStat node) {
        ArrayList<String> pathSegments = new ArrayList<String>();

        PerfStat currentNode = node;
        while (currentNode != null && currentNode.getParent() != null) {
            pathSegments.add(0, currentNode.getName());
            currentNode = currentNode.getParent();
        }

        StringBuilder builder = new StringBuilder();
        builder.append("/");
        for (String segment : pathSegments) {
            builder.append(segment).append("/");
        }

        if (pathSegments.size() > 0) {
            builder.deleteCharAt(builder.length() - 1); // 删除最后一个'/'
        }

        return builder.toString();
    }

    /**
     * Each call queues its own task, so repeated changes to a path give repeated notifications.
     * Observers are looked up when the task runs, not when it is queued, so registrations made in
     * between are seen.
     */
    private void scheduleNotify(final String path) {
        CancellableTask task = new CancellableTask() {
            @Override
            public final void run() {
                synchronized (lock) {
                    pendingTasks.remove(this); // 把当前任务从pendingTasks中移除
                }

                if (this.isCancelled()) {
                    HM_LOG.e("PerfStatManager", "notify called for uri [" + path + "] is cancelled");
                    return;
                }

                final ArrayList<PendingNotification> pendingNotifications = new ArrayList<PendingNotification>();
                // Observers are copied out under the trie monitor and called after it is released,
                // so onChange runs without holding either monitor.
                synchronized (observerRoot) {
                    observerRoot.collectObservers(path, 0, pendingNotifications);
                }

                for (PendingNotification pn : pendingNotifications) {
                    pn.observer.onChange(path);
                }
            }
        };

        // Added before execute, so the remove at the start of run always finds the task even if
        // the executor starts it at once.
        synchronized (lock) {
            pendingTasks.add(task); // 任务放入pendingTasks
        }

        TaskExecutor.SERIAL_EXECUTOR.execute(task);
    }

    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
    public static final class PathNode {
        ArrayList<PathNode> children = new ArrayList<PathNode>();
        ArrayList<ObserverEntry> observers = new ArrayList<ObserverEntry>();
        String name;

        public PathNode(String name) {
            this.name = name;
        }

        /**
         * Depth-first: prunes children that end up empty, stepping i and c back so no child is
         * skipped, then removes the first entry matching by identity. Returns true when this node
         * is empty so its parent drops it.
         */
        public final boolean removeObserver(PerfStatDataChangeObserver observer) {
            int c = children.size();
            for (int i = 0; i < c; ++i) {
                PathNode child = children.get(i);
                if (child.removeObserver(observer)) {
                    children.remove(i);
                    --i;
                    --c;
                }
            }

            c = observers.size();
            for (int i = 0; i < c; ++i) {
                if (observers.get(i).observer == observer) {
                    observers.remove(i);
                    break;
                }
            }

            return children.size() == 0 && observers.size() == 0;
        }

        /**
         * Called on the root with depth 0; depth counts the segments matched so far, e.g. "/a/b"
         * visits the root, then a, then b. Where the path ends every entry is collected; at
         * ancestors only enabled ones. Duplicates are dropped only within one node, so an observer
         * registered at an ancestor and at the target appears twice.
         */
        public final void collectObservers(String path, int depth, ArrayList<PendingNotification> outObservers) {
            boolean reachedPathEnd = depth == PerfStat.countPathSegments(path);
            ObserverEntry entry;

            final int observer_num = observers.size();
            final Set<PerfStatDataChangeObserver> pendingObservers = new LinkedHashSet<PerfStatDataChangeObserver>(); // 去重
            for (int i = 0; i < observer_num; ++i) {
                entry = observers.get(i);

                if (reachedPathEnd) {
                    if (!pendingObservers.contains(entry.observer)) {
                        outObservers.add(new PendingNotification(this, entry.observer));
                        pendingObservers.add(entry.observer);
                    }

                } else {
                    if (!entry.enabled) {
                        HM_LOG.d("PerfStatManager", "ignore observer " + entry.observer + " with path (" + path + ")");
                    } else {
                        HM_LOG.d("PerfStatManager", "notify observer " + entry.observer + " with path (" + path + ")");
                        if (!pendingObservers.contains(entry.observer)) {
                            outObservers.add(new PendingNotification(this, entry.observer));
                            pendingObservers.add(entry.observer);
                        }
                    }
                }
            }

            if (depth < PerfStat.countPathSegments(path)) {
                String pathSegment = PerfStat.getPathSegment(path, depth);
                int child_num = children.size();
                for (int i = 0; i < child_num; ++i) {
                    PathNode node = children.get(i);

                    if (pathSegment.equals(node.name)) {
                        node.collectObservers(path, depth + 1, outObservers);
                    }
                }
            }
        }

        @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
        final class ObserverEntry {
            public final PerfStatDataChangeObserver observer;
            public final boolean enabled; // enabled为false，则只在变化路径与该节点完全一致时才调用observer.onChange()

            private ObserverEntry(PerfStatDataChangeObserver observer, boolean enabled) {
                this.observer = observer;
                this.enabled = enabled;
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
    static final class PendingNotification {
        final PathNode node;
        final PerfStatDataChangeObserver observer;

        PendingNotification(PathNode node, PerfStatDataChangeObserver observer) {
            this.node = node;
            this.observer = observer;
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
    abstract static class CancellableTask implements Runnable {
        private volatile boolean cancelled;
        public final boolean isCancelled() {
            return cancelled;
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
    static final class DisabledNode {
        public final String name;
        public final long startTime;
        public final long duration;

        DisabledNode(String name, long startTime, long duration) {
            this.name = name;
            this.startTime = startTime;
            this.duration = duration;
        }
    }
}
