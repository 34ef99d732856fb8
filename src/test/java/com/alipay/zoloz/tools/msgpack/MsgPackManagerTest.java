/*
 * Initialises the MsgPackManager singleton with dictionary version 1. It checks that packed JSON
 * is recognised as packed data, is shorter than its text and unpacks to an equal JSON object. It
 * then checks a patch between two JSON documents: the patch carries request id 7 and, applied to
 * the source, restores the target.
 */
package com.alipay.zoloz.tools.msgpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsgPackManagerTest {
    private static final String JSON_A = "{\"method\":\"showPage\",\"params\":{\"page\":\"result\",\"amount\":\"12.30\",\"items\":[1,2,3]},\"extra\":null}";

    @Test
    public void packsWithTheAssetDictionaryAndRestoresJsonAndPatches() throws Exception {
        MsgPackManager manager = MsgPackManager.getInstance();
        // The target version is set before init().
        manager.setTargetDictionaryVersion((short) 1);
        assertTrue(manager.init(RuntimeEnvironment.getApplication()));

        byte[] packed = manager.packJsonData(JSON_A);
        assertTrue(Packet.isPackData(packed));
        // dictionary words travel as indexes, so the packed form is shorter than the text
        assertTrue(packed.length < JSON_A.length());
        // Parsed objects are compared so that key order and spacing in the restored text do not
        // matter.
        assertEquals(JSON.parseObject(JSON_A), JSON.parseObject(manager.unpackJsonData(packed)));

        StringBuilder big = new StringBuilder("{\"method\":\"showPage\",\"params\":{\"lines\":[");
        for (int i = 0; i < 80; i++) {
            big.append(i == 0 ? "" : ",").append("\"line ").append(i).append('"');
        }
        String src = big + "]}}";
        String dest = src.replace("line 42", "line 4242");
        byte[] patch = manager.packBsPatchData(dest, 7L, src);
        assertEquals(Long.valueOf(7L), manager.getRequestId(patch));
        // Unpacking needs the same source the patch was built against.
        assertEquals(JSON.parseObject(dest), JSON.parseObject(manager.unpackBsPatchData(patch, src)));

        assertFalse(Packet.isPackData("plain".getBytes()));
        // An empty object still packs to a non-null result.
        assertNotNull(manager.packJsonData("{}"));
    }
}
