package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io;

/** Bytes of one chunk moved so far. */
public interface ChunkTransferredListener {

    void onChunkTransferred(int chunkId, long chunkTransferredBytes);
}
