package com.alipay.xmedia.apmutils.cache;

/** Sorts an I/O failure by its cause on the disk, for the reports of the file transfers. */
public final class DiskExpUtils {

    /** Not a disk failure. */
    public static final int DISK_OK = 0;
    /** No space left on the device. */
    public static final int DISK_FULL = 1;
    /** Read-only file system or no permission. */
    public static final int DISK_NO_PERMISSION = 2;

    public static int parseException(Exception e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            String msg = t.getMessage();
            if (msg == null) {
                continue;
            }
            if (msg.contains("ENOSPC") || msg.contains("No space left")) {
                return DISK_FULL;
            }
            if (msg.contains("EROFS") || msg.contains("EACCES") || msg.contains("Permission denied")
                    || msg.contains("Read-only file system")) {
                return DISK_NO_PERMISSION;
            }
        }
        return DISK_OK;
    }
}
