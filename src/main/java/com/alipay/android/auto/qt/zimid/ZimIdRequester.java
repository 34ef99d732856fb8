/*
 * Runs one signed GET request off the main thread to fetch a zim id and its init client data, and
 * hands both back through the callback. onPreExecute reports the start, doInBackground signs the
 * parameters, sends them on the gateway URL and parses the JSON reply, and onPostExecute passes
 * the result on. Only the first Request given to execute is used. A failure anywhere in the
 * background step is logged and ends the step, so any value not yet read stays an empty string.
 */
package com.alipay.android.auto.qt.zimid;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.auto.qt.qt.http.SignUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ZimIdRequester extends AsyncTask<Request, Void, Pair<String, String>> {
    private static final String TAG = "ZimIdRequester";

    /**
     * DATE_FORMAT is one static instance that concurrently running tasks may share, and
     * SimpleDateFormat keeps mutable state, so formatting is locked on it. The calendar round trip
     * keeps the same instant, so the text matches formatting the Date directly, in the default
     * time zone.
     */
    private static String getDateFormat(long mills) {
        SimpleDateFormat dapressHardCodeFormat = DATE_FORMAT;
        Date date = new Date(mills);
        GregorianCalendar grc = new GregorianCalendar();
        grc.setTime(date);
        synchronized (dapressHardCodeFormat) {
            return dapressHardCodeFormat.format(grc.getTime());
        }
    }

    /**
     * Gives 19-character local timestamps; the fixed US locale keeps the digits ASCII whatever the
     * device locale is.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private final ZimIdRequestCallback mCallback;

    public ZimIdRequester(ZimIdRequestCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mCallback.onRequestStart();
    }

    /**
     * Returns the pair (zimId, zimInitClientData) whether the request succeeds or not.
     */
    @Override
    protected Pair<String, String> doInBackground(Request... requests) {
        Request request = requests[0];
        Log.d(TAG, "request=" + request);
        String zimId = "";
        String zimInitClientData = "";
        HttpURLConnection httpURLConnection = null;
        try {
            String url = request.getGateway();
            String date = getDateFormat(System.currentTimeMillis());

            Map<String, String> bizParams = new HashMap<String, String>();

            String wsServiceMode = request.getWsServiceUrl();
            // ws_service_url is sent only when env is 0 and the URL is non-empty. The same check
            // is repeated when the query is built, and the two must stay in step, or the signed
            // parameters and the sent parameters differ.
            if (request.getEnv() == 0 && !TextUtils.isEmpty(wsServiceMode)) {
                bizParams.put("ws_service_url", wsServiceMode);
            }
            bizParams.put("timestamp", date);
            bizParams.put("zimmetainfo", request.getMetaInfo());
            bizParams.put("app_id", request.getAppid());
            bizParams.put("method", request.getMethodName());
            bizParams.put("version", "1.0");
            bizParams.put("sign_type", "RSA2");

            // The signature covers every map entry, sign_type included, and the query below
            // carries exactly these values. A parameter added to the query therefore has to be
            // added to the map as well.
            String signContent = SignUtils.getSignContent(bizParams);

            String authorizeURL = url + "?sign=";
            authorizeURL += URLEncoder.encode(SignUtils.rsaSign(signContent, request.getPrivateKey(), "UTF-8", "RSA2"), "UTF-8");
            if (request.getEnv() == 0 && !TextUtils.isEmpty(wsServiceMode)) {
                authorizeURL += "&ws_service_url=";
                authorizeURL += URLEncoder.encode(wsServiceMode, "UTF-8");
            }
            authorizeURL += "&timestamp=";
            authorizeURL += URLEncoder.encode(date, "UTF-8");
            authorizeURL += "&zimmetainfo=";
            authorizeURL += URLEncoder.encode(request.getMetaInfo(), "UTF-8");
            authorizeURL += "&sign_type=";
            authorizeURL += URLEncoder.encode("RSA2", "UTF-8");
            authorizeURL += "&app_id=";
            authorizeURL += URLEncoder.encode(request.getAppid(), "UTF-8");
            authorizeURL += "&method=";
            authorizeURL += URLEncoder.encode(request.getMethodName(), "UTF-8");
            authorizeURL += "&version=";
            authorizeURL += URLEncoder.encode("1.0", "UTF-8");

            URL uri = new URL(authorizeURL);
            Log.i(TAG, "url=" + uri);
            httpURLConnection = (HttpURLConnection) uri.openConnection();
            httpURLConnection.setRequestMethod("GET");
            // Both timeouts are 30 seconds, converted to 30000 ms, which fits in an int.
            httpURLConnection.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(30));
            httpURLConnection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(30));

            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

            // getBytesByInputStream returns null when reading fails. Building a String from null
            // then throws, and the catch below handles it like any other failure.
            byte[] bytesByInputStream = getBytesByInputStream(httpURLConnection.getInputStream());

            Log.i(TAG, "responseBody=" + new String(bytesByInputStream, "utf-8"));

            JSONObject jsonObject = JSON.parseObject(new String(bytesByInputStream, "utf-8"));

            // The response key depends on the method name. The smilepay initialize reply holds
            // zim_id and zim_init_client_data directly. The customer smilepay reply, and any other
            // method name, which falls to the smilelive key, nests a JSON string under "result"
            // with camelCase keys. getString returns null for an absent key, so the callback can
            // see null.
            if (TextUtils.equals(request.getMethodName(), "zoloz.authentication.smilepay.initialize")) {
                JSONObject zolozResult = jsonObject.getJSONObject("zoloz_authentication_smilepay_initialize_response");
                zimId = zolozResult.getString("zim_id");
                zimInitClientData = zolozResult.getString("zim_init_client_data");
            } else {
                JSONObject zolozResult;
                if (TextUtils.equals(request.getMethodName(), "zoloz.authentication.customer.smilepay.initialize")) {
                    zolozResult = jsonObject.getJSONObject("zoloz_authentication_customer_smilepay_initialize_response");
                } else {
                    zolozResult = jsonObject.getJSONObject("zoloz_authentication_customer_smilelive_initialize_response");
                }
                jsonObject = JSON.parseObject(zolozResult.getString("result"));
                zimId = jsonObject.getString("zimId");
                zimInitClientData = jsonObject.getString("zimInitClientData");
            }

            // Headers are logged only when parsing succeeded, since any exception above skips this
            // line.
            Log.i(TAG, "responseHeader=" + getResponseHeader(httpURLConnection));
        } catch (Throwable e) {
            Log.w(TAG, e);
        }

        return new Pair<>(zimId, zimInitClientData);
    }

    @Override
    protected void onPostExecute(Pair<String, String> result) {
        // Runs on the UI thread after doInBackground and delivers the pair unchanged.
        mCallback.onRequestResult(result.first, result.second);
        super.onPostExecute(result);
    }

    private String getResponseHeader(HttpURLConnection conn) {
        // Header fields are read by position, from 0 up to the number of entries in the header
        // map.
        int size = conn.getHeaderFields().size();

        StringBuilder builder = new StringBuilder();
        for (int j = 0; j < size; j++) {
            String fieldKey = conn.getHeaderFieldKey(j);
            String fieldValue = conn.getHeaderField(j);
            builder.append(fieldKey);
            builder.append(":");
            builder.append(fieldValue);
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * get bytes by input stream
     */
    private byte[] getBytesByInputStream(InputStream in) {
        // Copies the whole stream into memory in 8 KB chunks until read returns -1. Both streams
        // are closed on every path, and an IOException while reading yields null instead of
        // partial data.
        BufferedInputStream bis = new BufferedInputStream(in);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(baos);
        byte[] buffer = new byte[1024 * 8];
        int length = 0;
        try {
            while ((length = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }
            bos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            Log.w(TAG, e);
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                Log.w(TAG, e);
            }
            try {
                bis.close();
            } catch (IOException e) {
                Log.w(TAG, e);
            }
        }
        return null;
    }
}
