/*
 * Exercises ClientAIManager's module handling, rebuilding the manager from a fresh dependency in
 * each test. The tests cover the debug HTTP listing of installed modules, the md5-gated download
 * and unzip of a module archive, the download callback's outcomes, and the lookup of a saved
 * description through the registry. The download helper records the live threads before starting a
 * download and joins the new ones, so assertions run after the background work.
 */
package com.alipay.iot.middleware.clientaibiz.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientaibiz.BizClientAITest;
import com.alipay.iot.middleware.clientaibiz.ClientAIDependency;
import com.alipay.iot.middleware.clientaibiz.ClientAIManager;
import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.iot.middleware.clientaibiz.base.FileUtil;
import com.alipay.iot.middleware.clientaibiz.api.deps.BootContextConfig;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.AIModuleManager;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.registry.ModuleResourceRegistry;
import com.alipay.iot.middleware.clientaibiz.internalapi.IModuleResourceDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DebugServerTest {

    /** A debug build of the embedding program turns the server on: it lists the installed AI modules over HTTP. */
    @Test
    public void aDebugBuildListsTheInstalledModulesOverHttp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Releasing the instance before creating one makes each test build ClientAIManager from
        // its own dependency instead of reusing one left by an earlier test. Only this test turns
        // the debug server on.
        ClientAIManager.releaseInstance();
        ClientAIManager.createClientAIWithDependency(context, new ClientAIDependency.Builder()
                .setBootContextConfig(new BootContextConfig()).setAppContext(context)
                .enableDebugServer(true).build());
        AIModuleManager.getInstance().installModuleSync("error_detect", 4, "1",
                BizClientAITest.module("class EntryTask(object):\n    pass\n").getPath());

        // The server is reached on loopback at port 8282, path /aimodules, so it must be listening
        // inside the test process by the time the install returns.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8282/aimodules").openConnection();
        assertEquals(200, connection.getResponseCode());
        String answer;
        try (InputStream in = connection.getInputStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONObject reply = JSON.parseObject(answer);
        // The JSON envelope's retCode must be 1000 for this request.
        assertEquals(1000, reply.getIntValue("retCode"));
        // Passing the raw body as the message puts it in the failure output. A single entry must
        // carry both moduleName error_detect and version 4, the module installed just above.
        assertTrue(answer, reply.getJSONObject("data").getJSONArray("modules").stream().anyMatch(m ->
                "error_detect".equals(((JSONObject) m).getString("moduleName")) && ((JSONObject) m).getIntValue("version") == 4));
    }

    /**
     * The debug server's script download unzips the fetched module archive into the Python
     * library folder only when it has the md5 of the module's description.
     */
    @Test
    public void aDownloadedModuleIsUnzippedOnlyWithItsMd5() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ClientAIManager.releaseInstance();
        ClientAIManager.createClientAIWithDependency(context, new ClientAIDependency.Builder()
                .setBootContextConfig(new BootContextConfig()).setAppContext(context).build());
        AIModuleManager manager = AIModuleManager.getInstance();
        File zip = BizClientAITest.module("class EntryTask(object):\n    pass\n");
        ClientAIModuleDescription description = new ClientAIModuleDescription();
        description.moduleId = "error_detect";
        description.version = 5;
        // A file: URI of the local archive, so the download reads it from disk without any
        // network.
        description.location = zip.toURI().toString();
        // The unzip target is named moduleId_version, here error_detect_5, under the manager's
        // Python path.
        File target = new File(manager.getPyPath(), "error_detect_5");

        // A 32-hex-digit value that is not the archive's digest. After this download the target
        // folder must not exist.
        description.md5 = "0123456789abcdef0123456789abcdef";
        download(manager, description, null);
        assertFalse(target.exists());

        // The digest computed by FileUtil from the same zip, so this second attempt passes the
        // check and unzips AIModule.py into the target.
        description.md5 = FileUtil.getMd5(zip);
        download(manager, description, null);
        assertTrue(new File(target, "AIModule.py").isFile());
    }

    /** A module download tells its callback the outcome: a checksum error for a wrong md5, else the unzipped folder. */
    @Test
    public void aModuleDownloadTellsItsCallbackTheOutcome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ClientAIManager.releaseInstance();
        ClientAIManager.createClientAIWithDependency(context, new ClientAIDependency.Builder()
                .setBootContextConfig(new BootContextConfig()).setAppContext(context).build());
        File zip = BizClientAITest.module("class EntryTask(object):\n    pass\n");
        ClientAIModuleDescription description = new ClientAIModuleDescription();
        description.moduleId = "error_detect";
        description.version = 8;
        description.location = zip.toURI().toString();
        // A copy-on-write list, because the callback may run on the download thread while the test
        // thread reads the list.
        List<String> heard = new CopyOnWriteArrayList<>();
        IModuleResourceDownloader.DownloaderCallback callback = new IModuleResourceDownloader.DownloaderCallback() {
            @Override
            public void onStart(ClientAIModuleDescription module) {
            }

            @Override
            public void onProgress(ClientAIModuleDescription module, int downloadSize, int totalSize) {
            }

            @Override
            public void onFinish(ClientAIModuleDescription module, File localPath) {
                heard.add("finish " + new File(localPath, "AIModule.py").isFile());
            }

            @Override
            public void onError(ClientAIModuleDescription module, IModuleResourceDownloader.DownloadResult result) {
                heard.add("error " + result.code);
            }
        };

        description.md5 = "0123456789abcdef0123456789abcdef";
        download(AIModuleManager.getInstance(), description, callback);
        description.md5 = FileUtil.getMd5(zip);
        download(AIModuleManager.getInstance(), description, callback);
        // The list order shows the wrong-md5 error was reported first. "finish true" means the
        // folder passed to onFinish holds AIModule.py. ChecksumError is the string form of the
        // result code.
        assertEquals("[error ChecksumError, finish true]", heard.toString());
    }

    /** The description the debug server saved for a module is what the script download finds by its id and version. */
    @Test
    public void aSavedDescriptionIsFoundByItsIdAndVersion() {
        Context context = RuntimeEnvironment.getApplication();
        ClientAIManager.releaseInstance();
        ClientAIManager.createClientAIWithDependency(context, new ClientAIDependency.Builder()
                .setBootContextConfig(new BootContextConfig()).setAppContext(context).build());
        JSONObject description = JSON.parseObject("{\"componentId\":\"error_detect\",\"moduleId\":\"error_detect\",\"version\":6,"
                + "\"url\":\"http://127.0.0.1/error_detect_6.zip\",\"location\":\"http://127.0.0.1/error_detect_6.zip\","
                + "\"initTime\":\"boot\",\"initMethod\":\"init\",\"md5\":\"0123456789abcdef0123456789abcdef\",\"timeStamp\":\"1700000000\"}");
        // Removes any error_detect_6.json left by an earlier run, so saveJson writes a fresh file.
        new File(AIModuleManager.getInstance().getDescriptionPath(), "error_detect_6.json").delete();
        assertTrue(AIModuleManager.getInstance().saveJson(description));

        // The lookup goes through ModuleResourceRegistry rather than AIModuleManager, showing that
        // the json the manager saved is visible to the registry.
        ClientAIModuleDescription found = ModuleResourceRegistry.getInstance().searchModuleDescription("error_detect", 6);
        assertEquals("http://127.0.0.1/error_detect_6.zip", found.getLocation());
    }

    /** Runs the download and waits for the thread it starts. */
    private static void download(AIModuleManager manager, ClientAIModuleDescription description,
                                 IModuleResourceDownloader.DownloaderCallback callback) throws Exception {
        // A snapshot of all live threads. Any thread seen after the call that was not in it is
        // treated as started by the download.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        manager.downloadModuleFile(description, null, callback);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                // Each new thread is joined for at most 10000 ms. A thread still running after
                // that is not waited for further.
                thread.join(10000);
            }
        }
    }
}
