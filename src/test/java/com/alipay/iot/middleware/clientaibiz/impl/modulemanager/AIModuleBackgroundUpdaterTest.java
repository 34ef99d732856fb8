package com.alipay.iot.middleware.clientaibiz.impl.modulemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.clientai.api.ClientAI;
import com.alipay.iot.middleware.clientaibiz.api.IModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AIModuleBackgroundUpdaterTest {

    /** ClientAI's start installs the module the program ships in assets (ai_modules/perflevel_downgrade_1.zip); its context answers from it. */
    @Test
    public void theAssetModuleIsInstalledAtStartAndAnswers() throws Exception {
        ClientAI clientAI = (ClientAI) ServiceManager.getInstance().getService2(ClientAI.class.getName());
        AIModuleManager manager = AIModuleManager.getInstance();
        IModuleManager.AIModuleInfo installed = null;
        for (long end = System.currentTimeMillis() + 30000; installed == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            installed = manager.queryInstalledModuleInfo("perflevel_downgrade", 1);
        }
        assertEquals("0", installed.versionName);
        String path = installed.installPath;
        assertTrue(manager.scanAllInstalledModules().stream().anyMatch(m -> path.equals(m.installPath)));

        assertNull(clientAI.query("perflevel_downgrade", "Start", 1, 0, false));
        String result = null;
        for (long end = System.currentTimeMillis() + 30000; result == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            result = clientAI.query("perflevel_downgrade", "GetResult", 1, 0, true);
        }
        assertEquals("-1", result);
    }
}
