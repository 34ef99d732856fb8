/*
 * Checks that DeviceStatsTask.request reports the static pressure and temperature readings on
 * Spl06Manager as strings. It also checks that the pressure key is left out once that reading is
 * null.
 */
package device.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import app.barcode.sync.DeviceStatsTask;

import com.SPl06test.Spl06Manager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PressureServiceTest {

    /**
     * The readings are static fields, so they are reset after each test to keep them from reaching
     * other tests.
     */
    @After
    public void sensorOff() {
        Spl06Manager.pressure = null;
        Spl06Manager.temperature = null;
    }

    /** The device heartbeat's stats carry the pressure sensor's readings; a missing reading is left out. */
    @Test
    public void deviceStatsCarryTheSensorReadings() {
        Application app = RuntimeEnvironment.getApplication();
        Spl06Manager.pressure = 1013.25f;
        Spl06Manager.temperature = 21.5f;

        Map<String, String> stats = new DeviceStatsTask(app).request();
        // 1013.25f and 21.5f are exact in binary float, so they format as exactly "1013.25" and
        // "21.5".
        assertEquals("1013.25", stats.get("pressure"));
        assertEquals("21.5", stats.get("temperature"));

        Spl06Manager.pressure = null;
        assertFalse(new DeviceStatsTask(app).request().containsKey("pressure"));
    }
}
