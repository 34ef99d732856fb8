// Stand-in for the plocklib inter-process lock (library not served): a file lock on the given path,
// with a lock per path inside this process because the JVM gives one file lock to one process.
package me.pqpo.plocklib;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class PLock {
    private static final Map<String, ReentrantLock> LOCAL_LOCKS = new HashMap<>();
    private static PLock sDefault;
    private final String path;
    private final ReentrantLock localLock;
    private FileChannel channel;
    private FileLock fileLock;

    public PLock(String path) {
        this.path = new File(path).getAbsolutePath();
        synchronized (LOCAL_LOCKS) {
            ReentrantLock lock = LOCAL_LOCKS.get(this.path);
            if (lock == null) {
                lock = new ReentrantLock();
                LOCAL_LOCKS.put(this.path, lock);
            }
            this.localLock = lock;
        }
    }

    public static void setDefault(PLock lock) {
        sDefault = lock;
    }

    public static PLock getDefault() {
        return sDefault;
    }

    public void lock() {
        localLock.lock();
        if (localLock.getHoldCount() > 1) {
            return;
        }
        try {
            fileLock = channel().lock();
        } catch (IOException e) {
            localLock.unlock();
            throw new IllegalStateException("lock " + path, e);
        }
    }

    public boolean tryLock() {
        if (!localLock.tryLock()) {
            return false;
        }
        if (localLock.getHoldCount() > 1) {
            return true;
        }
        try {
            fileLock = channel().tryLock();
        } catch (IOException e) {
            fileLock = null;
        }
        if (fileLock == null) {
            localLock.unlock();
            return false;
        }
        return true;
    }

    public void unlock() {
        if (!localLock.isHeldByCurrentThread()) {
            return;
        }
        if (localLock.getHoldCount() == 1 && fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException ignored) {
                // the channel is gone: the lock is gone with it
            }
            fileLock = null;
        }
        localLock.unlock();
    }

    private synchronized FileChannel channel() throws IOException {
        if (channel == null || !channel.isOpen()) {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            channel = new RandomAccessFile(file, "rw").getChannel();
        }
        return channel;
    }

    @Override
    public String toString() {
        return "PLock{" + path + '}';
    }
}
