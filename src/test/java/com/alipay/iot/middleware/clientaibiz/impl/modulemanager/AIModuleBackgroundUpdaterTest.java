/*
 * Covers two parts of module installation. ClientAI's startup installs the perflevel_downgrade
 * module from the assets and answers queries from it. The URL downloader accepts a file whose
 * expected md5 has a leading zero. The first test polls, because installation and the context
 * answer arrive after startup. The second test runs the downloader on the main looper and idles
 * that looper so the download finishes before the assertion.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.clientai.api.ClientAI;
import com.alipay.iot.middleware.clientaibiz.api.IModuleManager;
import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.downloader.UrlResourceDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AIModuleBackgroundUpdaterTest {

    /** ClientAI's start installs the module the program ships in assets (ai_modules/perflevel_downgrade_1.zip); its context answers from it. */
    @Test
    public void theAssetModuleIsInstalledAtStartAndAnswers() throws Exception {
        // Taken from the service registry. The poll below waits for the version 1 install to
        // appear rather than assuming it is already done.
        ClientAI clientAI = (ClientAI) ServiceManager.getInstance().getService2(ClientAI.class.getName());
        AIModuleManager manager = AIModuleManager.getInstance();
        IModuleManager.AIModuleInfo installed = null;
        // Checks every 20 ms for up to 30000 ms whether version 1 is installed. If it never
        // appears, installed stays null.
        for (long end = System.currentTimeMillis() + 30000; installed == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            installed = manager.queryInstalledModuleInfo("perflevel_downgrade", 1);
        }
        assertEquals("0", installed.versionName);
        String path = installed.installPath;
        // The path from the single-module query must also appear in the full scan, so both views
        // of the installed modules agree.
        assertTrue(manager.scanAllInstalledModules().stream().anyMatch(m -> path.equals(m.installPath)));

        // The Start query must return null, while the GetResult query below is polled until it
        // returns something, which must be "-1".
        assertNull(clientAI.query("perflevel_downgrade", "Start", 1, 0, false));
        String result = null;
        for (long end = System.currentTimeMillis() + 30000; result == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            result = clientAI.query("perflevel_downgrade", "GetResult", 1, 0, true);
        }
        assertEquals("-1", result);
    }

    /** A module fetched from a URL passes the md5 check when its md5 begins with a zero digit. */
    @Test
    public void aUrlModuleWhoseMd5BeginsWithZeroIsDownloaded() throws Exception {
        File source = File.createTempFile("ai_module", ".zip");
        Files.write(source.toPath(), "a".getBytes(StandardCharsets.US_ASCII));
        ClientAIModuleDescription description = new ClientAIModuleDescription();
        description.setLocationType(ClientAIModuleDescription.ResourceLocationType.URL);
        description.setLocation(source.toURI().toURL().toString());
        // The expected md5 starts with a zero digit. A digest formatted without zero padding would
        // be 31 characters long and would not match this 32-character value.
        description.setMd5("0cc175b9c0f1b6a831c399e269772661");
        UrlResourceDownloader downloader = new UrlResourceDownloader();
        downloader.init(RuntimeEnvironment.getApplication(), Looper.getMainLooper());
        // A sibling path with a .module suffix, so the downloaded copy lands apart from the source
        // file.
        File target = new File(source.getPath() + ".module");
        downloader.downloadModuleFile(description, target, null);
        // Runs the tasks queued on the main looper, so the download result is handled before the
        // file check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(target.isFile());
    }
}
