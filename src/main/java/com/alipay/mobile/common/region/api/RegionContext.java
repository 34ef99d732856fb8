package com.alipay.mobile.common.region.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.quinox.utils.ContextHolder;

/**
 * The region the app serves (a country or area code such as "CN" or "MO"), kept in the app's
 * preferences; "CN" until another is set.
 */
public final class RegionContext {
    private static final RegionContext INSTANCE = new RegionContext();

    private final RegionManager regionManager = new RegionManager();

    private RegionContext() {
    }

    public static RegionContext getInstance() {
        return INSTANCE;
    }

    public RegionManager getRegionManager() {
        return regionManager;
    }

    public static final class RegionManager {
        private static final String SP_NAME = "region_context";

        private SharedPreferences prefs() {
            return ContextHolder.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }

        public String getCurrentRegion() {
            return prefs().getString("current_region", "CN");
        }

        /** True between the start of a region change and the first launcher resume after it. */
        public boolean isRegionChanging() {
            return prefs().getBoolean("region_changing", false);
        }
    }
}
