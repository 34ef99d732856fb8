/*
 * Tests that CpuStatCollector.configure adds the active time read through the hardware properties
 * service to totalActive. HardwarePropertiesHost.install runs before the collector is built, and
 * the collector is configured twice with fresh sessions.
 */
package cpu.stats;

import static org.junit.Assert.assertTrue;

import com.alipay.zoloz.pelsafen.face.PelsafenSessionInfo;

import cpu.stats.host.HardwarePropertiesHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpuStatCollectorTest {
    /** Configuring a session adds the cores' active time the hardware properties service reports. */
    @Test
    public void configureAddsTheCoresActiveTime() {
        HardwarePropertiesHost.install();
        CpuStatCollector collector = new CpuStatCollector();
        collector.configure(RuntimeEnvironment.getApplication(), PelsafenSessionInfo.generateNewSession("pay"));
        long first = collector.totalActive;
        collector.configure(RuntimeEnvironment.getApplication(), PelsafenSessionInfo.generateNewSession("pay"));
        assertTrue(first > 0);
        // If configure replaced the total instead of adding to it, the total would stay near first
        // and this check would fail.
        assertTrue(collector.totalActive >= 2 * first);
    }
}
