// Stand-in for the file cloud (upload, chunked upload, download, tokens), served on this machine over HTTP.
package filecloud;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

/**
 * Files live in a directory, named by their id (32 hex characters). Upload answers are JSON
 * {code, msg, traceId, rapid, data:{id, md5, size, status, chunkNumber}}; downloads are the bytes
 * (a Range is honoured), several ids at once a run of (id, size, bytes) entries.
 */
public class FileCloudServer extends NanoHTTPD {
    private final File root;
    private final Map<String, String> idByMd5 = new ConcurrentHashMap<String, String>();
    private final Map<String, Long> chunkSessions = new ConcurrentHashMap<String, Long>();

    public FileCloudServer(int port, File root) {
        super("127.0.0.1", port);
        this.root = root;
        root.mkdirs();
    }

    /** Puts a file on the cloud as an upload would, and gives its id. */
    public String store(byte[] data) throws IOException {
        String md5 = md5(data);
        String id = idByMd5.get(md5);
        if (id == null) {
            id = md5(UUID.randomUUID().toString().getBytes());
            Files.write(new File(root, id).toPath(), data);
            idByMd5.put(md5, id);
        }
        return id;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            String uri = session.getUri();
            Map<String, String> params = session.getParms();
            if (uri.endsWith("/file/download")) {
                return download(params.get("fileIds"), session.getHeaders().get("range"));
            }
            if (uri.endsWith("/rest/djtoken")) {
                JSONObject json = new JSONObject();
                json.put("code", 0);
                json.put("token", md5((params.get("id") + ":" + params.get("expire")).getBytes()));
                return json(json);
            }
            byte[] body = readBody(session);
            if (uri.endsWith("/file/upload")) {
                boolean rapid = idByMd5.containsKey(md5(body));
                JSONObject json = answer(store(body));
                json.put("rapid", rapid);
                return json(json);
            }
            if (uri.endsWith("/file/chunk/open")) {
                long size = Long.parseLong(params.get("size"));
                long chunkSize = Long.parseLong(params.get("chunkSize"));
                String md5 = params.get("md5");
                if (md5 != null && idByMd5.containsKey(md5)) {
                    return json(answer(idByMd5.get(md5)));
                }
                String id = md5(UUID.randomUUID().toString().getBytes());
                chunkSessions.put(id, size);
                new File(root, id + ".parts").mkdirs();
                JSONObject data = new JSONObject();
                data.put("id", id);
                data.put("status", 10);
                data.put("chunkNumber", (int) ((size + chunkSize - 1) / chunkSize));
                return json(ok(data));
            }
            if (uri.endsWith("/file/chunk/process")) {
                String id = params.get("id");
                if (!chunkSessions.containsKey(id)) {
                    return json(error(404, "no chunked upload " + id));
                }
                Files.write(new File(new File(root, id + ".parts"), params.get("seq")).toPath(), body);
                JSONObject data = new JSONObject();
                data.put("md5", md5(body));
                return json(ok(data));
            }
            if (uri.endsWith("/file/chunk/commit")) {
                String id = params.get("id");
                Long size = chunkSessions.get(id);
                if (size == null) {
                    return json(error(404, "no chunked upload " + id));
                }
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                File parts = new File(root, id + ".parts");
                for (int seq = 1; new File(parts, String.valueOf(seq)).exists(); seq++) {
                    whole.write(Files.readAllBytes(new File(parts, String.valueOf(seq)).toPath()));
                }
                if (whole.size() != size) {
                    return json(error(400, "have " + whole.size() + " of " + size + " bytes"));
                }
                Files.write(new File(root, id).toPath(), whole.toByteArray());
                idByMd5.put(md5(whole.toByteArray()), id);
                chunkSessions.remove(id);
                return json(answer(id));
            }
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such call " + uri);
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    private Response download(String fileIds, String range) throws IOException {
        if (fileIds == null) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "no fileIds");
        }
        String[] ids = fileIds.split("\\|");
        for (String id : ids) {
            if (!new File(root, id).isFile()) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no file " + id);
            }
        }
        if (ids.length == 1) {
            byte[] data = Files.readAllBytes(new File(root, ids[0]).toPath());
            long from = 0;
            if (range != null && range.startsWith("bytes=")) {
                // Only the first number of a Range is read, so bytes=100-199 sends everything from
                // byte 100 to the end, where HTTP sends bytes 100 to 199. A suffix range such as
                // bytes=-500 parses an empty string and ends as a 500 error, where HTTP would send
                // the last 500 bytes.
                from = Long.parseLong(range.substring(6, range.indexOf('-')));
            }
            if (from >= data.length && data.length > 0) {
                return newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "range past end");
            }
            // A 206 answer here carries no Content-Range header, which HTTP requires on partial
            // content.
            Response response = newFixedLengthResponse(from > 0 ? Response.Status.PARTIAL_CONTENT : Response.Status.OK,
                    "application/octet-stream", new ByteArrayInputStream(data, (int) from, data.length - (int) from), data.length - from);
            response.addHeader("X-Trace-Id", UUID.randomUUID().toString());
            return response;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (String id : ids) {
            byte[] data = Files.readAllBytes(new File(root, id).toPath());
            out.writeUTF(id);
            out.writeLong(data.length);
            out.write(data);
        }
        return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new ByteArrayInputStream(bytes.toByteArray()), bytes.size());
    }

    private JSONObject answer(String id) throws IOException {
        byte[] data = Files.readAllBytes(new File(root, id).toPath());
        JSONObject info = new JSONObject();
        info.put("id", id);
        info.put("md5", md5(data));
        info.put("size", data.length);
        info.put("status", 20);
        return ok(info);
    }

    private static JSONObject ok(JSONObject data) {
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("msg", "ok");
        json.put("traceId", UUID.randomUUID().toString());
        json.put("data", data);
        return json;
    }

    private static JSONObject error(int code, String msg) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        return json;
    }

    private static Response json(JSONObject json) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", json.toJSONString());
    }

    private static byte[] readBody(IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        int remaining = length == null ? 0 : Integer.parseInt(length);
        byte[] body = new byte[remaining];
        InputStream in = session.getInputStream();
        int off = 0;
        while (off < remaining) {
            int n = in.read(body, off, remaining - off);
            if (n < 0) {
                break;
            }
            off += n;
        }
        return body;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
