package app.quavorio.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.quavorio.ZolozSdkInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuavoRioInitTaskTest {

    /**
     * The start's APP_START pipeline (run once per process) runs the face SDK init
     * (ZolozSdkInitializer.init2) with the program's application.
     */
    @Test
    public void startInitialisesTheFaceSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ZolozSdkInitializer.waitForInit());
        assertEquals(app.getPackageName(), ZolozSdkInitializer.appContext.getPackageName());
    }
}
