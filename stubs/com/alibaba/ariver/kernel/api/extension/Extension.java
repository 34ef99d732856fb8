// Stand-in for the mini-program engine's extension contract (not served by any registry): the hooks the program implements.
package com.alibaba.ariver.kernel.api.extension;

/** A plug-in of the engine, told when it is set up and when it is dropped. */
public interface Extension {

    void onInitialized();

    void onFinalized();
}
