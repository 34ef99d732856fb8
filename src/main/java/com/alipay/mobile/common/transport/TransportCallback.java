package com.alipay.mobile.common.transport;

/** Progress and outcome of a Request, called on the transport's worker thread. */
public interface TransportCallback {

    void onPreExecute(Request request);

    void onPostExecute(Request request, Response response);

    void onProgressUpdate(Request request, double percent);

    void onFailed(Request request, int code, String msg);

    void onCancelled(Request request);
}
