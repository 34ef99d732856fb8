/*
 * Tests ClientAI taken from the service registry. Modules are zipped Python packages installed
 * with AIModuleManager; queries and AI contexts run that module's EntryTask methods. Two tests
 * install a module and check what it returns. The other two check, without any module, how
 * interceptors decide and how a wrapped method's exception is passed on.
 */
package com.alipay.iot.middleware.clientaibiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.clientai.api.ClientAI;
import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.iot.middleware.clientai.api.IClientAIOperationInterceptor;
import com.alipay.iot.middleware.clientai.api.IClientAIOperationInterceptor.ClientAIAction;
import com.alipay.iot.middleware.clientai.api.ManagedMethod;
import com.alipay.iot.middleware.clientaibiz.api.IModuleManager;
import com.alipay.iot.middleware.clientaibiz.api.operations.InterceptOriginalOperation;
import com.alipay.iot.middleware.clientaibiz.impl.NoopAIContext;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.AIModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BizClientAITest {

    /** Writes an AI module: a Python package whose AIModule holds the EntryTask class. */
    public static File module(String entryTask) throws Exception {
        // A fresh temp file for each call, which is not deleted afterwards.
        File zip = File.createTempFile("ai_module", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("__init__.py"));
            // Opening the second entry closes the first, leaving __init__.py empty, which is
            // enough to mark the package.
            out.putNextEntry(new ZipEntry("AIModule.py"));
            out.write(entryTask.getBytes(StandardCharsets.UTF_8));
        }
        return zip;
    }

    /** The registry's ClientAI runs a context's query in its installed module and caches the answer. */
    @Test
    public void aContextQueryRunsInItsModule() throws Exception {
        ClientAI clientAI = (ClientAI) ServiceManager.getInstance().getService2(ClientAI.class.getName());
        File zip = module("class EntryTask(object):\n"
                + "    def queryInfo(self, method):\n"
                + "        return 'level-2 after ' + method\n");
        // Installs the module under the name the queries use, at version 3, and requires Success
        // before querying.
        assertEquals(IModuleManager.ModuleInstallResult.Success,
                AIModuleManager.getInstance().installModuleSync("perflevel_downgrade", 3, "1", zip.getPath()));

        // The first query, sent with a final argument of false, returns null. Its answer arrives
        // later and is cached.
        assertNull(clientAI.query("perflevel_downgrade", "Start", 3, 0, false));
        String result = null;
        // Polls every 20 ms for up to 30 s until the cached answer appears.
        for (long end = System.currentTimeMillis() + 30000; result == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            result = clientAI.query("perflevel_downgrade", "GetResult", 3, 0, true);
        }
        // queryInfo("Start") gives 'level-2 after ' + 'Start', so this value is the answer to the
        // first query.
        assertEquals("level-2 after Start", result);

        // A context name with no installed module gives a NoopAIContext rather than null or an
        // error.
        assertTrue(clientAI.createAIContext("no_such_context", 1) instanceof NoopAIContext);
    }

    /** A context hands a plain operation result to its module and answers with the operations the module returns. */
    @Test
    public void aPlainResultReachesTheModuleAfterTheOperation() throws Exception {
        ClientAI clientAI = (ClientAI) ServiceManager.getInstance().getService2(ClientAI.class.getName());
        // The module returns an intercept operation only when the result it receives parses to
        // {'result': 'paid'}, and an empty list otherwise.
        File zip = module("import json\n"
                + "class EntryTask(object):\n"
                + "    def afterOperation(self, name, result):\n"
                + "        ops = [{'type': 'InterceptOriginalOperation'}] if json.loads(result) == {'result': 'paid'} else []\n"
                + "        return json.dumps({'retCode': 0, 'data': {'operations': ops}})\n");
        assertEquals(IModuleManager.ModuleInstallResult.Success,
                AIModuleManager.getInstance().installModuleSync("error_detect", 7, "1", zip.getPath()));

        IClientAIContext context = clientAI.createAIContext("error_detect", 7);
        // Passing the plain "paid" yields the intercept, so the context wrapped it as
        // {"result":"paid"} before handing it to the module.
        assertEquals(Collections.singletonList(InterceptOriginalOperation.Interception), context.afterOperation("pay", "paid"));
    }

    /** An interceptor with no decision of its own leaves an AI operation to its parent, and with none accepts it. */
    @Test
    public void anInterceptorLeavesTheOperationToItsParent() {
        IClientAIOperationInterceptor rejecting = new IClientAIOperationInterceptor("reject") {
            @Override
            public ClientAIAction onInterceptAIOperation(Object userData, IClientAIOperation op) {
                return ClientAIAction.Reject;
            }
        };
        // The child does not override the decision, so its parent's Reject is returned. Null user
        // data and a null operation are accepted here.
        assertEquals(ClientAIAction.Reject, new IClientAIOperationInterceptor("child", rejecting) {}.onInterceptAIOperation(null, null));
        // With no parent and no override, the answer is Accept.
        assertEquals(ClientAIAction.Accept, new IClientAIOperationInterceptor("alone") {}.onInterceptAIOperation(null, null));
    }

    /** A till whose pay the AI rules manage. */
    public interface Till {
        /**
         * The annotation marks pay as the "pay" operation for the AI rules.
         */
        @ManagedMethod(operateType = "pay")
        int pay(int cents);
    }

    /** A wrapped object's managed method that fails hands its exception to the caller, as an unmanaged one does. */
    @Test
    public void aManagedMethodsFailureReachesItsCaller() {
        ClientAI clientAI = (ClientAI) ServiceManager.getInstance().getService2(ClientAI.class.getName());
        // Wrapped with a no-op context and a null third argument.
        Till till = clientAI.wrap(new Till() {
            @Override
            public int pay(int cents) {
                throw new IllegalStateException("declined " + cents);
            }
        }, new NoopAIContext(), null);
        try {
            till.pay(5);
            fail("the failure was dropped");
        } catch (IllegalStateException e) {
            // The caller gets the original exception type and message, not a wrapper.
            assertEquals("declined 5", e.getMessage());
        }
    }
}
