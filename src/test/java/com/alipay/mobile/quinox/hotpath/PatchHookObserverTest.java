/*
 * Checks that cleaning patches through PatchHookObserver leaves the InstantRunHook singleton
 * holding the Robolectric application, read back by reflection from its application field.
 */
package com.alipay.mobile.quinox.hotpath;

import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PatchHookObserverTest {

    /** The observer cleans the InstantRun patches through a hook that has the process's application. */
    @Test
    public void cleaningThePatchesHandsTheApplicationToTheInstantRunHook() {
        Application app = RuntimeEnvironment.getApplication();
        new PatchHookObserver().cleanPatches();
        // assertSame compares identity, so the hook must hold this very application object.
        assertSame(app, ReflectionHelpers.getField(InstantRunHook.getInstance(null), "application"));
    }
}
