package com.alipay.iot.framework.okipc.api;

import static org.junit.Assert.assertEquals;

import com.alipay.iot.framework.okipc.api.annotation.OkIpcMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkIpcTest {

    public interface Greeter {
        String greet(String name, int times);
    }

    public static class GreeterServer implements Greeter {
        @OkIpcMethod
        @Override
        public String greet(String name, int times) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < times; i++) {
                sb.append("hi ").append(name).append(';');
            }
            return sb.toString();
        }
    }

    /** A call on a proxied interface goes as a Bundle through the app's okipc provider to the registered server. */
    @Test
    public void callThroughTheContentProvider() {
        OkIpcServer.registerServer(Greeter.class.getName(), GreeterServer.class);
        Greeter greeter = OkIpc.getService(Greeter.class, "content://com.alipay.zoloz.smile.okipc");
        assertEquals("hi ann;hi ann;", greeter.greet("ann", 2));
    }
}
