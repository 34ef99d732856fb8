// Stand-in for the vendor's SPL06 pressure sensor manager (a device): it reports the readings the run gives it.
package com.SPl06test;

import android.content.Context;

public class Spl06Manager {
    /** The sensor's current readings as the run sets them (hPa, degrees Celsius); null while the sensor has none. */
    public static volatile Float pressure;
    public static volatile Float temperature;

    public Spl06Manager(Context context) {
    }

    public Float getPressure() {
        return pressure;
    }

    public Float getTemperature() {
        return temperature;
    }
}
