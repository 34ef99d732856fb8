package com.alipay.bizoperation.framework.booth;

/**
 * Booth defaults.
 */
public final class BoothConst {

    /** How long booth content is waited for, in ms, when an entry names no time of its own. */
    public static final long BOOTH_LEFT_TIME = 3000L;

    /** The offline H5 package of the result-page templates. */
    public static final String PAYRESULT_APPID = "202103012000";

    private BoothConst() {
    }
}
