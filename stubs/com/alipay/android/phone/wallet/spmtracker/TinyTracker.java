// Stand-in for the maker's mini-app tracking SDK: the page params go to the page tracker under the mini-app's token.
package com.alipay.android.phone.wallet.spmtracker;

import com.alipay.mobile.monitor.track.spm.SpmTrackIntegrator;

public final class TinyTracker {

    static final String TINY_PAGE = "tiny";

    private TinyTracker() {
    }

    public static void setPageParams(String data, int step) {
        SpmTrackIntegrator.getInstance().setPageParams(data, TINY_PAGE, step, true);
    }
}
