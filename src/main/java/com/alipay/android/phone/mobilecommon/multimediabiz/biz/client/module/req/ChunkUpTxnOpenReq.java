package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req;

/** Opens a chunked upload of a file of the given size. */
public class ChunkUpTxnOpenReq extends BaseUpReq {
    /** Size of each chunk but the last. */
    public static final long CHUNK_SIZE = 512 * 1024;

    private final long size;

    public ChunkUpTxnOpenReq(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public long getChunkSize() {
        return CHUNK_SIZE;
    }

    public String getExtension() {
        return getExt();
    }

    public void setExtension(String extension) {
        setExt(extension);
    }
}
