/*
 * Checks that the perf-stat dump broadcast writes one node of the shared perf tree to a file. The
 * test gets the PerfStatService from the ServiceManager registry and records a counter under
 * dump_check/lottie. It then sends the dump intent with the node path and the output file, and
 * idles the main looper so the receiver runs. Finally it reads the file back and compares it with
 * the node's own JSON.
 */
package com.alipay.zoloz.middleware.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.zoloz.middleware.health.api.PerfStat;
import com.alipay.zoloz.middleware.health.api.PerfStatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PerfStatReceiverTest {

    /** The dump broadcast writes the registry's perf node at the given path into the given file. */
    @Test
    public void dumpBroadcastWritesTheNodeAtThePath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PerfStatService service = (PerfStatService) ServiceManager.getInstance().getService2("com.alipay.zoloz.middleware.health.api.PerfStatService");
        // updateValue is given the path without a leading slash, while findNodeByPath is given
        // "/dump_check/lottie"; the "count" assertion at the end fails unless both reach the same
        // node.
        service.getPerfRoot().updateValue("dump_check/lottie", "count", 3);
        PerfStat node = service.getPerfRoot().findNodeByPath("/dump_check/lottie");
        File out = new File(context.getCacheDir(), "perf-dump.json");

        // setPackage limits delivery to this app's own receivers; the "path" extra picks the node
        // to dump and the "out" extra names the file to write.
        context.sendBroadcast(new Intent("com.alipay.zoloz.middleware.health.PerfStatReceiver.dump")
                .setPackage(context.getPackageName()).putExtra("path", "/dump_check/lottie").putExtra("out", out.getPath()));
        // Robolectric delivers the broadcast on the main looper, so without this idle the receiver
        // would not have run and the file would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();

        String json = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // Equality with toJsonString ties the file to the node's exact serialisation; the contains
        // check makes sure the recorded counter is really in it, not just two matching empty
        // dumps.
        assertEquals(node.toJsonString(), json);
        assertTrue(json, json.contains("count"));
    }
}
