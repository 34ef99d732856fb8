// Stand-in for the map vendor's location SDK result (not served by any registry): the fields the program reads.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    /** Error code of the fix, 0 when it succeeded. */
    public int p;
    /** Detail text of the fix, parts separated by "#". */
    public String o;
    /** Where the fix came from. */
    public c y;

    public AMapLocation(String provider) {
        super(provider);
    }
}
