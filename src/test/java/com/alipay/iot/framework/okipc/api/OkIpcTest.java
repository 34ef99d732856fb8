/*
 * Exercises okipc calls over the app's content provider channel. One test registers a server class
 * by interface name and calls it through a dynamic proxy. The other builds Call objects by hand
 * against a lookup server whose futures either fail before returning or are handed to a static
 * queue, where the test fails them later. A helper pumps the main looper until each returned
 * future is done, then the test reads its success flag and sub code.
 */
package com.alipay.iot.framework.okipc.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.iot.framework.okipc.api.annotation.OkIpcMethod;
import com.alipay.iot.framework.okipc.api.channel.IpcFuture;
import com.alipay.iot.framework.okipc.api.channel.IpcServerFuture;
import com.alipay.iot.framework.okipc.api.channel.impl.ContentProviderIpcChannel;
import com.alipay.iot.framework.okipc.api.protocol.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OkIpcTest {

    public interface Greeter {
        String greet(String name, int times);
    }

    public static class GreeterServer implements Greeter {
        @OkIpcMethod
        @Override
        public String greet(String name, int times) {
            // greet("ann", 2) appends "hi ann;" twice, giving "hi ann;hi ann;".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < times; i++) {
                sb.append("hi ").append(name).append(';');
            }
            return sb.toString();
        }
    }

    public static class LookupServer {
        /**
         * Static, so it links the server's pending futures with the test thread that polls it.
         */
        static final LinkedBlockingQueue<IpcServerFuture<String>> PENDING = new LinkedBlockingQueue<>();

        @OkIpcMethod
        public Future<String> find(String key) {
            // An already failed future; the test expects sub code METHOD_INVOKE_ERROR for it.
            if ("gone".equals(key)) {
                CompletableFuture<String> failed = new CompletableFuture<>();
                failed.completeExceptionally(new IllegalStateException("no " + key));
                return failed;
            }
            // Offered once the call layer took it as pending (it sets its callback after its done
            // check), so the test's failure cannot reach the future before that check.
            return new IpcServerFuture<String>(null) {
                @Override
                public void setCallback(IpcFutureCallback<String> callback) {
                    super.setCallback(callback);
                    // Added after super.setCallback, so a future the test takes from the queue
                    // already has its callback.
                    PENDING.add(this);
                }
            };
        }
    }

    /**
     * Builds the call by hand. Server "lookup" is the name the test registers, the mid differs per
     * key, and data holds the arguments in order.
     */
    private static IpcFuture<?> find(ContentProviderIpcChannel channel, String key) {
        Call call = new Call();
        call.setServer("lookup");
        call.setMethod("find");
        call.setMid("find-" + key);
        call.setData(new Object[]{key});
        call.setTimeout(30000);
        return channel.asyncWrite(call, OkIpcTest.class.getClassLoader());
    }

    private static void awaitDone(Future<?> future) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s, idling the main looper so results posted there
        // are delivered.
        for (int i = 0; i < 500 && !future.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(future.isDone());
    }

    /**
     * A server's failure reaches the caller over the provider channel, whether its future failed
     * before the call returned or fails later through the receiver; the proxy answers hashCode
     * itself.
     */
    @Test
    public void serverFailuresReachTheCaller() throws Exception {
        Greeter greeter = OkIpc.getService(Greeter.class, "content://com.alipay.zoloz.smile.okipc");
        assertEquals(greeter.hashCode(), greeter.hashCode());

        // Registered by a free name, which find sets as the call's server.
        OkIpcServer.registerServer("lookup", LookupServer.class);
        ContentProviderIpcChannel channel = new ContentProviderIpcChannel("content://com.alipay.zoloz.smile.okipc");
        IpcFuture<?> gone = find(channel, "gone");
        awaitDone(gone);
        assertFalse(gone.isSuccess());
        assertEquals("METHOD_INVOKE_ERROR", gone.getSubCode());

        IpcFuture<?> later = find(channel, "later");
        // Waits up to 5 s for the pending future; null if the server never received the call.
        IpcServerFuture<String> pending = LookupServer.PENDING.poll(5, TimeUnit.SECONDS);
        // The sub code given here, NOT_FOUND, is what the caller reads back.
        pending.fail("NOT_FOUND", "no later");
        awaitDone(later);
        assertFalse(later.isSuccess());
        assertEquals("NOT_FOUND", later.getSubCode());
        channel.stop();
    }

    /** A call on a proxied interface goes as a Bundle through the app's okipc provider to the registered server. */
    @Test
    public void callThroughTheContentProvider() {
        // Registered under Greeter's class name, unlike the lookup server's free name; the proxy
        // call reaches it without a hand-built Call.
        OkIpcServer.registerServer(Greeter.class.getName(), GreeterServer.class);
        Greeter greeter = OkIpc.getService(Greeter.class, "content://com.alipay.zoloz.smile.okipc");
        assertEquals("hi ann;hi ann;", greeter.greet("ann", 2));
    }
}
