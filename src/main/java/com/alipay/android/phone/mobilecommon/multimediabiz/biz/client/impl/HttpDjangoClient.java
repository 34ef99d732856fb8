/*
 * Implements the file cloud client and its file calls in one object over HttpURLConnection. Every
 * request opens through open, which applies the timeout and the credential headers and adds the
 * connection to a shared set; disconnect removes it again. Uploads go through post, which streams
 * the body, parses the JSON answer into the response and always disconnects. A successful download
 * instead hands back an Apache response whose body streams from the still-open connection, and
 * closing that body, or calling release, disconnects it.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APRequestParam;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.DjangoClient;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.api.infos.BaseApiInfo;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.api.infos.FileApiInfo;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io.ChunkTransferredListener;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io.TransferredListener;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.BaseUpReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.ChunkUpTxnCommitReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.ChunkUpTxnOpenReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.ChunkUpTxnProcessReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.FileUpReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.FilesDownReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.InputStreamUpReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.BaseResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.ChunkUpTxnCommitResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.ChunkUpTxnOpenResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.ChunkUpTxnProcessResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.DjangoFileInfoResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.FileUpResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.FilesDownResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.util.DjangoConstant;

import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The file cloud over HTTP. Uploads POST their bytes with their fields as query parameters and get
 * JSON back ({code, msg, traceId, rapid, data:{id, md5, size, status, chunkNumber}}); downloads GET
 * the bytes. Requests carry the ACL and UID of the client's credentials as headers.
 */
public class HttpDjangoClient implements DjangoClient, DjangoClient.FileApi {
    /**
     * Used whenever a caller gives no timeout; uploads always pass 0, so they always get 30
     * seconds for connect and for read.
     */
    private static final int DEFAULT_TIMEOUT_MS = 30000;

    /**
     * May be null, in which case requests carry no credential headers.
     */
    private final APRequestParam param;
    /**
     * A concurrent key set, so connections can be added and removed from different threads without
     * a lock.
     */
    private final Set<HttpURLConnection> connections = ConcurrentHashMap.newKeySet();

    private HttpDjangoClient(APRequestParam param) {
        this.param = param;
    }

    /**
     * The only way to build a client, since the constructor is private.
     */
    public static DjangoClient createDjangoClient(APRequestParam param) {
        return new HttpDjangoClient(param);
    }

    @Override
    public FileApi getFileApi() {
        return this;
    }

    @Override
    public Object getConnectionManager() {
        // Returns the live set itself; it shrinks as connections are disconnected.
        return connections;
    }

    @Override
    public void release(FilesDownResp resp) {
        // Does nothing for a failed download, which never gets an HTTP response set.
        if (resp != null && resp.getResp() != null && resp.getResp().getEntity() != null) {
            try {
                // For downloads made here the content is a ReleasingStream, so closing it also
                // disconnects the connection and drops it from the set.
                resp.getResp().getEntity().getContent().close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    @Override
    public FilesDownResp downloadBatch(FilesDownReq req) {
        FilesDownResp resp = new FilesDownResp();
        // With forceUrl on and a non-empty source the source is fetched as it stands; otherwise
        // the download api is called with the ids as fileIds, e.g. ...file/download?fileIds=a,b.
        String url = req.isForceUrl() && !TextUtils.isEmpty(req.getSource()) ? req.getSource()
                : Uri.parse(FileApiInfo.DOWNLOAD_BATCH.getUrlApi()).buildUpon()
                .appendQueryParameter("fileIds", req.getFileIds()).build().toString();
        HttpURLConnection conn = null;
        try {
            // mTimeout is in seconds: 5 gives 5000 ms, while 0 gives the 30 s default.
            conn = open(url, "GET", req.mTimeout * 1000);
            // Binding and the Range header come before getResponseCode, because HttpURLConnection
            // takes no request headers once it has connected.
            req.bind(conn);
            if (!TextUtils.isEmpty(req.getRange())) {
                conn.setRequestProperty("Range", req.getRange());
            }
            int status = conn.getResponseCode();
            resp.setNetCode(status);
            resp.setTraceId(conn.getHeaderField("X-Trace-Id"));
            // 206 is accepted too, since a Range request answers with partial content.
            if (status == 200 || status == 206) {
                BasicHttpResponse httpResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, conn.getResponseMessage());
                for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                    // Skips the null key, under which HttpURLConnection reports the status line.
                    if (e.getKey() != null) {
                        for (String v : e.getValue()) {
                            httpResponse.addHeader(e.getKey(), v);
                        }
                    }
                }
                // The body is not read here; the connection stays open and stays in the set until
                // the stream is closed or release is called. An unknown length is passed as -1.
                httpResponse.setEntity(new InputStreamEntity(new ReleasingStream(conn), conn.getContentLengthLong()));
                resp.setResp(httpResponse);
                // Code 0 marks success, while netCode keeps the HTTP status.
                resp.setCode(0);
            } else {
                // On other statuses the HTTP status becomes the code and the error text the
                // message, and the connection closes right away.
                resp.setCode(status);
                resp.setMsg(readText(conn));
                disconnect(conn);
            }
        } catch (SocketTimeoutException e) {
            resp.setCode(DjangoConstant.DJANGO_TIMEOUT);
            resp.setMsg(String.valueOf(e));
            if (conn != null) {
                disconnect(conn);
            }
        } catch (IOException e) {
            // Covers every other I/O failure, including one while reading the error text.
            resp.setCode(DjangoConstant.DJANGO_400);
            resp.setMsg(String.valueOf(e));
            if (conn != null) {
                disconnect(conn);
            }
        }
        return resp;
    }

    @Override
    public FileUpResp uploadDirect(FileUpReq req) {
        // The file is opened here and closed after the upload; failing to open it gives a
        // DJANGO_400 response without any request.
        try (InputStream in = new FileInputStream(req.getFile())) {
            return upload(req, in, req.getFile().length(), req.getFileName());
        } catch (IOException e) {
            FileUpResp resp = new FileUpResp();
            resp.setCode(DjangoConstant.DJANGO_400);
            resp.setMsg(String.valueOf(e));
            return resp;
        }
    }

    @Override
    public FileUpResp uploadDirect(InputStreamUpReq req) {
        // The caller's stream is read to its end but not closed here.
        return upload(req, req.getInputStream(), req.getLength(), req.getFileName());
    }

    private FileUpResp upload(BaseUpReq req, InputStream in, long length, String fileName) {
        Uri.Builder url = fields(FileApiInfo.UPLOAD_DIRECT, req);
        if (!TextUtils.isEmpty(fileName)) {
            url.appendQueryParameter("name", fileName);
        }
        FileUpResp resp = new FileUpResp();
        // Only the whole-upload listener is passed; chunk progress does not apply.
        JSONObject json = post(url.build().toString(), req, in, length, req.getTransferedListener(), null, 0, resp);
        // json is null on a non-200 status or any failure, and then the response carries only the
        // code and message.
        if (json != null) {
            // A missing rapid field reads as false.
            resp.setRapid(json.getBooleanValue("rapid"));
            resp.setFileInfo(fileInfo(json));
        }
        return resp;
    }

    @Override
    public ChunkUpTxnOpenResp uploadChunkOpen(ChunkUpTxnOpenReq req) {
        // Sends only the total size and chunk size; the POST body is empty.
        Uri.Builder url = fields(FileApiInfo.CHUNK_OPEN, req)
                .appendQueryParameter("size", String.valueOf(req.getSize()))
                .appendQueryParameter("chunkSize", String.valueOf(req.getChunkSize()));
        ChunkUpTxnOpenResp resp = new ChunkUpTxnOpenResp();
        JSONObject json = post(url.build().toString(), req, null, 0, null, null, 0, resp);
        if (json != null) {
            resp.setFileInfo(fileInfo(json));
        }
        return resp;
    }

    @Override
    public ChunkUpTxnProcessResp uploadChunkProcess(ChunkUpTxnProcessReq req) {
        ChunkUpTxnProcessResp resp = new ChunkUpTxnProcessResp();
        byte[] chunk;
        // The chunk is read before any connection opens, so a read failure sends nothing.
        try {
            chunk = req.readChunk();
        } catch (IOException e) {
            resp.setCode(DjangoConstant.DJANGO_400);
            resp.setMsg(String.valueOf(e));
            return resp;
        }
        // seq carries this chunk's id and chunkNumber the count of chunks.
        Uri.Builder url = fields(FileApiInfo.CHUNK_PROCESS, req)
                .appendQueryParameter("id", req.getFileId())
                .appendQueryParameter("seq", String.valueOf(req.getChunkId()))
                .appendQueryParameter("chunkNumber", String.valueOf(req.getChunkNumber()));
        // The chunk listener counts bytes within this chunk from 0, e.g. a 20000-byte chunk
        // reports 8192, 16384 and 20000.
        JSONObject json = post(url.build().toString(), req, new ByteArrayInputStream(chunk), chunk.length,
                null, req.getChunkTransListener(), req.getChunkId(), resp);
        if (json != null) {
            // The file info goes into setData here, not setFileInfo as in the other calls.
            resp.setData(fileInfo(json));
        }
        return resp;
    }

    @Override
    public ChunkUpTxnCommitResp uploadChunkCommit(ChunkUpTxnCommitReq req) {
        // Commit sends just the file id beside the shared fields, with no body.
        Uri.Builder url = fields(FileApiInfo.CHUNK_COMMIT, req).appendQueryParameter("id", req.getFileId());
        ChunkUpTxnCommitResp resp = new ChunkUpTxnCommitResp();
        JSONObject json = post(url.build().toString(), req, null, 0, null, null, 0, resp);
        if (json != null) {
            resp.setFileInfo(fileInfo(json));
        }
        return resp;
    }

    /**
     * md5, ext and public are added only when set, and extras follow; e.g. md5 "abc", public false
     * and extras {k:v} give ?md5=abc&public=0&k=v. appendQueryParameter never replaces, so an
     * extra reusing a key adds a second value.
     */
    private static Uri.Builder fields(BaseApiInfo api, BaseUpReq req) {
        Uri.Builder url = Uri.parse(api.getUrlApi()).buildUpon();
        if (!TextUtils.isEmpty(req.getMd5())) {
            url.appendQueryParameter("md5", req.getMd5());
        }
        if (!TextUtils.isEmpty(req.getExt())) {
            url.appendQueryParameter("ext", req.getExt());
        }
        if (req.getPublic() != null) {
            url.appendQueryParameter("public", req.getPublic() ? "1" : "0");
        }
        for (Map.Entry<String, String> e : req.getExtras().entrySet()) {
            url.appendQueryParameter(e.getKey(), e.getValue());
        }
        return url;
    }

    private static DjangoFileInfoResp fileInfo(JSONObject json) {
        JSONObject data = json.getJSONObject("data");
        // fastjson maps the data object onto DjangoFileInfoResp; with no data the info is null.
        return data == null ? null : data.toJavaObject(DjangoFileInfoResp.class);
    }

    /** Sends body (may be null), fills code, msg and traceId of resp, and returns the JSON answer or null. */
    private JSONObject post(String url, BaseUpReq req, InputStream body, long length, TransferredListener listener,
                            ChunkTransferredListener chunkListener,
                            int chunkId, BaseResp resp) {
        HttpURLConnection conn = null;
        try {
            // Passing 0 selects the 30 s default.
            conn = open(url, "POST", 0);
            req.bind(conn);
            conn.setDoOutput(true);
            // Fixed-length mode streams without buffering the body; length must match the bytes
            // the loop writes, and a null body sends 0 bytes.
            conn.setFixedLengthStreamingMode(body == null ? 0 : length);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // The output stream is closed before the response is read.
            try (OutputStream out = conn.getOutputStream()) {
                if (body != null) {
                    byte[] buf = new byte[8192];
                    long sent = 0;
                    int n;
                    while ((n = body.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        sent += n;
                        if (listener != null) {
                            // Reports the running total after each buffer, e.g. 8192, 16384, 20000
                            // for a 20000-byte body.
                            listener.onTransferred(sent);
                        }
                        if (chunkListener != null) {
                            chunkListener.onChunkTransferred(chunkId, sent);
                        }
                    }
                }
            }
            int status = conn.getResponseCode();
            String text = readText(conn);
            // A non-200 answer keeps the HTTP status and raw text and is not parsed as JSON.
            if (status != 200) {
                resp.setCode(status);
                resp.setMsg(text);
                return null;
            }
            JSONObject json = JSON.parseObject(text);
            // With status 200 the code comes from the JSON, so the server can still report failure
            // through it.
            resp.setCode(json.getIntValue("code"));
            resp.setMsg(json.getString("msg"));
            resp.setTraceId(json.getString("traceId"));
            return json;
        } catch (SocketTimeoutException e) {
            resp.setCode(DjangoConstant.DJANGO_TIMEOUT);
            resp.setMsg(String.valueOf(e));
            return null;
        } catch (IOException | JSONException e) {
            resp.setCode(DjangoConstant.DJANGO_400);
            resp.setMsg(String.valueOf(e));
            return null;
        } finally {
            // Every upload connection is closed and leaves the set, whatever the outcome.
            if (conn != null) {
                disconnect(conn);
            }
        }
    }

    private HttpURLConnection open(String url, String method, int timeoutMs) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Zero or negative gives 30000 ms for both connect and read.
        int timeout = timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT_MS;
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method);
        if (param != null) {
            conn.setRequestProperty("X-Acl", param.getACL());
            conn.setRequestProperty("X-Uid", param.getUID());
        }
        // Tracked until disconnect removes it.
        connections.add(conn);
        return conn;
    }

    private void disconnect(HttpURLConnection conn) {
        connections.remove(conn);
        conn.disconnect();
    }

    private static String readText(HttpURLConnection conn) throws IOException {
        // Statuses of 400 and up are read from the error stream, since getInputStream throws for
        // them; with no error stream the text is null.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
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

    /** The download body; closing it releases the connection. */
    private final class ReleasingStream extends FilterInputStream {
        private final HttpURLConnection conn;

        ReleasingStream(HttpURLConnection conn) throws IOException {
            // Takes the input stream at construction; if that throws, downloadBatch's catch
            // disconnects the connection.
            super(conn.getInputStream());
            this.conn = conn;
        }

        @Override
        public void close() throws IOException {
            try {
                super.close();
            } finally {
                // Runs even when closing the stream fails, so the connection always leaves the
                // set.
                disconnect(conn);
            }
        }
    }
}
