/*
 * Runs uploads and downloads against an HTTP file server on a shared cached thread pool, giving
 * each caller a Future. One inner object serves as both clients and submits each request to upload
 * or download. Those methods read the host from app meta-data, stream the body in 8 KB chunks
 * while polling the request's cancel flag, and fill a response whose error code ends as 0, an HTTP
 * status, the server's JSON code or -1. Callbacks run on the worker thread: start, then progress,
 * then one closing call.
 */
package com.alipay.mobile.common.nbnet.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.nbnet.api.download.NBNetDownloadCallback;
import com.alipay.mobile.common.nbnet.api.download.NBNetDownloadClient;
import com.alipay.mobile.common.nbnet.api.download.NBNetDownloadRequest;
import com.alipay.mobile.common.nbnet.api.download.NBNetDownloadResponse;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadCallback;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadClient;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadRequest;
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadResponse;
import com.alipay.mobile.common.nbnet.biz.log.NBNetLogFactory;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * NBNet's upload and download clients. They talk to the file cloud set by the manifest meta-data
 * "multimedia.server.host" (host:port): uploads POST to file/upload, downloads GET file/download.
 */
public class NBNetFactory {
    private static final String TAG = "NBNet";
    private static final NBNetFactory DEFAULT = new NBNetFactory();

    /**
     * Unbounded pool that reuses idle threads, so transfers and their callbacks run off the
     * caller's thread.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Clients clients = new Clients();

    public static NBNetFactory getDefault() {
        return DEFAULT;
    }

    public NBNetUploadClient getUploadClient() {
        return clients;
    }

    public NBNetDownloadClient getDownloadClient() {
        return clients;
    }

    /**
     * Read afresh on each transfer; null when there is no context, no meta-data, no such key or a
     * failed package lookup, and both transfers turn null into error -1.
     */
    private static String serverHost() {
        Context context = AppUtils.getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("multimedia.server.host");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Goes to info when t is null and to error otherwise; the message is dropped while
     * NBNetLogFactory holds no log.
     */
    private static void log(String msg, Throwable t) {
        NBNetLog log = NBNetLogFactory.getNBNetLog();
        if (log != null) {
            if (t == null) {
                log.info(TAG, msg);
            } else {
                log.error(TAG, msg, t);
            }
        }
    }

    private final class Clients implements NBNetUploadClient, NBNetDownloadClient {

        @Override
        public Future<NBNetUploadResponse> addUploadTask(final NBNetUploadRequest request) {
            // Transfer failures come back inside the response, not as a failed Future.
            return executor.submit(() -> upload(request));
        }

        @Override
        public Future<NBNetDownloadResponse> requestDownload(final NBNetDownloadRequest req, final NBNetDownloadCallback callback) {
            return executor.submit(() -> download(req, callback));
        }

        @Override
        public void cancelDownload(NBNetDownloadRequest req) {
            // Only sets the flag; the task sees it after its next read, so connecting or a blocked
            // read is not cut short.
            req.cancel();
        }
    }

    /**
     * A non-200 status keeps the HTTP status and raw body text; 200 takes code, msg and data.id
     * from the JSON; any exception gives -1 and its text.
     */
    private NBNetUploadResponse upload(NBNetUploadRequest request) {
        NBNetUploadResponse response = new NBNetUploadResponse();
        NBNetUploadCallback callback = request.getCallback();
        if (callback != null) {
            callback.onUploadStart(request);
        }
        HttpURLConnection conn = null;
        try {
            String host = serverHost();
            if (host == null) {
                throw new IOException("no file server set (multimedia.server.host)");
            }
            // public is always sent as 1 or 0; bizId and name only when present, each
            // percent-encoded by Uri.Builder.
            Uri.Builder url = Uri.parse("http://" + host + "/file/upload").buildUpon()
                    .appendQueryParameter("public", request.isPublicScope() ? "1" : "0");
            if (request.getBizType() != null) {
                url.appendQueryParameter("bizId", request.getBizType());
            }
            if (request.getFile() != null) {
                url.appendQueryParameter("name", request.getFile().getName());
            }
            // Data wins over a file; with neither, the null file throws and the catch records -1.
            long total = request.getData() != null ? request.getData().length : request.getFile().length();
            conn = (HttpURLConnection) new URL(url.build().toString()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Sends total as Content-Length without buffering, so exactly total bytes must be
            // written.
            conn.setFixedLengthStreamingMode(total);
            try (InputStream in = request.getData() != null ? new ByteArrayInputStream(request.getData()) : new FileInputStream(request.getFile());
                 OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[8192];
                int n;
                long sent = 0;
                while ((n = in.read(buf)) != -1) {
                    // Checked after each read and before its write, so the chunk just read is not
                    // sent.
                    if (request.isCanceled()) {
                        throw new IOException("upload canceled");
                    }
                    out.write(buf, 0, n);
                    sent += n;
                    if (callback != null) {
                        // For 20000 in-memory bytes this reports (8192,20000,8192),
                        // (16384,20000,8192), then (20000,20000,3616).
                        callback.onUploadProgress(request, (int) sent, (int) total, n);
                    }
                }
            }
            int status = conn.getResponseCode();
            // Statuses of 400 and up carry their body on the error stream.
            String text = readText(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
            // Other 2xx codes count as errors too: 201 is stored as errorCode 201.
            if (status != 200) {
                response.setErrorCode(status);
                response.setErrorMsg(text);
            } else {
                JSONObject json = JSON.parseObject(text);
                // Success needs both status 200 and a JSON code of 0.
                response.setErrorCode(json.getIntValue("code"));
                response.setErrorMsg(json.getString("msg"));
                JSONObject data = json.getJSONObject("data");
                if (data != null) {
                    response.setFileId(data.getString("id"));
                }
            }
        } catch (Exception e) {
            log("upload failed", e);
            // -1 covers no host, I/O errors, cancel, unparsable JSON and a throwing progress
            // callback.
            response.setErrorCode(-1);
            response.setErrorMsg(String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (callback != null) {
            // Any nonzero code, whether HTTP, server or local, goes to onUploadError.
            if (response.getErrorCode() == 0) {
                callback.onUploadFinished(request, response);
            } else {
                callback.onUploadError(request, response.getErrorCode(), response.getErrorMsg());
            }
        }
        return response;
    }

    /**
     * A non-200 status keeps the status and error text; 200 writes the body to savePath and
     * records its byte count; exceptions give -1 and are kept on the response.
     */
    private NBNetDownloadResponse download(NBNetDownloadRequest req, NBNetDownloadCallback callback) {
        NBNetDownloadResponse response = new NBNetDownloadResponse();
        if (callback != null) {
            callback.onDownloadStart(req);
        }
        HttpURLConnection conn = null;
        File file = new File(req.getSavePath());
        try {
            String host = serverHost();
            if (host == null) {
                throw new IOException("no file server set (multimedia.server.host)");
            }
            String url = Uri.parse("http://" + host + "/file/download").buildUpon()
                    .appendQueryParameter("fileIds", req.getFileId()).build().toString();
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Applied to connect and read only when positive; otherwise the connection's defaults
            // stand.
            if (req.getReqTimeOut() > 0) {
                conn.setConnectTimeout(req.getReqTimeOut());
                conn.setReadTimeout(req.getReqTimeOut());
            }
            int status = conn.getResponseCode();
            // Read before the status check so errors keep it too; null without the header.
            response.setTraceId(conn.getHeaderField("X-Trace-Id"));
            if (status != 200) {
                response.setErrorCode(status);
                response.setErrorMsg(readText(conn.getErrorStream()));
            } else {
                // -1 when the length is unknown, which turns progress reports off below.
                long total = conn.getContentLengthLong();
                File parent = file.getParentFile();
                // If these cannot be made, opening the file throws and the download ends as -1.
                if (parent != null) {
                    parent.mkdirs();
                }
                long done = 0;
                // FileOutputStream truncates any existing file at savePath.
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (req.isCanceled()) {
                            throw new IOException("download canceled");
                        }
                        out.write(buf, 0, n);
                        done += n;
                        // Integer percent: 8192 of 20000 bytes gives 819200 / 20000 = 40.
                        if (callback != null && total > 0) {
                            callback.onDownloadProgress(req, (int) (done * 100 / total), done, total);
                        }
                    }
                }
                // Set explicitly because the response starts at -1.
                response.setDataLength(done);
                response.setErrorCode(0);
            }
        } catch (Exception e) {
            log("download failed " + req, e);
            response.setErrorCode(-1);
            response.setErrorMsg(String.valueOf(e));
            response.setException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (callback != null) {
            // Cancel wins over success, so a request canceled before this point reports onCancled
            // even if every byte arrived.
            if (req.isCanceled()) {
                callback.onCancled(req);
            } else if (response.isSuccess()) {
                callback.onDownloadFinished(req, response);
            } else {
                callback.onDownloadError(req, response);
            }
        }
        return response;
    }

    /**
     * Reads the whole stream as UTF-8 and closes it; a null stream gives null.
     */
    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = s.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
