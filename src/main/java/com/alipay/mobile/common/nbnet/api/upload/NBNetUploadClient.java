/*
 * Queues one upload; the Future yields its response.
 */
package com.alipay.mobile.common.nbnet.api.upload;

import java.util.concurrent.Future;

public interface NBNetUploadClient {

    Future<NBNetUploadResponse> addUploadTask(NBNetUploadRequest request);
}
