package com.alipay.iot.common.antsp.biz.core;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.common.antsp.biz.helper.InternalInterface;
import com.alipay.iot.common.antsp.biz.helper.ThreadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The native KV is not here: its calls do nothing, so a store starts empty and lives in its copy in memory. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alipay.iot.common.antsp.biz.core")
public class ANTSPTest {

    private static ANTSP newStore() {
        return new ANTSP("antsp_test", 0, (InternalInterface.IControllerCallback) Proxy.newProxyInstance(
                ANTSPTest.class.getClassLoader(), new Class<?>[]{InternalInterface.IControllerCallback.class},
                (proxy, method, args) -> null));
    }

    /** An editor used again after a clear and commit writes only its new changes. */
    @Test
    public void editorUsedAgainAfterClearKeepsOtherData() {
        ANTSP store = newStore();
        SharedPreferences.Editor editor = store.edit();
        editor.clear().commit();
        store.edit().putString("kept", "1").commit();

        editor.putString("added", "2").commit();
        assertEquals("1", store.getString("kept", null));
        assertEquals("2", store.getString("added", null));
    }

    /** An apply whose write waits until after a later commit of the same key leaves the newer value in the KV. */
    @Test
    @Config(shadows = ShadowANTKV.class)
    public void applyWrittenAfterLaterCommitKeepsNewerValue() {
        final List<Runnable> queued = new ArrayList<>();
        ThreadHelper.支Asm = new ChangeQuickRedirect() {
            public Object accessDispatch(String signature, Object[] args) { return queued.add((Runnable) args[0]); }
            public boolean isSupport(String signature, Object[] args) { return signature.startsWith("postApply"); }
        };
        try {
            ANTSP store = newStore();
            store.edit().putString("k", "old").apply();
            store.edit().putString("k", "new").commit();
            assertEquals(1, queued.size());
            queued.get(0).run();
            assertEquals("new", ShadowANTKV.stored.get("k"));
        } finally {
            ThreadHelper.支Asm = null;
        }
    }

    /** The native KV's string writes, kept in a map. */
    @Implements(value = ANTKV.class, isInAndroidSdk = false)
    public static class ShadowANTKV {
        static final Map<String, Object> stored = new HashMap<>();

        @Implementation
        protected boolean putString(String key, String value) {
            stored.put(key, value);
            return true;
        }
    }
}
