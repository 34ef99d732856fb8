package com.alipay.mobile.quinox.utils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock shared by the app's processes through a lock file; threads of one process queue on an
 * in-process lock for the same path first, since a file lock is held per process.
 */
public final class ProcessLock {
    private static final Map<String, ReentrantLock> THREAD_LOCKS = new HashMap<>();

    private final File lockFile;
    private final ReentrantLock threadLock;
    private RandomAccessFile raf;
    private FileChannel channel;
    private FileLock fileLock;

    public ProcessLock(String path) {
        this(new File(path));
    }

    public ProcessLock(File file) {
        lockFile = file;
        synchronized (THREAD_LOCKS) {
            ReentrantLock lock = THREAD_LOCKS.get(file.getAbsolutePath());
            if (lock == null) {
                lock = new ReentrantLock();
                THREAD_LOCKS.put(file.getAbsolutePath(), lock);
            }
            threadLock = lock;
        }
    }

    /** Blocks until the lock is held. A lock file that can't be opened leaves only the thread lock. */
    public void lock() {
        threadLock.lock();
        if (threadLock.getHoldCount() > 1) {
            return;
        }
        try {
            File parent = lockFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            raf = new RandomAccessFile(lockFile, "rw");
            channel = raf.getChannel();
            fileLock = channel.lock();
        } catch (Throwable t) {
            TraceLogger.w("ProcessLock", "lock " + lockFile, t);
            release();
        }
    }

    public void unlock() {
        if (!threadLock.isHeldByCurrentThread()) {
            return;
        }
        if (threadLock.getHoldCount() == 1) {
            release();
        }
        threadLock.unlock();
    }

    private void release() {
        try {
            if (fileLock != null) {
                fileLock.release();
            }
        } catch (Throwable t) {
            TraceLogger.w("ProcessLock", t);
        }
        fileLock = null;
        StreamUtil.closeSafely(channel);
        StreamUtil.closeSafely(raf);
        channel = null;
        raf = null;
    }
}
