/*
 * Robolectric tests of the cache component through LocalService callbacks. Answers keeps only the
 * latest onResult bundle and is reused by other component tests. call() packs string pairs into
 * the request and reads the answer straight back. The first test traces the read protocol: reading
 * an unknown key returns code 0 with the key in "ext" as a request for the value, a repeated read
 * returns 1002 while that value is awaited, a write returns 1000, and a later read returns 1000
 * with the data. The other tests cover expiry and refused requests.
 */
package com.alipay.iot.component.bpaasbox.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.soldetec.api.service.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecCacheComponentTest {
    /** Takes the last answer a component gives. */
    static class Answers extends LocalService {
        /**
         * Volatile so that an answer written from another thread is seen by the test thread. Each
         * answer overwrites the previous one, and the field is null until the first answer
         * arrives.
         */
        volatile Bundle last;

        @Override
        public int onResult(String componentId, Bundle result, String subscribeId) {
            last = result;
            return 0;
        }

        /**
         * Left empty because these tests only watch the answers a component gives.
         */
        @Override
        public void localService(String componentId, Bundle param, String subscribeId, Bundle params) {
        }

        @Override
        public void onDismiss(String componentId, Bundle param, String subscribeId) {
        }
    }

    /**
     * keyValues is read in pairs: ("key", k, "operate", "read") becomes key=k and operate=read. An
     * odd count throws at keyValues[i + 1]. The returned bundle is whatever is latest after the
     * call, so a component that gives no answer leaves an earlier answer, or null, in place.
     */
    private static Bundle call(SoldeTecComponent component, Answers answers, String name, String... keyValues) {
        Bundle param = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            param.putString(keyValues[i], keyValues[i + 1]);
        }
        component.localService(answers, name, param, "sub-1", new Bundle(), null);
        return answers.last;
    }

    /** The manifest's box MetaInfo registers the cache: an unknown key asks for the value, a write fills it, a read returns it. */
    @Test
    public void cacheAsksForAKeyThenKeepsItsValue() {
        SoldeTecComponent cache = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecCacheComponent.COMPONENT_NAME);
        Answers answers = new Answers();
        // nanoTime makes the key unique, so a value left by another test in the same process is
        // never found for it.
        String key = "token-" + System.nanoTime();

        // The first read of a key with no value is not an error: code 0 comes back with the key
        // echoed in "ext", asking the caller to supply the value.
        Bundle first = call(cache, answers, "SoldeTecCache", "key", key, "operate", "read");
        assertEquals(0, first.getBundle("result").getInt("code"));
        assertEquals(key, first.getBundle("result").getString("ext"));
        // The key is already being asked for, so a second read before any write gets 1002 instead
        // of another request.
        assertEquals(1002, call(cache, answers, "SoldeTecCache", "key", key, "operate", "read").getBundle("result").getInt("code"));

        assertEquals(1000, call(cache, answers, "SoldeTecCache", "key", key, "operate", "write", "data", "v1").getBundle("result").getInt("code"));
        Bundle read = call(cache, answers, "SoldeTecCache", "key", key, "operate", "read").getBundle("result");
        assertEquals(1000, read.getInt("code"));
        assertEquals("v1", read.getString("data"));
    }

    /** An expired value is asked for once: reads after that wait for the new value. */
    @Test
    public void expiredValueIsAskedForOnce() throws Exception {
        SoldeTecComponent cache = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecCacheComponent.COMPONENT_NAME);
        Answers answers = new Answers();
        String key = "token-" + System.nanoTime();
        Bundle write = new Bundle();
        write.putString("key", key);
        write.putString("operate", "write");
        write.putString("data", "v1");
        // Together with the 5 ms sleep that follows, this expireTime leaves the value expired
        // before the reads below.
        write.putInt("expireTime", 1);
        cache.localService(answers, "SoldeTecCache", write, "sub-1", new Bundle(), null);
        Thread.sleep(5);

        // Only the first read after expiry gets the code 0 request. The next two get 1002, which
        // shows the expired key is asked for just once.
        assertEquals(0, call(cache, answers, "SoldeTecCache", "key", key, "operate", "read").getBundle("result").getInt("code"));
        assertEquals(1002, call(cache, answers, "SoldeTecCache", "key", key, "operate", "read").getBundle("result").getInt("code"));
        assertEquals(1002, call(cache, answers, "SoldeTecCache", "key", key, "operate", "read").getBundle("result").getInt("code"));
    }

    /** A request for another component, or without key and operation, is refused. */
    @Test
    public void wrongComponentOrMissingParamsAreRefused() {
        SoldeTecComponent cache = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecCacheComponent.COMPONENT_NAME);
        Answers answers = new Answers();
        // A request addressed to another component is refused at the top level: success is false
        // and subCode is E60017.
        Bundle wrong = call(cache, answers, "SoldeTecStorage", "key", "k", "operate", "read");
        assertFalse(wrong.getBoolean("success"));
        assertEquals("E60017", wrong.getString("subCode"));
        // "soldetecCACHE" is not refused by component name; it gets a result code instead. The
        // missing "operate" is what yields 1004.
        assertEquals(1004, call(cache, answers, "soldetecCACHE", "key", "k").getBundle("result").getInt("code"));
    }
}
