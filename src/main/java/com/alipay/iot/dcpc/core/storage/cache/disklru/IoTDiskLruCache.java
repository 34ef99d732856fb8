/*
 * Keeps an on-disk LRU index of files stored under one directory, recording each key's size and
 * state in an append-only text journal so the index survives restarts. open() restores the
 * journal, falling back to the backup copy, replays it line by line into the access-ordered
 * lruEntries map, drops entries left mid-edit and sums the committed sizes; a journal that fails
 * to parse wipes the directory and starts fresh. Callers get an Editor from edit(), write their
 * file themselves, then call commit(size) or abort(), which run completeEdit to update the total
 * size and append CLEAN or REMOVE. get() marks an entry as used and remove() deletes its file. A
 * one-thread executor runs cleanupCallable to evict least recently used entries above maxSize and
 * to compact the journal once redundant lines pile up; get, edit, remove and flush throw
 * IllegalStateException once close has cleared the journal writer.
 */
package com.alipay.iot.dcpc.core.storage.cache.disklru;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.core.logger.DCPLogger;
import com.alipay.iot.dcpc.core.storage.cache.CacheUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class IoTDiskLruCache implements Closeable{
    /**
     * When this field is non-null, every method first hands its call to PatchProxy, and if the
     * result reports isSupported, that result is returned and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
   private static final String TAG = IoTDiskLruCache.class.getSimpleName();
    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TEMP = "journal.tmp";
    static final String JOURNAL_FILE_BACKUP = "journal.bkp";
    /**
     * The four header lines of every journal are this magic string, VERSION_1, the appVersion and
     * an empty line; readJournal rejects any journal whose header differs.
     */
    static final String MAGIC = "libcore.io.DiskLruCache";
    static final String VERSION_1 = "1";
    /**
     * Passed by the public edit(key) so that the sequence-number check in the private edit
     * overload is skipped.
     */
    static final long ANY_SEQUENCE_NUMBER = -1;
    /**
     * Lowercase letters, digits, underscore and hyphen, 1 to 120 characters: with no spaces a key
     * splits cleanly out of a journal line, and with no dot it cannot be confused with the "key."
     * prefix that lookup searches for.
     */
    static final String STRING_KEY_PATTERN = "[a-z0-9_-]{1,120}";
    static final Pattern LEGAL_KEY_PATTERN = Pattern.compile(STRING_KEY_PATTERN);
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    private final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final File journalFileBackup;
    private final int appVersion;
    private long maxSize;
    /**
     * Sum of the lengths of all committed entries; completeEdit and remove keep it in step with
     * each Entry.lengths, and trimToSize evicts while it exceeds maxSize.
     */
    private long size = 0;
    private Writer journalWriter;
    /**
     * The third constructor argument, true, makes iteration follow access order, so each get() or
     * put() moves a key to the end and the first entry iterated is the least recently used one
     * that trimToSize evicts.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Journal lines that no longer describe a live entry; journalRebuildRequired compares it
     * against the entry count to decide when compaction pays off.
     */
    private int redundantOpCount;
    /**
     * Increases by one on each successful commit and is stamped on the entry, so an edit started
     * with an expected number can tell whether the entry has changed since.
     */
    private long nextSequenceNumber = 0;
    /**
     * Told the key of each entry dropped by remove() or by aborting a never-published edit; may be
     * null.
     */
    private DiskCacheStrategy diskCacheStrategy;
    /**
     * No core threads, at most one worker and an unbounded queue, so submitted cleanups run one at
     * a time on a single thread that ends after 60 idle seconds.
     */
    final ThreadPoolExecutor executorService = new ThreadPoolExecutor(0, 1, 60L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Background maintenance submitted whenever the cache may be over size or its journal has
     * grown redundant.
     */
    private final Callable<Void> cleanupCallable = new Callable<Void>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Void call() throws IOException {
            if (null != changeQuickRedirect) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "call()", new Class[0], Void.class);
                if (proxyResult.isSupported) {
                    return (Void)proxyResult.result;
                }
            }
            // Locks the same monitor as the public methods, so eviction and compaction never
            // interleave with an edit or read; a closed cache (null writer) is left untouched.
            synchronized (IoTDiskLruCache.this) {
                if (journalWriter == null) {
                    return null;
                }
                trimToSize();
                // rebuildJournal writes one line per live entry, so once it finishes no redundant
                // lines remain and the count is reset to zero.
                if (journalRebuildRequired()) {
                    rebuildJournal();
                    redundantOpCount = 0;
                }
            }
            return null;
        }
    };

    /**
     * Only stores paths and settings; loading the journal and opening the writer are done by
     * open().
     */
    private IoTDiskLruCache(File directory, int appVersion, long maxSize, DiskCacheStrategy diskCacheStrategy) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TEMP);
        this.journalFileBackup = new File(directory, JOURNAL_FILE_BACKUP);
        this.maxSize = maxSize;
        this.diskCacheStrategy = diskCacheStrategy;
    }

    /**
     * Opens the cache in {@code directory}, creating a cache if none exists
     * there.
     *
     * @param directory  a writable directory
     * @param appVersion the version written to and expected in the journal header
     * @param maxSize    the maximum number of bytes this cache should use to store
     * @param strategy   notified when entries are removed, may be null
     * @throws IOException if reading or writing the cache directory fails
     */
    public static IoTDiskLruCache open(File directory, int appVersion,
                                       long maxSize, DiskCacheStrategy strategy) throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{directory, appVersion, maxSize, strategy}, null, changeQuickRedirect, true, "open(java.io.File,int,long,com.alipay.iot.dcpc.core.storage.cache.disklru.DiskCacheStrategy)", new Class[]{File.class, Integer.TYPE, Long.TYPE, DiskCacheStrategy.class}, IoTDiskLruCache.class);
            if (proxyResult.isSupported) {
                return (IoTDiskLruCache)proxyResult.result;
            }
        }
        // A zero or negative budget would make every trim evict everything, so it is rejected
        // before any file is touched.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        // If a bkp file exists, use it instead.
        File backupFile = new File(directory, JOURNAL_FILE_BACKUP);
        // A backup journal exists only if rebuildJournal stopped between renaming the old journal
        // away and deleting the backup; if the new journal made it into place the backup is stale,
        // otherwise the backup becomes the journal again.
        if (backupFile.exists()) {
            File journalFile = new File(directory, JOURNAL_FILE);
            // If journal file also exists just delete backup file.
            if (journalFile.exists()) {
                backupFile.delete();
            } else {
                renameTo(backupFile, journalFile, false);
            }
        }
        // First attempt: reuse the existing journal. A journal that is missing, or that
        // readJournal or processJournal reject with an IOException, falls through to building an
        // empty cache.
        IoTDiskLruCache cache = new IoTDiskLruCache(directory, appVersion, maxSize, strategy);
        DCPLogger.i(TAG, "open cache file exist:" + cache.journalFile.exists());
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                return cache;
            } catch (IOException journalIsCorrupt) {
                DCPLogger.e(TAG,"DiskLruCache "
                        + directory
                        + " is corrupt: "
                        + journalIsCorrupt.getMessage()
                        + ", removing");
                // delete() closes this half-built cache and erases everything in the directory, so
                // the entries the journal can no longer describe do not linger as untracked files.
                cache.delete();
            }
        }

        // Makes sure the directory exists before rebuildJournal writes journal.tmp into it; a
        // fresh instance is used so no partly read state carries over.
        directory.mkdirs();
        cache = new IoTDiskLruCache(directory, appVersion, maxSize, strategy);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "readJournal()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The journal is ASCII text; the reader is closed in the finally block whatever the
        // outcome.
        StrictLineReader reader = new StrictLineReader(new FileInputStream(journalFile), CacheUtils.US_ASCII);
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String appVersionString = reader.readLine();
            String blank = reader.readLine();
            // Any mismatch, including a journal written with a different appVersion, throws
            // IOException, which open treats as corruption and answers by wiping the directory.
            if (!MAGIC.equals(magic)
                    || !VERSION_1.equals(version)
                    || !Integer.toString(appVersion).equals(appVersionString)
                    || !"".equals(blank)) {
                throw new IOException("unexpected journal header: ["
                        + magic + ", " + version + ", "
                        + ", " + blank + "]");
            }
            // The loop ends only when readLine throws EOFException; each other line is replayed by
            // readJournalLine, whose own IOException propagates and fails the open.
            int lineCount = 0;
            while (true) {
                try {
                    readJournalLine(reader.readLine());
                    lineCount++;
                } catch (EOFException endOfJournal) {
                    break;
                }
            }
            // Lines beyond one per surviving entry are redundant; for example 10 body lines
            // leaving 3 entries give 7.
            redundantOpCount = lineCount - lruEntries.size();

            // If we ended on a truncated line, rebuild the journal before appending to it.
            if (reader.hasUnterminatedLine()) {
                rebuildJournal();
            } else {
                // Appends to the existing file, so new records follow the replayed ones without
                // rewriting the journal.
                journalWriter = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(journalFile, true), CacheUtils.US_ASCII));
            }
            DCPLogger.i(TAG, "readJournal end");
        } finally {
            CacheUtils.closeQuietly(reader);
        }
    }

    /**
     * Replays one body line of the form "CLEAN key length", "DIRTY key", "REMOVE key" or "READ
     * key" into lruEntries; any other shape throws IOException.
     */
    private void readJournalLine(String line) throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{line}, this, changeQuickRedirect, false, "readJournalLine(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The first word is the operation and its length is checked along with startsWith, so a
        // longer word such as "CLEANX" does not match CLEAN.
        int firstSpace = line.indexOf(' ');
        if (firstSpace == -1) {
            throw new IOException("unexpected journal line: " + line);
        }

        int keyBegin = firstSpace + 1;
        int secondSpace = line.indexOf(' ', keyBegin);
        final String key;
        // Only CLEAN carries a third field; lines with two words end at the key.
        if (secondSpace == -1) {
            key = line.substring(keyBegin);
            // REMOVE drops the entry and returns early, before the get below can create an entry
            // for the key again.
            if (firstSpace == REMOVE.length() && line.startsWith(REMOVE)) {
                lruEntries.remove(key);
                return;
            }
        } else {
            key = line.substring(keyBegin, secondSpace);
        }

        // Creating the entry on first sight means a DIRTY or READ line for an unknown key still
        // yields an entry, and the get also moves a known key to the most recently used end.
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        }

        // Example: "CLEAN abc 1024" has firstSpace 5 and secondSpace 9, giving key "abc" and parts
        // ["1024"], so the entry becomes readable with length 1024.
        if (secondSpace != -1 && firstSpace == CLEAN.length() && line.startsWith(CLEAN)) {
            String[] parts = line.substring(secondSpace + 1).split(" ");
            entry.readable = true;
            entry.currentEditor = null;
            entry.setLengths(parts);
        } else if (secondSpace == -1 && firstSpace == DIRTY.length() && line.startsWith(DIRTY)) {
            // Marks the entry as mid-edit; a later CLEAN clears this, and processJournal deletes
            // any entry still marked when the journal ends.
            entry.currentEditor = new Editor(entry);
        } else if (secondSpace == -1 && firstSpace == READ.length() && line.startsWith(READ)) {
            // This work was already done by calling lruEntries.get().
        } else {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Computes the initial size and collects garbage as a part of opening the
     * cache. Dirty entries are assumed to be inconsistent and will be deleted.
     */
    private void processJournal() throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "processJournal()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A leftover journal.tmp belongs to an interrupted rebuild and is discarded.
        deleteIfExists(journalFileTmp);
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            if (entry.currentEditor == null) {
                // Only committed entries count toward the starting total that trimToSize later
                // compares with maxSize.
                size += entry.lengths;
            } else {
                // An entry still dirty at the end of the journal was never committed, so its file
                // is deleted and the entry dropped. getCleanFile returns null when no file is named
                // after the key, and deleteIfExists accepts null.
                entry.currentEditor = null;
                deleteIfExists(entry.getCleanFile());
                i.remove();
            }
        }
        DCPLogger.i(TAG, "processJournal end");
    }

    /**
     * Creates a new journal that omits redundant information. This replaces the
     * current journal if it exists.
     */
    private synchronized void rebuildJournal() throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "rebuildJournal()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // The old writer is closed before the file it appends to is replaced.
        if (journalWriter != null) {
            journalWriter.close();
        }

        // The compacted journal is written to journal.tmp first, so a failure while writing leaves
        // the current journal untouched.
        Writer writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFileTmp), CacheUtils.US_ASCII));
        try {
            writer.write(MAGIC);
            writer.write("\n");
            writer.write(VERSION_1);
            writer.write("\n");
            writer.write(Integer.toString(appVersion));
            writer.write("\n");
            writer.write("\n");

            // One line per live entry in access order, so replaying the new journal restores the
            // same LRU order; entries being edited are kept as DIRTY, with no length.
            for (Entry entry : lruEntries.values()) {
                if (entry.currentEditor != null) {
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.key + ' ' + entry.getLengths() + '\n');
                }
            }
        } finally {
            writer.close();
        }

        // The swap goes journal to journal.bkp, then journal.tmp to journal, then the backup is
        // deleted; a crash between these steps is recovered by the backup check in open.
        if (journalFile.exists()) {
            renameTo(journalFile, journalFileBackup, true);
        }
        renameTo(journalFileTmp, journalFile, false);
        journalFileBackup.delete();

        // Later operations append to the freshly written journal.
        journalWriter = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFile, true), CacheUtils.US_ASCII));
    }

    /**
     * Accepts null and missing files; throws only when a file exists and cannot be deleted.
     */
    private static void deleteIfExists(File file) throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "deleteIfExists(java.io.File)", new Class[]{File.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (file != null && file.exists() && !file.delete()) {
            throw new IOException();
        }
    }

    /**
     * File.renameTo reports failure by returning false, which is turned into an IOException here;
     * with deleteDestination set, any file already at the target is removed first.
     */
    private static void renameTo(File from, File to, boolean deleteDestination) throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{from, to, deleteDestination ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "renameTo(java.io.File,java.io.File,boolean)", new Class[]{File.class, File.class, Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (deleteDestination) {
            deleteIfExists(to);
        }
        if (!from.renameTo(to)) {
            throw new IOException();
        }
    }

    /**
     * Returns whether the entry named {@code key} exists and is readable. If it
     * is, it is moved to the head of the LRU queue.
     */
    public synchronized boolean get(String key) throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "get(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean)proxyResult.result;
            }
        }
        checkNotClosed();
        validateKey(key);
        // In the access-ordered map this get also moves the key to the most recently used end,
        // which is the effect the READ line below records.
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            DCPLogger.i(TAG, "entry not exist,return null");
            return false;
        }

        if (!entry.readable) {
            DCPLogger.i(TAG, "entry not readable,return null");
            return false;
        }
        // A READ line adds nothing to the set of entries, so each one counts as redundant.
        redundantOpCount++;
        journalWriter.append(READ + ' ' + key + '\n');
        journalWriter.flush();
        DCPLogger.i(TAG, "get write read key:" + key);

        // Compaction runs on the executor thread, not on the caller's.
        if (journalRebuildRequired()) {
            executorService.submit(cleanupCallable);
        }

        return true;
    }

    /**
     * Returns an editor for the entry named {@code key}. If another edit is in
     * progress, its editor is returned.
     */
    public Editor edit(String key) throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "edit(java.lang.String)", new Class[]{String.class}, Editor.class);
            if (proxyResult.isSupported) {
                return (Editor)proxyResult.result;
            }
        }
        return edit(key, ANY_SEQUENCE_NUMBER);
    }

    /**
     * Starts an edit by appending a DIRTY line; returns null when an expected sequence number is
     * given and the entry is missing or has been committed since.
     */
    private synchronized Editor edit(String key, long expectedSequenceNumber) throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, Long.valueOf(expectedSequenceNumber)}, this, changeQuickRedirect, false, "edit(java.lang.String,long)", new Class[]{String.class, Long.TYPE}, Editor.class);
            if (proxyResult.isSupported) {
                return (Editor)proxyResult.result;
            }
        }
        DCPLogger.i(TAG, "edit key:" + key + ",expectedSequenceNumber:" + expectedSequenceNumber);
        checkNotClosed();
        validateKey(key);
        Entry entry = lruEntries.get(key);
        // With ANY_SEQUENCE_NUMBER the check is skipped; otherwise, for example, expecting 4 while
        // the entry's number is 5 means a newer commit happened and null is returned.
        if (expectedSequenceNumber != ANY_SEQUENCE_NUMBER && (entry == null
                || entry.sequenceNumber != expectedSequenceNumber)) {
            return null; // Snapshot is stale.
        }
        // A new key is added to the map right away, but it stays unreadable until its first
        // successful commit.
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return entry.currentEditor; // Another edit is in progress.
        }

        // The entry records its editor so completeEdit can verify the caller and so eviction and
        // remove skip this entry until the edit ends.
        Editor editor = new Editor(entry);
        entry.currentEditor = editor;

        // DIRTY is flushed before the editor is handed out, so a crash during the edit leaves a
        // DIRTY line that processJournal acts on at the next open.
        journalWriter.write(DIRTY + ' ' + key + '\n');
        journalWriter.flush();
        DCPLogger.i(TAG, "edit key:" + key + " write dirty");
        return editor;
    }

    /**
     * Returns the directory where this cache stores its data.
     */
    public File getDirectory() {
        return directory;
    }

    /**
     * Returns the maximum number of bytes that this cache should use to store
     * its data.
     */
    public synchronized long getMaxSize() {
        return maxSize;
    }

    /**
     * Changes the maximum number of bytes the cache can store and queues a job
     * to trim the existing store, if necessary.  If the current size is
     * greater than the new maximum number of bytes, entries will be removed
     * least recently used first.
     */
    public synchronized void setMaxSize(long maxSize) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Long.valueOf(maxSize)}, this, changeQuickRedirect, false, "setMaxSize(long)", new Class[]{Long.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A smaller limit is not enforced here; the queued cleanup trims entries later, so size()
        // may exceed maxSize until it runs.
        this.maxSize = maxSize;
        executorService.submit(cleanupCallable);
    }

    /**
     * Returns the number of bytes currently being used to store the values in
     * this cache. This may be greater than the max size if a background
     * deletion is pending.
     */
    public synchronized long size() {
        return size;
    }

    /**
     * Returns the number of entries in this cache.
     */
    public synchronized int entrySize() {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "entrySize()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return (Integer)proxyResult.result;
            }
        }
        return lruEntries.size();
    }

    /**
     * Ends an edit started by edit(): on success the entry takes the size passed to commit and
     * becomes readable; on abort a readable entry keeps its old size and a never-published one is
     * removed.
     */
    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{editor, success ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "completeEdit(com.alipay.iot.dcpc.core.storage.cache.disklru.IoTDiskLruCache$Editor,boolean)", new Class[]{Editor.class, Boolean.TYPE}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        Entry entry = editor.entry;
        DCPLogger.i(TAG, "completeEdit entry:" + entry);

        // Only the editor the entry is currently waiting on may finish it; a second commit or
        // abort of the same editor fails here because currentEditor was cleared.
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }

        boolean changed = false;
        // Example: total size 500, old length 100, committed 150 gives 500 - 100 + 150 = 550 and
        // the entry's length becomes 150.
        if (success && entry.lengths != editor.fileSize) {
            size = size - entry.lengths + editor.fileSize;
            entry.lengths = editor.fileSize;
            changed = true;
        }

        redundantOpCount++;
        entry.currentEditor = null;
        // The non-short-circuit OR keeps an aborted edit of an already published entry as CLEAN
        // with its previous length, instead of removing it.
        if (entry.readable | success) {
            entry.readable = true;
            DCPLogger.i(TAG,"completeEdit key:" + entry.key + ",write clean size:" + editor.fileSize +"，size changed:" + changed);
            journalWriter.write(CLEAN + ' ' + entry.key + ' ' + entry.lengths + '\n');
            if (success) {
                // Only a successful commit takes a new sequence number, so an abort leaves the
                // entry's number as it was.
                entry.sequenceNumber = nextSequenceNumber++;
            }
        } else {
            // An aborted first edit leaves nothing to keep: the entry leaves the map, REMOVE is
            // journaled and the strategy is told.
            lruEntries.remove(entry.key);
            DCPLogger.i(TAG, "completeEdit key:" + entry.key + ",write remove");
            journalWriter.write(REMOVE + ' ' + entry.key + '\n');
            // 移除指定的缓存
            if (null != diskCacheStrategy) {
                diskCacheStrategy.remove(entry.key);
            }
        }
        journalWriter.flush();

        // A commit that pushes the total over maxSize triggers eviction in the background, not
        // inside this call.
        if (size > maxSize || journalRebuildRequired()) {
            executorService.submit(cleanupCallable);
        }
    }

    /**
     * We only rebuild the journal when it will halve the size of the journal
     * and eliminate at least 2000 ops.
     */
    private boolean journalRebuildRequired() {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "journalRebuildRequired()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean)proxyResult.result;
            }
        }
        // Example: 2500 redundant lines with 3000 live entries gives false, since rewriting would
        // not even halve the journal; 2500 with 1000 entries gives true.
        final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;
        return redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD
                && redundantOpCount >= lruEntries.size();
    }

    /**
     * Drops the entry for {@code key} if it exists and can be removed. Entries
     * actively being edited cannot be removed.
     *
     * @return true if an entry was removed.
     */
    public synchronized boolean remove(String key) throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "remove(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean)proxyResult.result;
            }
        }
        checkNotClosed();
        validateKey(key);
        // Entries being edited cannot be removed, which is what lets trimToSize skip past them
        // safely.
        Entry entry = lruEntries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }

        // The file is found by searching the directory for a name starting with the key and a dot;
        // if none exists, only the index entry is dropped.
        File file = entry.getCleanFile();
        if (file != null && file.exists()) {
            if (!file.delete()) {
                throw new IOException("failed to delete " + file);
            }
        }
        // The entry's length is subtracted from the total and zeroed before the entry leaves the
        // map, so size stays the sum of the remaining entries.
        size -= entry.lengths;
        entry.lengths = 0;

        redundantOpCount++;
        journalWriter.append(REMOVE + ' ' + key + '\n');
        journalWriter.flush();
        DCPLogger.i(TAG, "remove key:" + key + ",write remove size:" + entry.lengths);

        // The journal line is flushed before the entry is dropped from the map and the strategy is
        // told.
        lruEntries.remove(key);
        // 移除指定的缓存
        if (null != diskCacheStrategy) {
            diskCacheStrategy.remove(key);
        }

        if (journalRebuildRequired()) {
            executorService.submit(cleanupCallable);
        }

        return true;
    }

    /**
     * Returns true if this cache has been closed.
     */
    public synchronized boolean isClosed() {
        // close() clears journalWriter, so a null writer is what marks the cache as closed.
        return journalWriter == null;
    }

    private void checkNotClosed() {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkNotClosed()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    /**
     * Force buffered operations to the filesystem.
     */
    public synchronized void flush() throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "flush()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        checkNotClosed();
        // Evicts synchronously under the lock, unlike setMaxSize, and only then flushes the
        // journal.
        trimToSize();
        journalWriter.flush();
    }

    /**
     * Closes this cache. Stored values will remain on the filesystem.
     */
    @Override
    public synchronized void close() throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "close()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (journalWriter == null) {
            return; // Already closed.
        }
        // Iterates over a copy because aborting a never-published edit removes its entry from
        // lruEntries during the loop.
        for (Entry entry : new ArrayList<>(lruEntries.values())) {
            if (entry.currentEditor != null) {
                entry.currentEditor.abort();
            }
        }
        // Trimming must happen while journalWriter is still open, because remove() checks it and
        // writes REMOVE lines through it.
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }

    /**
     * Runs only with the cache locked, from cleanupCallable, flush or close, and evicts in least
     * recently used order until size is at most maxSize.
     */
    private void trimToSize() throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "trimToSize()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        DCPLogger.i(TAG, "trimToSize size:" + size +",maxSize:" + maxSize);
        while (size > maxSize) {
            Map.Entry<String, Entry> toEvict = null;
            // Takes the first entry in access order that is not being edited; entries mid-edit are
            // passed over rather than stopping the trim.
            for (Map.Entry<String, Entry> candidate : lruEntries.entrySet()) {
                if (candidate.getValue().currentEditor == null) {
                    toEvict = candidate;
                    break;
                }
            }
            // Stops when every entry is being edited, or when remove declines, so the loop cannot
            // spin when nothing can be evicted.
            if (toEvict == null || !remove(toEvict.getKey())) {
                break;
            }
        }
    }

    /**
     * Closes the cache and deletes all of its stored values. This will delete
     * all files in the cache directory including files that weren't created by
     * the cache.
     */
    public void delete() throws IOException {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "delete()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        close();
        // Runs after close, so the journal writer is already shut when the journal file itself is
        // deleted with the rest of the directory.
        CacheUtils.deleteContents(directory);
    }

    private void validateKey(String key) {
        if (null != changeQuickRedirect) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "validateKey(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // matches() needs the whole key to fit, so "a.b" or an empty key throws
        // IllegalArgumentException before any journal line is written.
        Matcher matcher = LEGAL_KEY_PATTERN.matcher(key);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("keys must match regex "
                    + "[a-z0-9_-]{1,120}" + ": \"" + key + "\"");
        }
    }

    /**
     * Edits the values for an entry.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public final class Editor {
        /**
         * The Editor touches no data file; the caller writes the file named after the key and
         * reports its byte count through commit.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Entry entry;
        /**
         * Byte count given to commit; completeEdit reads it to adjust the entry's length and the
         * cache total.
         */
        private long fileSize;

        private Editor(Entry entry) {
            this.entry = entry;
        }

        /**
         * Commits this edit so it is visible to readers.  This releases the
         * edit lock so another edit may be started on the same key.
         */
        public void commit(long fileSize) throws IOException {
            if (null != changeQuickRedirect) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Long.valueOf(fileSize)}, this, changeQuickRedirect, false, "commit(long)", new Class[]{Long.TYPE}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            // The size must be stored before completeEdit runs, since that method reads it from
            // this editor.
            this.fileSize = fileSize;
            completeEdit(this, true);
        }

        /**
         * Aborts this edit. This releases the edit lock so another edit may be
         * started on the same key.
         */
        public void abort() throws IOException {
            if (null != changeQuickRedirect) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "abort()", new Class[0], Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            // Aborting an entry that was never committed removes it from the cache and tells the
            // strategy.
            completeEdit(this, false);
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    final class Entry {
        /**
         * Index record for one key: its committed byte count, whether it was ever published, its
         * running edit and its sequence number; the data file itself is located on demand by
         * lookup.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String key;

        /**
         * True if this entry has ever been published
         */
        private boolean readable;

        /**
         * The ongoing edit or null if this entry is not being edited.
         */
        private Editor currentEditor;

        /**
         * The sequence number of the most recently committed edit to this entry.
         */
        private long sequenceNumber;

        /**
         * 缓存的文件大小
         */
        private long lengths;

        private Entry(String key) {
            this.key = key;
            this.lengths = 0;
        }

        /**
         * Returns the length as a decimal number like "10123".
         */
        public String getLengths() {
            if (null != changeQuickRedirect) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLengths()", new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String)proxyResult.result;
                }
            }
            // Written as the third field of a CLEAN journal line, and parsed back by setLengths.
            return String.valueOf(lengths);
        }

        /**
         * Set lengths using decimal numbers like "10123".
         */
        private void setLengths(String[] strings) throws IOException {
            if (null != changeQuickRedirect) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{strings}, this, changeQuickRedirect, false, "setLengths(java.lang.String[])", new Class[]{String[].class}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            // A CLEAN line must carry exactly one length after the key, for example ["10123"]; two
            // fields or a non-number make invalidLengths throw IOException naming the fields.
            if (strings.length != 1) {
                throw invalidLengths(strings);
            }

            try {
                lengths = Long.parseLong(strings[0]);
            } catch (NumberFormatException e) {
                throw invalidLengths(strings);
            }
        }

        /**
         * Throws the IOException itself rather than returning it, so the throw at each call site
         * never runs.
         */
        private IOException invalidLengths(String[] strings) throws IOException {
            if (null != changeQuickRedirect) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{strings}, this, changeQuickRedirect, false, "invalidLengths(java.lang.String[])", new Class[]{String[].class}, IOException.class);
                if (proxyResult.isSupported) {
                    return (IOException)proxyResult.result;
                }
            }
            throw new IOException("unexpected journal line: " + Arrays.toString(strings));
        }

        public File getCleanFile() {
            if (null != changeQuickRedirect) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCleanFile()", new Class[0], File.class);
                if (proxyResult.isSupported) {
                    return (File)proxyResult.result;
                }
            }
            // The search starts at the cache directory and descends into subdirectories, so each
            // call walks the tree until the first match.
            return lookup(directory);
        }

        /**
         * Recursively searches for the first file named after this entry's key, as key.suffix.
         */
        private File lookup(File file) {
            if (null != changeQuickRedirect) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, "lookup(java.io.File)", new Class[]{File.class}, File.class);
                if (proxyResult.isSupported) {
                    return (File)proxyResult.result;
                }
            }
            File result;
            // Depth-first in listFiles order, returning the first name that starts with the key and
            // a dot, or null when none does. Keys hold no dot, so another entry's file or the journal
            // never matches.
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    int size = children.length;
                    for (int i = 0; i < size; i++) {
                        File child = children[i];
                        result = lookup(child);
                        if (null != result) {
                            return result;
                        }
                    }
                } else if (file.getName().startsWith(key + ".")) {
                    return file;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            if (null != changeQuickRedirect) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
                if (proxyResult.isSupported) {
                    return (String)proxyResult.result;
                }
            }
            // Used by the completeEdit log line; the editor and sequence number are left out.
            return "Entry{" +
                    "key='" + key + '\'' +
                    ", readable=" + readable +
                    ", lengths=" + lengths +
                    '}';
        }
    }
}
