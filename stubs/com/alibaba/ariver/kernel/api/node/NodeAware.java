// Stand-in for the mini-program engine's node binding (not served by any registry): the members the program implements.
package com.alibaba.ariver.kernel.api.node;

import java.lang.ref.WeakReference;

/** An extension that is told which node (page or app) it works for. */
public interface NodeAware<T> {

    void setNode(WeakReference<T> node);

    Class<T> getNodeType();
}
