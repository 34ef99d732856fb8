/*
 * Checks that the network-query callback reports a low network level only after a
 * clientai_pelsafen module is installed and the AI context is started. Before the install the
 * query answers false. The installed Python module's queryInfo returns 'True' only when the method
 * is 'Start'. The test then polls until the callback reflects that answer.
 */
package com.alipay.iot.middleware.clientaibiz.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.clientai.api.NetworkQueryCallback;
import com.alipay.iot.middleware.clientaibiz.BizClientAITest;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.AIModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkQueryCallbackImplTest {

    /** The low-network answer is the latest clientai_pelsafen module's, once its context was started. */
    @Test
    public void lowNetworkLevelComesFromTheStartedModule() throws Exception {
        // Looked up by class name in the service registry, so the test gets whichever
        // implementation the program registered, not one it builds itself.
        NetworkQueryCallback callback = (NetworkQueryCallback) ServiceManager.getInstance()
                .getService2(NetworkQueryCallback.class.getName());
        assertFalse(callback.queryLowNetworkLevel());
        AIModuleManager.getInstance().installModuleSync("clientai_pelsafen", 2, "1", BizClientAITest.module(
                "class EntryTask(object):\n"
                        + "    def queryInfo(self, method):\n"
                        + "        return 'True' if method == 'Start' else 'False'\n").getPath());

        callback.startAIContext();
        boolean low = false;
        // Polls every 20 ms for at most 30000 ms, because the answer may change only some time
        // after startAIContext returns. The loop stops at the first true, and the assertion fails
        // if true never came.
        for (long end = System.currentTimeMillis() + 30000; !low && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            low = callback.queryLowNetworkLevel();
        }
        assertTrue(low);
    }
}
