/*
 * Background thread that reads raw bytes from a serial input stream and turns them into onLine
 * callbacks. A read whose first eight bytes match versionHeader becomes the fixed version marker,
 * and in mode 1 it also sets versionOk. Other reads are decoded as ISO-8859-1 and collected until
 * a read ends in a carriage return, which completes one line. The loop ends on interrupt, a null
 * stream, end of stream or a read error.
 */
package serial.scan;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.io.InputStream;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class SerialLineReader extends Thread {
    private static final String TAG = SerialLineReader.class.getSimpleName();
    public int mode = 0;
    /**
     * A 1024-byte buffer reused for every read; text longer than one read is joined in the loop's
     * StringBuilder.
     */
    public byte[] buffer;
    public InputStream inputStream = null;
    public byte[] versionHeader = {0x02, 0x00, 0x00, 0x02, (byte) 0x1a, 0x00, (byte) 0x82, (byte) 0xd8};
    /**
     * Only ever set to true, and only in mode 1; this class never resets it.
     */
    public boolean versionOk = false;

    public SerialLineReader(InputStream input) {
        this.inputStream = input;
        this.buffer = new byte[1024];
    }

    @Override
    public void run() {
        // Thread.run does nothing unless a Runnable was passed to the Thread constructor, and this
        // constructor passes none.
        super.run();

        StringBuilder line = new StringBuilder();
        while (!isInterrupted()) {
            try {
                if (this.inputStream == null) {
                    return;
                }
                // read blocks until data arrives. A return of -1 (end of stream), or any count of
                // 0 or less, ends the thread.
                int size = this.inputStream.read(this.buffer);
                if (size <= 0) {
                    return;
                }
                // The header is checked only at the start of this read, so a version reply split
                // across reads, or preceded by other bytes, goes down the text path.
                boolean isVersion = true;
                for (int i = 0; i < this.versionHeader.length; i++) {
                    if (this.buffer[i] != this.versionHeader[i]) {
                        isVersion = false;
                        break;
                    }
                }
                if (isVersion) {
                    onLine("___get_version_success___");
                    if (this.mode == 1) {
                        this.versionOk = true;
                    }
                } else {
                    // ISO-8859-1 maps each byte to exactly one char, so no byte is lost or merged:
                    // bytes 0x41 0x42 0x0D become "AB\r".
                    line.append(new String(this.buffer, 0, size, "ISO8859-1"));
                    // 以回车结尾时为一条完整的扫码结果
                    if (this.buffer[size - 1] == '\r') {
                        // Only the final '\r' is removed, so "AB\r" becomes "AB". A "\r\n" ending
                        // keeps the line pending, because the last byte is then '\n'.
                        line.deleteCharAt(line.length() - 1);
                        String result = line.toString();
                        // The builder is reset before dispatch, so the finished line is never
                        // carried into the next one.
                        line.setLength(0);
                        onLine(result);
                    }
                }
            } catch (IOException e) {
                // A read error is logged and ends the thread, as do an interrupt, end of stream or
                // a null stream.
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Called on this reader thread for each complete line and for the version marker; reading
     * pauses until it returns.
     */
    public abstract void onLine(String line);
}
