// Stand-in for the map vendor's location SDK client: built on a context, as the program does to probe the SDK.
package com.amap.api.location;

import android.content.Context;

public class a_2 {

    public a_2(Context context) {
    }
}
