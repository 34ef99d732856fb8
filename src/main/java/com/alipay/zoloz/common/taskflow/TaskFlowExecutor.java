/*
 * Runs a TaskFlow's graph of nodes on a three-thread executor and returns a future that completes
 * when the run's Topology counter reaches zero. The run, run_n and run_until entry points all lead
 * into run_until, which marks the flow invoked and builds a Topology whose completion hook runs
 * the caller's callback and then completes the future. _set_up_topology then ties every node to
 * that topology, collects the nodes with no dependents as sources, sets the counter and submits
 * each source. Each node runs through a Runnable from createRunnable, which executes its work,
 * routes failures to handleNodeException and submits the successors that report ready. Every
 * method first offers its call to PatchProxy when the static patchRedirect is set, and returns the
 * proxied result instead of running its own body if the proxy reports it supported.
 */
package com.alipay.zoloz.common.taskflow;

import android.os.Build;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.taskflow.compat.CompletableFuture;
import com.alipay.zoloz.common.taskflow.compat.Function;
import com.alipay.zoloz.common.taskflow.exceptions.InvalidGraphException;
import com.alipay.zoloz.common.taskflow.exceptions.TaskExecutionException;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class TaskFlowExecutor {
    /**
     * Static hook shared by all instances; while it is null, every method runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared by every run on this instance; every shown caller of schedule passes prioritize
     * false, so node bodies run on these threads rather than on the caller's.
     */
    public final ExecutorService executor;

    public TaskFlowExecutor() {
        // On API level 24 and above this is a work-stealing pool with parallelism 3; older
        // releases get a scheduled pool with three core threads, used here only through submit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            executor = Executors.newWorkStealingPool(3);
        } else {
            executor = Executors.newScheduledThreadPool(3);
        }
    }

    public Future<Void> run(final TaskFlow taskFlow) {
        if(null != patchRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ taskFlow }, this, patchRedirect, false, "run(com.alipay.zoloz.common.taskflow.TaskFlow)", new Class[]{TaskFlow.class}, Future.class);
            if(proxyResult.isSupported) {
                return (Future)proxyResult.result;
            }
        }
        return run_n(taskFlow, 1);
    }

    public Future<Void> run_n(final TaskFlow taskFlow, final int N) {
        if(null != patchRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ taskFlow, N }, this, patchRedirect, false, "run_n(com.alipay.zoloz.common.taskflow.TaskFlow,int)", new Class[]{TaskFlow.class, int.class}, Future.class);
            if(proxyResult.isSupported) {
                return (Future)proxyResult.result;
            }
        }
        // An empty callback gives run_until a Runnable to call on completion.
        return run_n(taskFlow, N, new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {
            }
        });
    }

    /**
     * pred is evaluated once, before any setup. An empty flow, where pred is not called at all, or
     * a true result runs the callback on the calling thread and returns an already-completed
     * future without marking the flow invoked. Otherwise the flow runs once, and the future
     * completes after the callback when the topology counter reaches zero.
     */
    public Future<Void> run_until(final TaskFlow taskFlow, final Function<Void, Boolean> pred,
                               final Runnable callable) {
        if(null != patchRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ taskFlow, pred, callable }, this, patchRedirect, false, "run_until(com.alipay.zoloz.common.taskflow.TaskFlow,com.alipay.zoloz.common.taskflow.compat.Function,java.lang.Runnable)", new Class[]{TaskFlow.class, Function.class, Runnable.class}, Future.class);
            if(proxyResult.isSupported) {
                return (Future)proxyResult.result;
            }
        }
        if (taskFlow.empty() || pred.apply(null)) {
            if (callable != null) {
                callable.run();
            }
            CompletableFuture<Void> promise = new CompletableFuture<Void>();
            promise.complete(null);
            return promise;
        }

        if (taskFlow.empty()) {
            throw new InvalidGraphException("empty taskflow");
        }

        // The check comes before markInvoked, so a second call on the same flow throws
        // InvalidGraphException while the invoked flag stays set.
        if (taskFlow.isInvoked()) {
            throw new InvalidGraphException("taskflow already invoked");
        }

        taskFlow.markInvoked();
        taskFlow.getGraph().update_nodes_execution_type();
        final CompletableFuture<Void> future = new CompletableFuture<Void>();
        // Runs on whichever thread brings the topology counter to zero. The callback runs before
        // future.complete, so it has finished by the time the future is done.
        final Runnable onComplete = new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {
                if(null != patchRedirect) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], void.class);
                    if(proxyResult.isSupported) {
                        return;
                    }
                }
                if (callable != null) {
                    callable.run();
                }

                future.complete(null);
            }
        };
        // The constructor only stores the flow and wraps onComplete. Nothing runs until
        // _set_up_topology submits the sources, so the future is returned while nodes may still be
        // running.
        final Topology t = new Topology(taskFlow, onComplete);
        _set_up_topology(taskFlow, t);
        return future;
    }

    public Future<Void> run(final TaskFlow taskFlow, final Runnable callback) {
        if(null != patchRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ taskFlow, callback }, this, patchRedirect, false, "run(com.alipay.zoloz.common.taskflow.TaskFlow,java.lang.Runnable)", new Class[]{TaskFlow.class, Runnable.class}, Future.class);
            if(proxyResult.isSupported) {
                return (Future)proxyResult.result;
            }
        }
        return run_n(taskFlow, 1, callback);
    }

    public Future<Void> run_n(final TaskFlow taskFlow, final int N, final Runnable callback) {
        if(null != patchRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ taskFlow, N, callback }, this, patchRedirect, false, "run_n(com.alipay.zoloz.common.taskflow.TaskFlow,int,java.lang.Runnable)", new Class[]{TaskFlow.class, int.class, Runnable.class}, Future.class);
            if(proxyResult.isSupported) {
                return (Future)proxyResult.result;
            }
        }
        // The predicate reports true only when the value before the decrement is zero. run_until
        // calls it once, so N of 0 runs the callback and returns a completed future. N of 1 (1 ==
        // 0 is false, _repeat becomes 0), or any other value, runs the flow once.
        return run_until(taskFlow, new Function<Void, Boolean>() {
            public static ChangeQuickRedirect patchRedirect;
            public int _repeat = N;

            @Override
            public Boolean apply(Void aVoid) {
                if(null != patchRedirect) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ aVoid }, this, patchRedirect, false, "apply(java.lang.Void)", new Class[]{Void.class}, Boolean.class);
                    if(proxyResult.isSupported) {
                        return (Boolean)proxyResult.result;
                    }
                }
                return (_repeat--) == 0;
            }
        }, callback);

    }

    /**
     * Asks the flow, through dispatchException on the node's task, how to treat a failure. Result
     * 0 cancels the flow and rethrows as TaskExecutionException. Result 1 only logs, so the caller
     * goes on to check successors. Result 2 cancels quietly, so the caller's next isCancelled
     * check skips the successors. Any other value is ignored and the flow keeps running.
     */
    public static void handleNodeException(TaskFlow n, Node node, Throwable e) {
        if(null != patchRedirect) {
            if(PatchProxy.proxy(new Object[]{ n, node, e }, null, patchRedirect, true, "_handle_node_exception(com.alipay.zoloz.common.taskflow.TaskFlow,com.alipay.zoloz.common.taskflow.Node,java.lang.Throwable)", new Class[]{TaskFlow.class, Node.class, Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        int ret = n.dispatchException(n.getTask(node.name()), e);
        switch (ret) {
            case 0:
                n.cancel();
                // This throw leaves the calling task lambda through its finally block, which still
                // runs that lambda's decrement_sub_counter, so the run's future completes.
                throw new TaskExecutionException(e);
            case 1:
                System.out.println("...taskflow continue after exception on task " + node.name);
                break;
            case 2:
                n.cancel();
                break;
            default:
        }
    }

    /**
     * Prepares each node of g for one run: it is tied to topology t and given its parent and
     * starting state, and _set_up_join_counter is called on it. Nodes whose num_dependents() is 0
     * are appended to support, which becomes the list of sources to submit. support is not cleared
     * here, so callers clear it first.
     */
    public void _set_up_graph(Graph g, Node parent, Topology t,
                                              int state, List<Node> support) {
        if(null != patchRedirect) {
            if(PatchProxy.proxy(new Object[]{ g, parent, t, new Integer(state), support }, this, patchRedirect, false, "_set_up_graph(com.alipay.zoloz.common.taskflow.Graph,com.alipay.zoloz.common.taskflow.Node,com.alipay.zoloz.common.taskflow.Topology,int,java.util.List)", new Class[]{Graph.class, Node.class, Topology.class, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        for (Node node : g.getNodes()) {
            node._topology = t;
            node._parent = parent;
            node._set_state(state);
            if (node.num_dependents() == 0) {
                support.add(node);
            }
            node._set_up_join_counter();
        }
    }

    public void _set_up_topology(TaskFlow n, Topology topology) {
        if(null != patchRedirect) {
            if(PatchProxy.proxy(new Object[]{ n, topology }, this, patchRedirect, false, "_set_up_topology(com.alipay.zoloz.common.taskflow.TaskFlow,com.alipay.zoloz.common.taskflow.Topology)", new Class[]{TaskFlow.class, Topology.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        // Emptied so the list holds only the sources found by this setup.
        topology._sources.clear();
        // Root graph: no parent, and every node starts in state 0.
        _set_up_graph(topology._taskFlow._graph, null, topology, 0, topology._sources);
        // Set before scheduleSources submits anything; for example, three source nodes give a
        // starting value of 3.
        topology._sub_counter.set(topology._get_sources().size());
        scheduleSources(n, topology._sources);
    }

    /**
     * Builds the body for a node from its handle ordinal. The static branch runs
     * _static_work_task, then submits every successor that reports ready. The conditional branch
     * runs the before callbacks, evaluates _conditional_switch_task and submits at most the one
     * successor at the returned index. Any other ordinal returns null, and schedule then drops the
     * node.
     */
    public final Runnable createRunnable(final TaskFlow n, final Node node) {
        if(null != patchRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ n, node }, this, patchRedirect, false, "_create_runnable(com.alipay.zoloz.common.taskflow.TaskFlow,com.alipay.zoloz.common.taskflow.Node)", new Class[]{TaskFlow.class, Node.class}, Runnable.class);
            if(proxyResult.isSupported) {
                return (Runnable)proxyResult.result;
            }
        }
        Runnable p = null;
        // handle ordinals 0 and 2 run static work, 1 and 3 run a conditional switch
        switch (node._handle.ordinal()) {
            case 0:
            case 2:
                p = () -> {
                    if(null != patchRedirect) {
                        if(PatchProxy.proxy(new Object[]{ node, n }, this, patchRedirect, false, "lambda$_create_runnable$0(com.alipay.zoloz.common.taskflow.Node,com.alipay.zoloz.common.taskflow.TaskFlow)", new Class[]{Node.class, TaskFlow.class}, void.class).isSupported) {
                            return;
                        }
                    }
                    try {
                        if (VERBOSE) {
                            String sb = "...run static task " +
                                    node.name +
                                    " with parent " +
                                    node._parent;
                            System.out.println(sb);
                        }
                        // State 1 marks the node as running; the finally block always moves it to
                        // 2.
                        node._set_state(1);
                        // Paired with the decrement in the finally block, so the node's own count
                        // stays raised while the body and successor scheduling run.
                        node.increment_sub_counter(1);
                        // A flow cancelled before this node starts skips its work and successors,
                        // but the node still passes through finally.
                        if (n.isCancelled()) {
                            if (VERBOSE) {

                                System.out.println("...taskflow cancelled, ignore " + node.name);
                            }
                        } else {
                            try {
                                node._static_work_task.run();
                            } catch (Throwable e) {
                                // Result 0 rethrows out of the lambda; every other result falls
                                // through to the cancellation check below.
                                handleNodeException(n, node, e);
                            }

                            if (n.isCancelled()) {
                                if (VERBOSE) {
                                    System.out.println("...taskflow cancelled, ignore " + node.name);
                                }
                            } else {
                                for (Node successor : node._successors) {
                                    if (VERBOSE) {
                                        System.out.println("...check task successor " + successor.name);
                                    }
                                    // Only a true result from check_after_predecessor_done submits
                                    // the successor.
                                    if (successor
                                            .check_after_predecessor_done(node)) {
                                        // The node's count is raised before submit, so the raise
                                        // is in place before the successor can start.
                                        node.increment_sub_counter(1);
                                        successor._parent = node;
                                        schedule(n, successor, false);
                                    }
                                }
                            }
                        }
                        node._set_state(2);
                    } finally {
                        // The state still reaches 2 and the count still drops when
                        // handleNodeException rethrows.
                        node._set_state(2);
                        node.decrement_sub_counter(1);
                    }
                };
                break;
            case 1:
            case 3:
                p = () -> {
                    if(null != patchRedirect) {
                        if(PatchProxy.proxy(new Object[]{ node, n }, this, patchRedirect, false, "lambda$_create_runnable$1(com.alipay.zoloz.common.taskflow.Node,com.alipay.zoloz.common.taskflow.TaskFlow)", new Class[]{Node.class, TaskFlow.class}, void.class).isSupported) {
                            return;
                        }
                    }
                    try {
                        if (VERBOSE) {
                            String sb = "...run conditional task " +
                                    node.name +
                                    " with parent " +
                                    node._parent;
                            System.out.println(sb);
                        }
                        node._set_state(1);
                        // Before callbacks run ahead of the cancellation check, so they fire even
                        // for a cancelled flow.
                        invokeBeforeCallbacks(n, node);

                        node.increment_sub_counter(1);
                        if (n.isCancelled()) {
                            if (VERBOSE) {

                                System.out.println("...taskflow cancelled, ignore " + node.name);
                            }
                        } else {

                            // -1 means no branch. It stays -1 when the switch task throws and
                            // handleNodeException returns, so no successor is scheduled.
                            int id = -1;

                            try {
                                id = node._conditional_switch_task
                                        .apply(null);
                            } catch (Throwable ex) {
                                handleNodeException(n, node, ex);
                            }

                            if (id != -1) {
                                if (n.isCancelled()) {
                                    if (VERBOSE) {
                                        System.out.println("...taskflow cancelled, ignore " + node.name);
                                    }
                                } else {
                                    // After callbacks run only when a branch was chosen and the
                                    // flow is not cancelled.
                                    invokeAfterCallbacks(n, node);
                                    // id indexes _successors directly. A value outside its range
                                    // makes get throw IndexOutOfBoundsException, which still
                                    // passes through finally.
                                    Node successor = node._successors.get(id);
                                    if (successor
                                            .check_after_predecessor_done(node)) {
                                        node.increment_sub_counter(1);
                                        successor._parent = node;
                                        schedule(n, successor, false);
                                    }
                                }
                            } else
                                System.out.println("...conditional task " + node.name + " return -1, ignore");
                        }
                        node._set_state(2);
                    } finally {
                        node._set_state(2);
                        node.decrement_sub_counter(1);
                    }
                };
                break;
        }
        return p;
    }

    /**
     * Runs the task's after callbacks in list order; a null list means there are none. Each
     * callback's exception is caught and dropped, so one failing callback neither stops the rest
     * nor fails the node.
     */
    public final void invokeAfterCallbacks(final TaskFlow n, final Node node) {
        if(null != patchRedirect) {
            if(PatchProxy.proxy(new Object[]{ n, node }, this, patchRedirect, false, "_invoke_after_callbacks(com.alipay.zoloz.common.taskflow.TaskFlow,com.alipay.zoloz.common.taskflow.Node)", new Class[]{TaskFlow.class, Node.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        // get task callbacks
        List<Runnable> callbacks = n.getTask(node.name).getAfterCallbacks();
        if (callbacks == null)
            return;

        for (final Runnable callback : callbacks) {
            try {
                callback.run();
            } catch (Throwable ex) {

            }
        }
    }

    /**
     * Works as invokeAfterCallbacks does, but over the before list.
     */
    public final void invokeBeforeCallbacks(final TaskFlow n, final Node node) {
        if(null != patchRedirect) {
            if(PatchProxy.proxy(new Object[]{ n, node }, this, patchRedirect, false, "_invoke_before_callbacks(com.alipay.zoloz.common.taskflow.TaskFlow,com.alipay.zoloz.common.taskflow.Node)", new Class[]{TaskFlow.class, Node.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        // get task callbacks
        List<Runnable> callbacks = n.getTask(node.name).getBeforeCallbacks();
        if (callbacks == null)
            return;

        for (final Runnable callback : callbacks) {
            try {
                callback.run();
            } catch (Throwable ex) {

            }
        }
    }

    /**
     * Turns a node into its runnable. With prioritize true it runs inline on the calling thread;
     * otherwise it is submitted to the shared executor. A null runnable, from an unhandled
     * ordinal, is dropped.
     */
    public final void schedule(final TaskFlow n, final Node node,
                          boolean prioritize) {
        if(null != patchRedirect) {
            if(PatchProxy.proxy(new Object[]{ n, node, new Byte(prioritize ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, "_schedule(com.alipay.zoloz.common.taskflow.TaskFlow,com.alipay.zoloz.common.taskflow.Node,boolean)", new Class[]{TaskFlow.class, Node.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
        }
        final Runnable runnable = createRunnable(n, node);

        if (runnable == null)
            return;
        if (prioritize)
            runnable.run();
        else
            executor.submit(runnable);
    }

    /**
     * Submits each source to the executor; an empty list does nothing.
     */
    public final void scheduleSources(final TaskFlow n, final List<Node> sources) {
        if(null != patchRedirect) {
            if(PatchProxy.proxy(new Object[]{ n, sources }, this, patchRedirect, false, "_schedule(com.alipay.zoloz.common.taskflow.TaskFlow,java.util.List)", new Class[]{TaskFlow.class, List.class}, Void.TYPE).isSupported) {
                return;
            }
        }
        if (sources.size() == 0)
            return;
        for (Node source : sources)
            schedule(n, source, false);
    }

    /**
     * Set to true, so every log line guarded by VERBOSE prints to standard output.
     */
    public static final boolean VERBOSE = true;
}
