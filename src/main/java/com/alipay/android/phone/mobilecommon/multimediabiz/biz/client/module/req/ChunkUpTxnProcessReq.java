/*
 * Carries one chunk of an opened chunked upload and reads that chunk's bytes either from a file or
 * from an in-memory array. Callers must set chunkSize and realChunkSize before calling readChunk.
 * readChunk takes the chunk's start offset from chunkId and chunkSize, and its length from
 * realChunkSize.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.req;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io.ChunkTransferredListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Sends chunk number chunkId (from 1) of an opened chunked upload. */
public class ChunkUpTxnProcessReq extends BaseUpReq {
    private final String fileId;
    /**
     * Exactly one of file and data is set, depending on which constructor was used. readChunk
     * branches on whether data is null.
     */
    private final File file;
    private final byte[] data;
    private final int chunkId;
    private int chunkNumber;
    /**
     * Sets the start offset of every chunk. It differs from this chunk's real length only for a
     * short last chunk.
     */
    private long chunkSize;
    /**
     * Length of this chunk, smaller than chunkSize when the last chunk is short.
     */
    private long realChunkSize;
    private ChunkTransferredListener chunkTransListener;

    public ChunkUpTxnProcessReq(String fileId, File file, int chunkId) {
        this.fileId = fileId;
        this.file = file;
        this.data = null;
        this.chunkId = chunkId;
    }

    public ChunkUpTxnProcessReq(String fileId, byte[] data, int chunkId) {
        this.fileId = fileId;
        this.file = null;
        this.data = data;
        this.chunkId = chunkId;
    }

    public String getFileId() {
        return fileId;
    }

    public int getChunkId() {
        return chunkId;
    }

    public int getChunkNumber() {
        return chunkNumber;
    }

    public void setChunkNumber(int chunkNumber) {
        this.chunkNumber = chunkNumber;
    }

    public void setChunkSize(long chunkSize) {
        this.chunkSize = chunkSize;
    }

    public void setRealChunkSize(long realChunkSize) {
        this.realChunkSize = realChunkSize;
    }

    public ChunkTransferredListener getChunkTransListener() {
        return chunkTransListener;
    }

    public void setChunkTransListener(ChunkTransferredListener listener) {
        this.chunkTransListener = listener;
    }

    /** The bytes of this chunk, from the file or the in-memory data. */
    public byte[] readChunk() throws IOException {
        // Because chunkSize is a long, the product is computed as a long. For example, chunkId 3
        // with chunkSize 524288 starts at 1048576. If neither size was set, both are 0 and an
        // empty array comes back.
        long offset = (chunkId - 1) * chunkSize;
        byte[] chunk = new byte[(int) realChunkSize];
        if (data != null) {
            System.arraycopy(data, (int) offset, chunk, 0, chunk.length);
        } else {
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                raf.seek(offset);
                // Throws EOFException if the file ends before realChunkSize bytes have been read.
                raf.readFully(chunk);
            }
        }
        return chunk;
    }
}
