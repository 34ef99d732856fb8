/*
 * TaskFlow builds a graph of named tasks. Each emplace overload wraps one or two callbacks in a
 * Node of a matching handle kind, adds it to the shared Graph, and registers a Task under a name
 * that must be unique in tasksByName. Edges are added by name through makeEdge, and verify checks
 * the finished Graph. The flow also holds state used at run time: a concurrent context map,
 * cancellation and invoked flags, and an ordered handler list that dispatchException consults. The
 * static helpers build common task shapes on top of emplace.
 */
package com.alipay.zoloz.common.taskflow;

import taskflow.internal.support.common.noop.NoOpTask;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.taskflow.compat.Function;
import com.alipay.zoloz.common.taskflow.exceptions.InvalidGraphException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "api", Level = "lib", Product = "库", BundleName = "iot-common-common")
public class TaskFlow {
    /**
     * The name is final and set only here; the no-argument constructor passes "unknown".
     */
    public TaskFlow(String name) {
        taskFlowName = name;
    }

    public TaskFlow() {
        this("unknown");
    }

    @MpaasClassInfo(ExportJarName = "api", Level = "lib", Product = "库", BundleName = "iot-common-common")
    public interface ExceptionHandler {
        int EXCEPTION_UNHANDLED = 0;
        int EXCEPTION_CONTINUE = 1;
        int EXCEPTION_ABORT = 2;

        int handleException(Task task, Throwable error);
    }

    /**
     * The duplicate check runs before any Node is built, so a rejected name leaves the graph and
     * the name map unchanged.
     */
    public Task emplace(Runnable r, String name) {
        if (tasksByName.containsKey(name)) {
            throw new IllegalArgumentException("task name already exists");
        }
        Node node = new Node();
        node.setName(name);
        node._handle = Node.handle_t.STATIC_WORK;
        node._static_work_task = r;
        _graph.addNode(node);
        Task task = new Task(node, this);
        tasksByName.put(name, task);
        return task;
    }

    /**
     * Only the switch function is stored here; no Runnable is attached to this node.
     */
    public Task emplace(Function<Void, Integer> instructions, String name) {
        if (tasksByName.containsKey(name)) {
            throw new IllegalArgumentException("task name already exists");
        }
        Node node = new Node();
        node.setName(name);
        node._handle = Node.handle_t.CONDITIONAL_SWITCH;
        node._conditional_switch_task = instructions;
        _graph.addNode(node);
        Task task = new Task(node, this);
        tasksByName.put(name, task);
        return task;
    }

    /**
     * Stores both a join predicate and the Runnable on the same node, unlike the switch overloads.
     */
    public Task emplace(Function<String, Boolean> target, Runnable r, String name) {
        if (tasksByName.containsKey(name)) {
            throw new IllegalArgumentException("task name already exists");
        }
        Node node = new Node();
        node.setName(name);
        node._handle = Node.handle_t.CONDITIONAL_JOIN;
        node._conditional_join_task = target;
        node._static_work_task = r;
        _graph.addNode(node);
        Task task = new Task(node, this);
        tasksByName.put(name, task);
        return task;
    }

    /**
     * Stores the join predicate and the switch function together; no Runnable is set.
     */
    public Task emplace(Function<String, Boolean> target, Function<Void, Integer> instructions, String name) {
        if (tasksByName.containsKey(name)) {
            throw new IllegalArgumentException("task name already exists");
        }
        Node node = new Node();
        node.setName(name);
        node._handle = Node.handle_t.CONDITIONAL_JOIN_SWITCH;
        node._conditional_join_task = target;
        node._conditional_switch_task = instructions;
        _graph.addNode(node);
        Task task = new Task(node, this);
        tasksByName.put(name, task);
        return task;
    }

    public Task getTask(String taskName) {
        return tasksByName.get(taskName);
    }

    /**
     * Both names are looked up in tasksByName, so an unknown dst gives a null dstTask and the call
     * throws NullPointerException. The destination is made to succeed the source.
     */
    public void makeEdge(String src, String dst) {
        Task srcTask = tasksByName.get(src);
        Task dstTask = tasksByName.get(dst);
        dstTask.succeed(srcTask);
    }

    public boolean verify() {
        return _graph.verify();
    }

    public boolean verifyNoThrow() {
        try {
            return _graph.verify();
        } catch (Exception e) {
            // verify() can throw InvalidGraphException without declaring it
            if (e instanceof InvalidGraphException) {
                return false;
            }
            // Only InvalidGraphException becomes false. The try body throws only unchecked
            // exceptions, so rethrowing the caught Exception needs no throws clause, and every
            // other failure still propagates.
            throw e;
        }
    }

    public Graph getGraph(){
        return _graph;
    }

    public int num_tasks() {
        return _graph.size();
    }

    public boolean empty() {
        return _graph.empty();
    }

    public String name() {
        return taskFlowName;
    }

    /**
     * The list is created on first use. A copy-on-write list lets dispatchException iterate over a
     * snapshot while handlers are added or removed.
     */
    public void addExceptionHandler(ExceptionHandler handler) {
        if (exceptionHandlers == null)
            exceptionHandlers = new CopyOnWriteArrayList<>();
        exceptionHandlers.add(handler);
    }

    public void removeExceptionHandler(ExceptionHandler handler) {
        if (exceptionHandlers != null) {
            exceptionHandlers.remove(handler);
        }
    }

    public void setContextParam(String key, Object value) {
        contextParams.put(key, value);
    }

    public Object getContextParam(String key) {
        return contextParams.get(key);
    }

    public boolean isCancelled() {
        return _is_cancelled.get();
    }

    public void cancel() {
        _is_cancelled.set(true);
    }

    public void markInvoked() {
        _is_invoked.set(true);
    }

    public boolean isInvoked() {
        return _is_invoked.get();
    }

    /**
     * Handlers are asked in the order they were added, and the first result other than
     * EXCEPTION_UNHANDLED wins. For example, if A returns 0 and B returns 2, the result is 2 and
     * later handlers are never called. With no handlers, the result is EXCEPTION_UNHANDLED.
     */
    public int dispatchException(Task task, Throwable error) {
        if (exceptionHandlers != null) {
            for (ExceptionHandler handler : exceptionHandlers) {
                int res = handler.handleException(task, error);
                if (res != ExceptionHandler.EXCEPTION_UNHANDLED) {
                    return res;
                }
            }
        }
        return ExceptionHandler.EXCEPTION_UNHANDLED;
    }

    /**
     * Clears first, so keys missing from contexts are dropped. ConcurrentHashMap rejects null keys
     * and values, so a null entry throws NullPointerException partway, after the clear has already
     * run.
     */
    public void setContextParams(Map<String, Object> contexts) {
        contextParams.clear();
        contextParams.putAll(contexts);
    }

    /**
     * Returns the live map, so changes made by callers show up in the flow's own context.
     */
    public Map<String, Object> getContexts() {
        return contextParams;
    }

    /**
     * Only the graph and the name index are emptied; context, handlers and both flags keep their
     * values.
     */
    public void clear() {
        _graph.clear();
        tasksByName.clear();
    }

    public final Graph _graph = new Graph();
    public final Map<String, Task> tasksByName = new HashMap<>();
    public final String taskFlowName;
    public final Map<String, Object> contextParams = new ConcurrentHashMap<>();

    public List<ExceptionHandler> exceptionHandlers;
    /**
     * Within this class, markInvoked and cancel only ever set these flags to true, and clear does
     * not reset them.
     */
    public AtomicBoolean _is_invoked = new AtomicBoolean(false);
    public AtomicBoolean _is_cancelled = new AtomicBoolean(false);

    public static Task createTask(TaskFlow taskFlow, Runnable body, String name) {
        return taskFlow.emplace(body, name);
    }

    public static Task createTask(TaskFlow taskFlow, String name) {
        return taskFlow.emplace(NoOpTask.NO_OP, name);
    }

    /**
     * Builds a fresh empty Runnable on each call, unlike createTask, which reuses NoOpTask.NO_OP.
     */
    public static Task createEmptyTask(TaskFlow taskFlow, String name) {
        return createTask(taskFlow, new Runnable() {
            @Override
            public void run() { }
        }, name);
    }

    /**
     * The join predicate returns true for every input string.
     */
    public static Task createRaceJoin(TaskFlow taskFlow, Runnable body, String name) {
        return taskFlow.emplace(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String input) {
                return true;
            }
        }, body, name);
    }

    public static Task createRaceJoinWithPredicate(TaskFlow taskFlow, Function<String, Boolean> predicate, Runnable body, String name) {
        return taskFlow.emplace(predicate, body, name);
    }

    /**
     * A thin wrapper over the conditional-switch emplace; the name must still be unique.
     */
    public static Task createConditionTask(TaskFlow taskFlow, Function<Void, Integer > instruction, String name) {
        return taskFlow.emplace(instruction, name);
    }
}
