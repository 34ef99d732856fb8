package com.alipay.android.auto.qt.zimid;

public interface ZimIdRequestCallback {

    /**
     * Called from onPreExecute, before the background request starts running.
     */
    void onRequestStart();

    /**
     * Delivers the values read from the response; a value that could not be read
     * is empty or null.
     *
     * @param zimId             the zim id
     * @param zimInitClientData the zim init client data
     */
    void onRequestResult(String zimId, String zimInitClientData);
}
