/*
 * Copies HTTP download bodies into output streams or files through one bounded copy loop. A single
 * download goes straight to one stream, or is appended to a file after the file is cut back to the
 * resume offset. A batch body is parsed one entry at a time: the callback picks the destination
 * for each entry, and each destination is closed after its bytes are written.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io.output.ProgressOutputStream;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a download body to files. A batch body is a run of entries, each the file id (UTF),
 * its size (long) and its bytes.
 */
public class DownloadResponseHelper {
    /**
     * Size of each read. copy caps every read at this, so the int cast there cannot overflow.
     */
    private static final int BUFFER = 8192;

    /** Copies the whole stream into out, then closes out. */
    public void writeSingleFile(InputStream in, ProgressOutputStream out) throws IOException {
        try {
            // Long.MAX_VALUE as the limit means copy until the stream ends.
            copy(in, out, Long.MAX_VALUE);
        } finally {
            out.close();
        }
    }

    /** Appends the stream to file from offset on (a resumed download), reporting bytes written. */
    public void writeSingleFile(InputStream in, File file, long offset, TransferredListener listener) throws IOException {
        // Cutting the file back to offset drops any bytes past the resume point, so the appended
        // data lands right after offset. A file no longer than offset is left as it is.
        if (file.length() > offset) {
            try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(file, "rw")) {
                raf.setLength(offset);
            }
        }
        // The listener's count starts at zero here, so it reports only the bytes of this call and
        // does not include offset.
        try (OutputStream out = new ProgressOutputStream(new FileOutputStream(file, true), listener)) {
            copy(in, out, Long.MAX_VALUE);
        }
    }

    public void writeBatchFiles(InputStream in, ReadBatchFileRespCallback callback) throws IOException {
        DataInputStream data = new DataInputStream(in);
        while (true) {
            FileHeader header = new FileHeader();
            try {
                // Hitting end of stream before an entry's id is the normal end of the batch. The
                // stream in is left open for the caller.
                header.fileId = data.readUTF();
            } catch (EOFException end) {
                return;
            }
            // End of stream inside the size field is not caught, so it propagates to the caller.
            header.fileSize = data.readLong();
            OutputStream out = callback.onReadFile(header, true);
            if (out == null) {
                throw new IOException("no output for " + header.fileId);
            }
            try {
                // A short count means the stream ended partway through an entry. With fileSize
                // 20000, reads of 8192 + 8192 + 3616 succeed, but a stream that ends after 16384
                // bytes throws.
                if (copy(data, out, header.fileSize) != header.fileSize) {
                    throw new EOFException("batch entry " + header.fileId + " cut short");
                }
            } finally {
                // Closed even when the copy fails, so each stream the callback returns is owned
                // and closed here.
                out.close();
            }
        }
    }

    private static long copy(InputStream in, OutputStream out, long limit) throws IOException {
        byte[] buf = new byte[BUFFER];
        long done = 0;
        while (done < limit) {
            // A read never goes past limit, so the next entry's header stays unread in the stream.
            int n = in.read(buf, 0, (int) Math.min(buf.length, limit - done));
            if (n == -1) {
                break;
            }
            out.write(buf, 0, n);
            done += n;
        }
        return done;
    }

    public static class FileHeader {
        public String fileId;
        public long fileSize;
    }

    public interface ReadBatchFileRespCallback {
        OutputStream onReadFile(FileHeader fileHeader, boolean isOverWrite);
    }
}
