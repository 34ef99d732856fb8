// Stand-in for the map vendor's location SDK: the source detail of a fix.
package com.amap.api.location;

public class c {

    /** GPS state when the fix was made. */
    public int b;
}
