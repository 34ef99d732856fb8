/*
 * Holds the state of one TaskFlow run: the flow, the list of source nodes filled during setup, and
 * an atomic counter whose arrival at zero runs the completion callback. The executor sets the
 * counter to the number of sources. decrement_sub_counter lowers it and fires onComplete when it
 * lands on zero.
 */
package com.alipay.zoloz.common.taskflow;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;
import com.alipay.zoloz.common.taskflow.compat.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class Topology {
    public static ChangeQuickRedirect patchRedirect;
    public TaskFlow _taskFlow;
    /**
     * Filled by TaskFlowExecutor._set_up_graph and exposed read-only by _get_sources.
     */
    public List<Node> _sources = new ArrayList<Node>();
    public AtomicInteger _sub_counter = new AtomicInteger(0);
    public final Function<Void, Void> onComplete;

    /**
     * A null callback makes onComplete a no-op that returns null.
     */
    public Topology(final TaskFlow n, final Runnable callback) {
        _taskFlow = n;
        onComplete = new Function<Void, Void>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public Void apply(Void aVoid) {
                if(null != patchRedirect) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ aVoid }, this, patchRedirect, false, "apply(java.lang.Void)", new Class[]{Void.class}, Void.class);
                    if(proxyResult.isSupported) {
                        return (Void)proxyResult.result;
                    }
                }
                if (callback != null)
                    callback.run();
                return null;
            }
        };
    }

    public List<Node> _get_sources() {
        if(null != patchRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "_get_sources()", new Class[0], List.class);
            if(proxyResult.isSupported) {
                return (List)proxyResult.result;
            }
        }
        // A read-only view backed by _sources, so later changes to the list show through it.
        return Collections.unmodifiableList(_sources);
    }

    /**
     * Subtracts N atomically and fires onComplete, on the calling thread, only when the result is
     * exactly 0. With the counter at 2, decrement_sub_counter(1) leaves 1 and does nothing, and a
     * second call leaves 0 and runs the callback. A result below zero does not fire it.
     */
    public int decrement_sub_counter(int N) {
        if(null != patchRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ new Integer(N) }, this, patchRedirect, false, "decrement_sub_counter(int)", new Class[]{int.class}, Integer.TYPE);
            if(proxyResult.isSupported) {
                return (Integer)proxyResult.result;
            }
        }
        int ret = _sub_counter.addAndGet(-1 * N);
        ComLog.d("topology decrement_sub_counter to "+ret);
        if (ret == 0)
            onComplete.apply(null);

        return ret;
    }
}
