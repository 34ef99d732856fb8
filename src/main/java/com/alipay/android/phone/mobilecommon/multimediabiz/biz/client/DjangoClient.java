package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.ChunkUpTxnCommitReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.ChunkUpTxnOpenReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.ChunkUpTxnProcessReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.FileUpReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.FilesDownReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req.InputStreamUpReq;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.ChunkUpTxnCommitResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.ChunkUpTxnOpenResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.ChunkUpTxnProcessResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.FileUpResp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp.FilesDownResp;

/** A client of the file cloud. */
public interface DjangoClient {

    FileApi getFileApi();

    /** The set of connections now open; empty once all are released. */
    Object getConnectionManager();

    /** Closes the connection a download answer still holds. */
    void release(FilesDownResp resp);

    /** The file calls of the file cloud. A failed call answers with its error code, never null. */
    interface FileApi {

        FilesDownResp downloadBatch(FilesDownReq req);

        FileUpResp uploadDirect(FileUpReq req);

        FileUpResp uploadDirect(InputStreamUpReq req);

        ChunkUpTxnOpenResp uploadChunkOpen(ChunkUpTxnOpenReq req);

        ChunkUpTxnProcessResp uploadChunkProcess(ChunkUpTxnProcessReq req);

        ChunkUpTxnCommitResp uploadChunkCommit(ChunkUpTxnCommitReq req);
    }
}
