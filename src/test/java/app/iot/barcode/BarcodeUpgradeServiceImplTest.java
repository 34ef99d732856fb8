/*
 * Tests the barcode database upgrade: a JSON upgrade file is imported with the key pushed in the
 * bundle, the result is acknowledged through the upgrade callback, and the imported codes are then
 * served by the offline barcode service. startOnTerminal clears the static singletons of the
 * barcode manager, the key manager binder and both stores, so each test starts as a fresh process.
 * It then waits until the manager is initialised. writeUpgradeFile wraps each code twice, with the
 * key store's seal inside and AES under the pushed key outside. Each test passes a Bundle from
 * bundle() to upgradeBarcodeDatabase and waits in await for the acknowledgement Bundle.
 */
package app.iot.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.util.Base64;
import android.util.Pair;

import app.barcode.BarcodeItemStore;
import app.barcode.BarcodeMiscStore;
import app.barcode.OfflineBarcodeManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.dtx.dtxkeymanager.DtxKeyManagerProxy;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.barcode.BarcodeUpgradeService;
import com.alipay.iot.scanfaceservice.api.barcode.OfflineBarcodeService;
import com.ant.RetailerService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RetailerService.ShadowRetailerServiceManager.class)
public class BarcodeUpgradeServiceImplTest {
    private static final String UID = "2088000000000007";
    /**
     * Sixteen ASCII characters make a 16-byte AES-128 key. The refused-key test passes only the
     * first 15 characters, a length AES does not accept.
     */
    private static final String KEY = "0123456789abcdef";

    /** A downloaded barcode file is imported (its codes opened with the pushed key), acknowledged with the new version, and its codes are then served. */
    @Test
    public void upgradeFileIsImportedAndAcknowledged() throws Exception {
        BarcodeUpgradeService upgrade = startOnTerminal();
        AtomicReference<Bundle> ack = new AtomicReference<>();
        // The callback stores the acknowledgement Bundle, and await polls until it is set.
        upgrade.setUpgradeCallback(ack::set);

        upgrade.upgradeBarcodeDatabase(RuntimeEnvironment.getApplication(), bundle(writeUpgradeFile(KEY, RetailerService.INSTANCE.seal("28" + UID)), KEY));
        Bundle result = await(ack);
        assertTrue(result.getBoolean("success"));
        assertEquals("v7", result.getString("barcodeVersion"));
        assertEquals("rec-7", result.getString("barcode_record_id"));

        // The query returns the barcode as first and the face token as second, both as written in
        // the file's code once unwrapped.
        Pair<String, String> found = ServiceManager.getInstance().getService(OfflineBarcodeService.class).queryBarcodeFtoken(UID, null);
        assertEquals("28" + UID, found.first);
        assertEquals("ft-" + UID, found.second);
    }

    /** A pushed key that is no AES key is refused before the file is read. */
    @Test
    public void keyOfAnotherLengthIsRefused() throws Exception {
        BarcodeUpgradeService upgrade = startOnTerminal();
        AtomicReference<Bundle> ack = new AtomicReference<>();
        upgrade.setUpgradeCallback(ack::set);

        upgrade.upgradeBarcodeDatabase(RuntimeEnvironment.getApplication(), bundle(writeUpgradeFile(KEY, RetailerService.INSTANCE.seal("28" + UID)), "0123456789abcde"));
        assertFalse(await(ack).getBoolean("success"));
    }

    /** A code the terminal's key store cannot open is kept but not served (ret 3, decode failed). */
    @Test
    public void codeTheKeyStoreCannotOpenIsNotServed() throws Exception {
        BarcodeUpgradeService upgrade = startOnTerminal();
        AtomicReference<Bundle> ack = new AtomicReference<>();
        upgrade.setUpgradeCallback(ack::set);

        upgrade.upgradeBarcodeDatabase(RuntimeEnvironment.getApplication(), bundle(writeUpgradeFile(KEY, "not-a-sealed-code"), KEY));
        assertTrue(await(ack).getBoolean("success"));
        Map<String, String> debug = new HashMap<>();
        Pair<String, String> found = ServiceManager.getInstance().getService(OfflineBarcodeService.class).queryBarcodeFtoken(UID, debug);
        // The code stays in the store, but the query answers empty strings for both parts and puts
        // the reason in the debug map.
        assertEquals("", found.first);
        assertEquals("", found.second);
        assertEquals("3", debug.get("queryBarcodeRet"));
    }

    /** A fresh process on a terminal with the key store and a system version that has the barcode heartbeat. */
    private static BarcodeUpgradeService startOnTerminal() throws Exception {
        // Clearing the static singletons before getInstance makes the manager, key manager and
        // stores rebuild from scratch, so one test's data doesn't reach the next.
        OfflineBarcodeManager.instance = null;
        DtxKeyManagerProxy.remoteBinder = null;
        BarcodeItemStore.instance = null;
        BarcodeMiscStore.instance = null;
        ShadowSystemProperties.override("ro.alipayiot.build.version", "2.7.12");
        OfflineBarcodeManager manager = OfflineBarcodeManager.getInstance(RuntimeEnvironment.getApplication());
        // Waits, up to 500 checks 20 ms apart, for the manager to be both available and
        // initialised; only initialised is asserted.
        for (int i = 0; i < 500 && !(manager.available && manager.initialized); i++) {
            Thread.sleep(20);
        }
        assertTrue(manager.initialized);
        return ServiceManager.getInstance().getService(BarcodeUpgradeService.class);
    }

    private static Bundle await(AtomicReference<Bundle> ack) throws InterruptedException {
        for (int i = 0; i < 500 && ack.get() == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(ack.get());
        return ack.get();
    }

    private static Bundle bundle(String path, String key) {
        Bundle bundle = new Bundle();
        // Source v6 and target v7 match the version block in the written file. The acknowledgement
        // returns v7 and echoes the record id.
        bundle.putString("barcode_source_version", "v6");
        bundle.putString("barcode_target_version", "v7");
        bundle.putString("barcode_decrypt_key", key);
        bundle.putString("barcode_record_id", "rec-7");
        bundle.putString("barcode_upgrade_file_path", path);
        return bundle;
    }

    private static String writeUpgradeFile(String key, String sealed) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES/CBC with PKCS5 padding and a fixed 16-byte IV. The importer must decrypt with the
        // same key and IV for the first test's code to come out intact.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec("4306020520119888".getBytes(StandardCharsets.US_ASCII)));
        JSONObject code = new JSONObject();
        code.put("userId", UID);
        code.put("ftoken", "ft-" + UID);
        code.put("barCodeStartTime", System.currentTimeMillis());
        code.put("barCodeExpireTime", System.currentTimeMillis() + 3600_000L);
        // The sealed text is AES-encrypted, then Base64-encoded without line breaks into barCode.
        code.put("barCode", Base64.encodeToString(cipher.doFinal(sealed.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        JSONObject insert = new JSONObject();
        insert.put("action", "insert");
        // One insert action holds this one code; the file object then combines the version block
        // and the action list.
        insert.put("barCodes", new JSONArray().fluentAdd(code));
        JSONObject version = new JSONObject();
        version.put("sourceVersion", "v6");
        version.put("targetVersion", "v7");
        JSONObject file = new JSONObject();
        file.put("version", version);
        file.put("actions", new JSONArray().fluentAdd(insert));
        Application app = RuntimeEnvironment.getApplication();
        // Written to the app's files dir under the same name each time, replacing any earlier
        // file; its path goes into the bundle.
        File out = new File(app.getFilesDir(), "barcode_upgrade.json");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            stream.write(file.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        return out.getPath();
    }
}
