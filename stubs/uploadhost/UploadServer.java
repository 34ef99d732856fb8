// Stand-in for the harness's upload server (/oss/commonUpload.json, /pic/upload.json; setting harness.upload.host) and the diagnosis-log server (/loggw/diagnosisUpload.do; setting diagnose.upload.host), served on this machine over HTTP.
package uploadhost;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoHTTPD;

/**
 * A multipart POST to one of the upload paths keeps its part "file" under the server's folder and
 * answers JSON {success, fileId (SHA-1 of the bytes), fileName, size, fields}; a POST without a
 * file answers success false. Every upload received is kept in {@link #uploads}, in order.
 */
public class UploadServer extends NanoHTTPD {
    public static final String[] PATHS = {"/oss/commonUpload.json", "/pic/upload.json", "/loggw/diagnosisUpload.do"};

    /** One upload: the path it came to, its form fields and the kept file. */
    public static class Upload {
        public final String path;
        public final Map<String, String> fields;
        public final File file;

        Upload(String path, Map<String, String> fields, File file) {
            this.path = path;
            this.fields = fields;
            this.file = file;
        }
    }

    public final List<Upload> uploads = new CopyOnWriteArrayList<>();
    private final File folder;

    public UploadServer(int port, File folder) {
        super("127.0.0.1", port);
        this.folder = folder;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri();
        if (session.getMethod() != Method.POST || !served(path)) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not served: " + path);
        }
        JSONObject answer = new JSONObject();
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            Map<String, String> fields = new HashMap<>();
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                if (!e.getKey().equals("file") && !e.getValue().isEmpty()) {
                    fields.put(e.getKey(), e.getValue().get(0));
                }
            }
            String temp = files.get("file");
            if (temp == null) {
                answer.put("success", false);
                answer.put("message", "no file");
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", answer.toJSONString());
            }
            List<String> names = session.getParameters().get("file");
            String fileName = names == null || names.isEmpty() ? new File(temp).getName() : new File(names.get(0)).getName();
            folder.mkdirs();
            File kept = new File(folder, System.nanoTime() + "_" + fileName);
            Files.copy(new File(temp).toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
            uploads.add(new Upload(path, fields, kept));
            answer.put("success", true);
            answer.put("fileId", sha1(kept));
            answer.put("fileName", fileName);
            answer.put("size", kept.length());
            answer.put("fields", fields);
            return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toJSONString());
        } catch (IOException | ResponseException e) {
            answer.put("success", false);
            answer.put("message", String.valueOf(e));
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "application/json", answer.toJSONString());
        }
    }

    private static boolean served(String path) {
        for (String p : PATHS) {
            if (p.equals(path)) {
                return true;
            }
        }
        return false;
    }

    private static String sha1(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file.toPath()));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
