package com.alipay.iot.common.antsp.biz.core;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.alipay.iot.common.antsp.biz.helper.InternalInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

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
}
