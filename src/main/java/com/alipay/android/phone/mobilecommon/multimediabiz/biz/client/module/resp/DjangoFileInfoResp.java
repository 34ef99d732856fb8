/*
 * Plain holder of a stored file's id, md5, size, status and chunk count as the file cloud reports
 * them. Callers compare status against STATUS_COMPLETE to tell whether the file is fully stored.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.module.resp;

/** A file as the file cloud knows it; status 20 means complete. */
public class DjangoFileInfoResp {
    public static final int STATUS_COMPLETE = 20;

    private String id;
    private String md5;
    private long size;
    private int status;
    /**
     * Stays 0 unless it is set.
     */
    private int chunkNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChunkNumber() {
        return chunkNumber;
    }

    public void setChunkNumber(int chunkNumber) {
        this.chunkNumber = chunkNumber;
    }

    @Override
    public String toString() {
        // Leaves out chunkNumber, so log lines do not show the chunk count.
        return "DjangoFileInfoResp{id='" + id + "', md5='" + md5 + "', size=" + size + ", status=" + status + "}";
    }
}
