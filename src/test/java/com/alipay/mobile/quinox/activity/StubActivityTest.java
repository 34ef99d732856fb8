/*
 * Checks, under Robolectric, that the stub activity finishes itself during setup only when its
 * launch intent carries the TargetActivityNotFound extra set to true, and stays open otherwise.
 */
package com.alipay.mobile.quinox.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StubActivityTest {

    /** The stand-in screen of a bundle activity closes when the real target was not found. */
    @Test
    public void closesWhenTheTargetWasNotFound() {
        // The intent targets StubActivity directly and only the extra differs between the two
        // cases; setup() runs create, start and resume before isFinishing is read.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), StubActivity.class)
                .putExtra("TargetActivityNotFound", true);
        assertTrue(Robolectric.buildActivity(StubActivity.class, missing).setup().get().isFinishing());

        Intent other = new Intent(RuntimeEnvironment.getApplication(), StubActivity.class);
        // The controller is kept so the activity that is still open can be taken through pause,
        // stop and destroy, not left resumed.
        ActivityController<StubActivity> shown = Robolectric.buildActivity(StubActivity.class, other).setup();
        assertFalse(shown.get().isFinishing());
        shown.pause().stop().destroy();
    }
}
