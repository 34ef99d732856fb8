/*
 * Names each file call of the file cloud by which server it goes to, its api path and its HTTP
 * method. Downloads GET from the download server; direct uploads and the three chunk steps POST to
 * the upload server; the token call GETs from the api server. The chunk steps are used in order
 * open, process for each chunk, commit.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.api.infos;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config.ServerAddress;

/** The file calls of the file cloud. */
public class FileApiInfo extends BaseApiInfo {
    /**
     * fileIds are appended to this path as a query parameter.
     */
    public static final FileApiInfo DOWNLOAD_BATCH = new FileApiInfo(ServerAddress.ServerType.DOWNLOAD, "file/download", HttpMethod.GET);
    public static final FileApiInfo UPLOAD_DIRECT = new FileApiInfo(ServerAddress.ServerType.UPLOAD, "file/upload", HttpMethod.POST);
    public static final FileApiInfo CHUNK_OPEN = new FileApiInfo(ServerAddress.ServerType.UPLOAD, "file/chunk/open", HttpMethod.POST);
    public static final FileApiInfo CHUNK_PROCESS = new FileApiInfo(ServerAddress.ServerType.UPLOAD, "file/chunk/process", HttpMethod.POST);
    public static final FileApiInfo CHUNK_COMMIT = new FileApiInfo(ServerAddress.ServerType.UPLOAD, "file/chunk/commit", HttpMethod.POST);
    /**
     * Read by TokenManager to build the token request.
     */
    public static final FileApiInfo TOKEN = new FileApiInfo(ServerAddress.ServerType.API, "rest/djtoken", HttpMethod.GET);

    /**
     * Public, so further calls can be defined beside these constants.
     */
    public FileApiInfo(ServerAddress.ServerType serverType, String apiPath, HttpMethod httpMethod) {
        super(serverType, apiPath, httpMethod);
    }
}
