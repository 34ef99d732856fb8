/*
 * Gives a handle for building a graph of Node objects and attaching hooks to one node. precede and
 * succeed both call Node._precede, in opposite directions, and return this for chaining:
 * a.precede(b).precede(c) adds the edges a→b and a→c. The before and after callback lists are
 * created on first add and handed out read-only. getState reads the node's atomic state directly.
 */
package com.alipay.zoloz.common.taskflow;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * class to access a node in a graph
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class Task {
    public static Node.State State;
    public static ChangeQuickRedirect 支Asm;
    public Node _node;

    /**
     * Leaves owner null, so getOwner returns null for tasks made this way.
     */
    public Task(Node node) {
        this(node, null);
    }

    public Task(Node node, TaskFlow owner) {
        this._node = node;
        this.owner = owner;
    }

    public Task precede(Task rhs) {
        final ChangeQuickRedirect redirectParams = 支Asm;
        if (redirectParams != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {rhs}, this, redirectParams, false, "precede(com.alipay.zoloz.common.taskflow.Task)", new java.lang.Class[] {com.alipay.zoloz.common.taskflow.Task.class}, com.alipay.zoloz.common.taskflow.Task.class);
            if (proxyResult.isSupported) {
                return (com.alipay.zoloz.common.taskflow.Task)proxyResult.result;
            }
        }

        // Adds rhs to this node's successors and this node to rhs's dependents.
        this._node._precede(rhs._node);
        return this;
    }

    public Task succeed(Task rhs) {
        final ChangeQuickRedirect redirectParams = 支Asm;
        if (redirectParams != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {rhs}, this, redirectParams, false, "succeed(com.alipay.zoloz.common.taskflow.Task)", new java.lang.Class[] {com.alipay.zoloz.common.taskflow.Task.class}, com.alipay.zoloz.common.taskflow.Task.class);
            if (proxyResult.isSupported) {
                return (com.alipay.zoloz.common.taskflow.Task)proxyResult.result;
            }
        }

        // Reverses precede, making rhs the predecessor; it still returns this, not rhs, so chained
        // calls keep adding predecessors to the same task.
        rhs._node._precede(this._node);
        return this;
    }

    public final TaskFlow owner;

    /**
     * Both lists stay null until the first add; the getters hide this by returning an empty list.
     */
    public List<Runnable> beforeCallbacks;
    public List<Runnable> afterCallbacks;

    /* Callbacks */
    public void addBeforeCallback(Runnable callback) {
        final ChangeQuickRedirect redirectParams = 支Asm;
        if (redirectParams != null && PatchProxy.proxy(new Object[] {callback}, this, redirectParams, false, "addBeforeCallback(java.lang.Runnable)", new java.lang.Class[] {java.lang.Runnable.class}, void.class).isSupported) {
            return;
        }

        // Created on first use, so a task with no hooks never allocates a list.
        if (beforeCallbacks == null) {
            beforeCallbacks = new ArrayList<>();
        }
        beforeCallbacks.add(callback);
    }
    
    public void addAfterCallback(Runnable callback) {
        final ChangeQuickRedirect redirectParams = 支Asm;
        if (redirectParams != null && PatchProxy.proxy(new Object[] {callback}, this, redirectParams, false, "addAfterCallback(java.lang.Runnable)", new java.lang.Class[] {java.lang.Runnable.class}, void.class).isSupported) {
            return;
        }

        if (afterCallbacks == null) {
            afterCallbacks = new ArrayList<>();
        }
        afterCallbacks.add(callback);
    }

    public List<Runnable> getBeforeCallbacks() {
        final ChangeQuickRedirect redirectParams = 支Asm;
        if (redirectParams != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectParams, false, "getBeforeCallbacks()", new java.lang.Class[0], java.util.List.class);
            if (proxyResult.isSupported) {
                return (java.util.List)proxyResult.result;
            }
        }

        // Returns a read-only view, not a copy: callbacks added later show through it, but callers
        // cannot modify the list.
        if (beforeCallbacks != null) {
            return Collections.unmodifiableList(beforeCallbacks);
        }
        return Collections.emptyList();
    }

    public List<Runnable> getAfterCallbacks() {
        final ChangeQuickRedirect redirectParams = 支Asm;
        if (redirectParams != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectParams, false, "getAfterCallbacks()", new java.lang.Class[0], java.util.List.class);
            if (proxyResult.isSupported) {
                return (java.util.List)proxyResult.result;
            }
        }

        if (afterCallbacks != null) {
            return Collections.unmodifiableList(afterCallbacks);
        }
        return Collections.emptyList();
    }

    public TaskFlow getOwner() {
        return owner;
    }

    public int getState() {
        final ChangeQuickRedirect redirectParams = 支Asm;
        if (redirectParams != null) {
            final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectParams, false, "getState()", new java.lang.Class[0], int.class);
            if (proxyResult.isSupported) {
                return (int)proxyResult.result;
            }
        }

        // Yields one of the Node.State values, read atomically from the node.
        return _node._state.intValue();
    }
}
