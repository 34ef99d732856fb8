/*
 * Names the image calls of the file cloud; its one call fetches thumbnails with GET from the
 * download server.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.api.infos;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.config.ServerAddress;

/** The image calls of the file cloud. */
public class ImageApiInfo extends BaseApiInfo {
    public static final ImageApiInfo DOWNLOAD_THUMBNAILS = new ImageApiInfo(ServerAddress.ServerType.DOWNLOAD, "image/thumbnails", HttpMethod.GET);

    public ImageApiInfo(ServerAddress.ServerType serverType, String apiPath, HttpMethod httpMethod) {
        super(serverType, apiPath, httpMethod);
    }
}
