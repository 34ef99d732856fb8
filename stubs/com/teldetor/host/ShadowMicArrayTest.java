// Robolectric stand-in for the VPU depth library (libMicArrayTest-lib, not shipped): class set-up without loading it; its natives keep Robolectric's defaults (no VPU attached).
package com.teldetor.host;

import com.teldetor.micarraytestlib.MicArrayTest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(MicArrayTest.class)
public class ShadowMicArrayTest {
    /** The class's own static set-up (its VPU modes and tag), less the library load. */
    @Implementation
    protected static void __staticInitializer__() {
        MicArrayTest.VPU_MODE_CORE0 = 1;
        MicArrayTest.VPU_MODE_CORE1 = 2;
        MicArrayTest.VPU_MODE_CORE_ALL = 3;
        ReflectionHelpers.setStaticField(MicArrayTest.class, "Tag", MicArrayTest.class.getSimpleName());
    }
}
