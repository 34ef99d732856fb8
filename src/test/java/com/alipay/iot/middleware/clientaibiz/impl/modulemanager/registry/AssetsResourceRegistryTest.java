/*
 * Checks that AssetsResourceRegistry keeps a module's disabled state across instances. The first
 * registry reads the shipped perflevel_downgrade entry, confirms its asset location and enabled
 * flag, then disables it. A second registry, built and initialised afterwards with the same
 * context, still lists the module but reports it disabled.
 */
package com.alipay.iot.middleware.clientaibiz.impl.modulemanager.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetsResourceRegistryTest {

    /** An asset module switched off on this terminal stays off when the registry reads the assets at the next start. */
    @Test
    public void aModuleSwitchedOffStaysOffAtTheNextStart() {
        Context context = RuntimeEnvironment.getApplication();
        AssetsResourceRegistry registry = new AssetsResourceRegistry(context);
        registry.init();
        ClientAIModuleDescription shipped = registry.searchModuleDescription("perflevel_downgrade", 1);
        assertEquals("ai_modules/perflevel_downgrade_1.zip", shipped.getLocation());
        assertTrue(shipped.isEnabled());

        assertTrue(registry.setModuleEnabled("perflevel_downgrade", 1, false));
        // A brand-new registry, so only state the first one stored outside its own fields can
        // reach it.
        AssetsResourceRegistry next = new AssetsResourceRegistry(context);
        next.init();
        // Disabling leaves the module listed. Both checkModuleEnabled and the description's own
        // flag must report it as off.
        assertTrue(next.containsModuleWithVersion("perflevel_downgrade", 1));
        assertFalse(next.checkModuleEnabled("perflevel_downgrade", 1));
        assertFalse(next.searchModuleDescription("perflevel_downgrade", 1).isEnabled());
    }
}
