/*
 * Represents one vertex of a task-flow graph. It holds the work to run (a Runnable, a join
 * predicate or a switch function, chosen by _handle), mirrored edge lists, and atomic counters
 * that decide readiness and track unfinished sub-work. Edges are added with _precede.
 * _set_up_join_counter reads _dependents and the top of _branchStack, so it must run after both
 * are final. check_after_predecessor_done then consumes that counter one finished predecessor at a
 * time, while decrement_sub_counter carries completion up through _parent links to the Topology.
 */
package com.alipay.zoloz.common.taskflow;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;
import com.alipay.zoloz.common.taskflow.compat.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

    /**
     * Every method except name and setName first reads the static 支Asm field: when it is non-null
     * and PatchProxy reports the call as supported, the proxy's result is returned and the body
     * below is skipped.
     */
    @MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
    public class Node {
        public static ChangeQuickRedirect 支Asm;

        @MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
        public static interface ExecutionType {
            /**
             * These are bit flags tested with & against _execution_type, so one node can carry
             * several at once; for example BRANCH_FORK is 2 and BRANCH_JOIN is 8, so a value of 10
             * marks both.
             */
            static final int BROADCAST_FORK = 0x1;
            static final int BRANCH_FORK = 0x1 << 0x1;
            static final int IN_BRANCH = 0x1 << 0x2;
            static final int BRANCH_JOIN = 0x1 << 0x3;
        }

        @MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
        public static interface State {
            /**
             * These are plain values held in _state and compared by equality, unlike the
             * ExecutionType bit flags.
             */
            static final int INIT = 0;
            static final int RUNNING = 1;
            static final int DONE = 2;
        }

        @MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
        public static class BranchStackElement {
            public static ChangeQuickRedirect 支Asm;

            public final Node _node;

            public BranchStackElement(Node node) {
                _node = node;
            }

            @Override
            public boolean equals(Object o) {
                final ChangeQuickRedirect redirectParams = 支Asm;
                if (redirectParams != null) {
                    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {o}, this, redirectParams, false, "equals(java.lang.Object)", new java.lang.Class[] {java.lang.Object.class}, boolean.class);
                    if (proxyResult.isSupported) {
                        return (boolean)proxyResult.result;
                    }
                }

                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                BranchStackElement that = (BranchStackElement)o;
                // Null-safe: two elements that both wrap null are equal.
                return _node != null ? _node.equals(that._node) : that._node == null;
            }

            @Override
            public int hashCode() {
                final ChangeQuickRedirect redirectParams = 支Asm;
                if (redirectParams != null) {
                    final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectParams, false, "hashCode()", new java.lang.Class[0], int.class);
                    if (proxyResult.isSupported) {
                        return (int)proxyResult.result;
                    }
                }

                return _node != null ? _node.hashCode() : 0;
            }
        }

        @MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
        public static enum handle_t {
            STATIC_WORK,
            CONDITIONAL_SWITCH,
            CONDITIONAL_JOIN,
            CONDITIONAL_JOIN_SWITCH;

            public static ChangeQuickRedirect 支Asm;
        }
 
        /**
         * When _parent is null, decrement_sub_counter reports to _topology instead, so a
         * root-level node needs _topology set before its sub counter can reach zero.
         */
        public Node _parent;
        public Topology _topology;

        public Runnable _static_work_task;
        /**
         * Receives a finished predecessor's name and returns whether that predecessor counts
         * toward this join; it is consulted only for the two conditional-join handles.
         */
        public Function<String, Boolean> _conditional_join_task;
        public Function<Void, Integer> _conditional_switch_task;

        /**
         * _precede keeps these two lists as mirror images, and the size of _dependents becomes the
         * join count for ordinary nodes.
         */
        public List<Node> _successors = new ArrayList<>();
        public List<Node> _dependents = new ArrayList<>();
        /**
         * The top of the stack is the innermost enclosing fork; _set_up_join_counter peeks it for
         * BRANCH_JOIN nodes, so the stack must not be empty there.
         */
        public Stack<BranchStackElement> _branchStack = new Stack<>();

        public int _execution_type = 0;
        public String name;

        public final AtomicInteger _state = new AtomicInteger(State.INIT);
        /**
         * Used as a spin lock, so that only one thread at a time runs the state check, the
         * predicate and the decrement of a conditional join.
         */
        public final AtomicBoolean _is_checking_pred = new AtomicBoolean(false);
        /**
         * Holds the number of accepted predecessor completions still awaited; the caller that
         * brings it to 0 is the one that releases this node.
         */
        public final AtomicInteger _join_counter = new AtomicInteger(0);
        /**
         * Counts outstanding sub-work; reaching exactly zero propagates one completion upward.
         */
        public final AtomicInteger _sub_counter = new AtomicInteger(0);

        public handle_t _handle;

        /**
         * Returns a copy, so callers can push or pop without touching this node's own stack. A
         * BRANCH_JOIN node drops the top entry: a stack [A, B] yields [A]. An empty stack on such
         * a node throws EmptyStackException from pop.
         */
        public Stack<BranchStackElement> _get_inherit_branch_stack() {
            final ChangeQuickRedirect redirectParams = 支Asm;
            if (redirectParams != null) {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectParams, false, "_get_inherit_branch_stack()", new java.lang.Class[0], java.util.Stack.class);
                if (proxyResult.isSupported) {
                    return (java.util.Stack)proxyResult.result;
                }
            }

            Stack<BranchStackElement> copy = new Stack<>();
            copy.addAll(_branchStack);
            if ((_execution_type & ExecutionType.BRANCH_JOIN) != 0) {
                copy.pop();
            }
            return copy;
        }

        /**
         * Despite the parameter name, this tests exact equality with one State value, not a bit.
         */
        public boolean _has_state(int flag) {
            final ChangeQuickRedirect redirectParams = 支Asm;
            if (redirectParams != null) {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {new Integer(flag)}, this, redirectParams, false, "_has_state(int)", new java.lang.Class[] {int.class}, boolean.class);
                if (proxyResult.isSupported) {
                    return (boolean)proxyResult.result;
                }
            }

            return _state.get() == flag;
        }

        public void _precede(Node other) {
            final ChangeQuickRedirect redirectParams = 支Asm;
            if (redirectParams != null && PatchProxy.proxy(new Object[] {other}, this, redirectParams, false, "_precede(com.alipay.zoloz.common.taskflow.Node)", new java.lang.Class[] {com.alipay.zoloz.common.taskflow.Node.class}, void.class).isSupported) {
                return;
            }

            // Both directions are recorded so the edge can be walked from either end; a repeated
            // call adds duplicate entries, which the join counter then counts twice.
            _successors.add(other);
            other._dependents.add(this);
        }

        public void _set_state(int flag) {
            final ChangeQuickRedirect redirectParams = 支Asm;
            if (redirectParams != null && PatchProxy.proxy(new Object[] {new Integer(flag)}, this, redirectParams, false, "_set_state(int)", new java.lang.Class[] {int.class}, void.class).isSupported) {
                return;
            }

            _state.set(flag);
        }

        public void _set_up_join_counter() {
            final ChangeQuickRedirect redirectParams = 支Asm;
            if (redirectParams != null && PatchProxy.proxy(new Object[0], this, redirectParams, false, "_set_up_join_counter()", new java.lang.Class[0], void.class).isSupported) {
                return;
            }

            // A conditional join waits for one accepted predecessor, whatever its dependent count.
            if (_handle == handle_t.CONDITIONAL_JOIN || _handle == handle_t.CONDITIONAL_JOIN_SWITCH) {
                _join_counter.set(1);
                return;
            }

            // For a branch join, the innermost fork decides: a broadcast fork gives 3 for a join
            // with 3 dependents, while a branch fork gives 1, so the first arrival releases it.
            if ((_execution_type & ExecutionType.BRANCH_JOIN) != 0) {
                Node b_upstream = _branchStack.peek()._node;
                if ((b_upstream._execution_type & ExecutionType.BROADCAST_FORK) != 0) {
                    _join_counter.set(_dependents.size());
                } else if ((b_upstream._execution_type & ExecutionType.BRANCH_FORK) != 0) {
                    _join_counter.set(1);
                } else {
                    // The top node carries neither fork flag, so no count can be derived.
                    throw new IllegalStateException("missing branch fork type for node " + name);
                }
            } else {
                // An ordinary node waits for every dependent; with no dependents the counter
                // starts at 0.
                _join_counter.set(_dependents.size());
            }
        }

        public final int decrement_join_counter() {
            final ChangeQuickRedirect redirectParams = 支Asm;
            if (redirectParams != null) {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectParams, false, "decrement_join_counter()", new java.lang.Class[0], int.class);
                if (proxyResult.isSupported) {
                    return (int)proxyResult.result;
                }
            }

            // The atomic decrement gives each concurrent caller a distinct result, so exactly one
            // of them sees 0.
            int counter = _join_counter.addAndGet(-1);
            ComLog.d("decrement join counter " + name + " " + counter);
            return counter;
        }

        public boolean check_after_predecessor_done(Node pred_node) {
            final ChangeQuickRedirect redirectParams = 支Asm;
            if (redirectParams != null) {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {pred_node}, this, redirectParams, false, "check_after_predecessor_done(com.alipay.zoloz.common.taskflow.Node)", new java.lang.Class[] {com.alipay.zoloz.common.taskflow.Node.class}, boolean.class);
                if (proxyResult.isSupported) {
                    return (boolean)proxyResult.result;
                }
            }

            // Static and switch nodes count every finished predecessor; conditional joins first
            // filter the predecessor through _conditional_join_task.
            switch (_handle) {
                case STATIC_WORK:
                case CONDITIONAL_SWITCH:
                    return decrement_join_counter() == 0;

                case CONDITIONAL_JOIN:
                case CONDITIONAL_JOIN_SWITCH:
                    // Busy-waits, yielding, until this thread flips the flag from false to true
                    // and so owns the check.
                    while(!_is_checking_pred.compareAndSet(false, true)) {
                        Thread.yield();
                    }
                    boolean result = false;
                    try {
                        // Once the node has left INIT, later predecessors are ignored and never
                        // decrement the counter.
                        if (_state.get() != State.INIT) {
                            ComLog.d(
                                "...check join task " + name + " failed, state " + _state.get());
                            return false;
                        }
                        // A predecessor rejected by the predicate leaves the counter unchanged;
                        // with a counter of 1, the first accepted one returns true.
                        if (_conditional_join_task.apply(pred_node.name)) {
                            result = decrement_join_counter() == 0;
                            ComLog.d("...check join task " + name + " result " + result);
                            return result;
                        }
                        return false;
                    } finally {
                        // The flag is released on every exit path, including the early returns and
                        // any exception thrown by the predicate.
                        _is_checking_pred.set(false);
                    }

                default: throw new IllegalStateException("unknown handle type " + _handle);
            }
        }

        public int num_successors() {
            final ChangeQuickRedirect redirectParams = 支Asm;
            if (redirectParams != null) {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectParams, false, "num_successors()", new java.lang.Class[0], int.class);
                if (proxyResult.isSupported) {
                    return (int)proxyResult.result;
                }
            }

            return _successors.size();
        }

        public int num_dependents() {
            final ChangeQuickRedirect redirectParams = 支Asm;
            if (redirectParams != null) {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectParams, false, "num_dependents()", new java.lang.Class[0], int.class);
                if (proxyResult.isSupported) {
                    return (int)proxyResult.result;
                }
            }

            return _dependents.size();
        }


        /* @return counter state after decrement */
        public int decrement_sub_counter(int number) {
            // Subtracts number; only a result of exactly 0 passes one completion upward. For
            // example, with a count of 2, calling decrement_sub_counter(2) gives 0 and then calls
            // _parent.decrement_sub_counter(1). Nonzero results, negative ones included, are
            // returned without propagating.
            final ChangeQuickRedirect redirectParams = 支Asm;
            if (redirectParams != null) {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {new Integer(number)}, this, redirectParams, false, "decrement_sub_counter(int)", new java.lang.Class[] {
                    int.class
                }, int.class);
                if (proxyResult.isSupported) {
                    return (int)proxyResult.result;
                }
            }

            int state = _sub_counter.addAndGet(-1 * number);
            ComLog.d("decrement sub counter " + name + " " + state);
            if (state != 0)
                return state;
 
            if (_parent != null) {
                // The recursion lets a parent finish once all its children have reported, so
                // completion cascades up the hierarchy.
                _parent.decrement_sub_counter(1);
            } else {
                // A 0 from the topology means all of its top-level work is finished; here that is
                // only logged.
                if (_topology.decrement_sub_counter(1) == 0) {
                   ComLog.d("topology execution done");
                }
            }

            return state;
        }

        public int increment_sub_counter(int number) {
            final ChangeQuickRedirect redirectParams = 支Asm;
            if (redirectParams != null) {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {new Integer(number)}, this, redirectParams, false, "increment_sub_counter(int)", new java.lang.Class[] {
                    int.class
                }, int.class);
                if (proxyResult.isSupported) {
                    return (int)proxyResult.result;
                }
            }

            // Adjusts only this node; parents and the topology are not incremented, unlike the
            // decrement path.
            int state = _sub_counter.addAndGet(number);
            ComLog.d("increment sub counter " + name + " " + state);
            return state;
        }

        public String name() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            final ChangeQuickRedirect redirectParams = 支Asm;
            if (redirectParams != null) {
                final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectParams, false, "toString()", new java.lang.Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String)proxyResult.result;
                }
            }

            // Only the handle and the name are printed; counters, state and edges are left out.
            return "Node{" +
                "_handle=" + _handle +
                ", name='" + name + '\'' +
                '}';
        }
    }
