// Stand-in for the terminal OS's IR LED controller (a device class): it keeps the light, NIR and laser states that a run sets.
package com.device.ir.led;

public class LedController {
    public static LedController instance;

    private static boolean lightEnabled;
    private static boolean nirOn;
    private static boolean laserOn;
    private static String nirParam;
    private static String laserParam;

    public static void setLightEnabled(boolean enabled) {
        lightEnabled = enabled;
    }

    public static boolean isLightEnabled() {
        return lightEnabled;
    }

    /** Turns the NIR output on or off; param is the driver's "current,duty" setting. */
    public static void setNirOutput(boolean on, String param) {
        nirOn = on;
        nirParam = param;
    }

    public static void setLaserOutput(boolean on, String param) {
        laserOn = on;
        laserParam = param;
    }

    public static boolean isNirOn() {
        return nirOn;
    }

    public static boolean isLaserOn() {
        return laserOn;
    }
}
