/*
 * Maps DownloadInfo and DownloadThreadInfo objects to and from two SQLite tables through a
 * DefaultDownloadHelper. Writes use replace, so one call either inserts a row or overwrites the
 * row that conflicts on its key. Every read goes through query, which builds each DownloadInfo
 * from a row of the download table and then loads its segments from the thread table using the
 * download's id. The write methods and query are synchronized on the controller, so calls through
 * one instance reach the database one at a time. Deleting a download also removes its thread rows.
 */
package com.alipay.iot.dcpc.core.download.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alipay.iot.dcpc.core.download.bean.DownloadInfo;
import com.alipay.iot.dcpc.core.download.bean.DownloadThreadInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.alipay.iot.dcpc.core.download.database.DefaultDownloadHelper.*;

/**
 * Keeps download records and their thread segments in download_info.db.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class DcpDownloadDBController implements DownloadDBController {
    /**
     * The database handle is obtained from this helper on each call instead of being kept in a
     * field.
     */
    private final DefaultDownloadHelper helper;

    public DcpDownloadDBController(Context context) {
        this.helper = new DefaultDownloadHelper(context);
    }

    @Override
    public DownloadInfo getDownloadedInfoById(String downloadId) {
        // Several rows could match, so only the oldest by create time is returned, or null when
        // none match. A null id is turned into the text "null" instead of throwing.
        List<DownloadInfo> infos = query(DOWNLOAD_COLUMN_MAIN_ID + "=?", String.valueOf(downloadId));
        return infos.isEmpty() ? null : infos.get(0);
    }

    @Override
    public DownloadInfo getDownloadedInfoByTarget(String targetId) {
        // Several downloads may share a target; the one created first is returned.
        List<DownloadInfo> infos = query(DOWNLOAD_COLUMN_TARGET_ID + "=?", String.valueOf(targetId));
        return infos.isEmpty() ? null : infos.get(0);
    }

    @Override
    public synchronized void updateDBDownloadInfo(DownloadInfo downloadInfo) {
        ContentValues values = new ContentValues();
        values.put(DOWNLOAD_COLUMN_MAIN_ID, downloadInfo.getId());
        values.put(DOWNLOAD_COLUMN_TARGET_ID, downloadInfo.getTargetId());
        values.put(DOWNLOAD_COLUMN_VERSION, downloadInfo.getVersion());
        values.put(DOWNLOAD_COLUMN_CREATE_AT, downloadInfo.getCreateAt());
        values.put(DOWNLOAD_COLUMN_URI, downloadInfo.getUri());
        values.put(DOWNLOAD_COLUMN_PATH, downloadInfo.getPath());
        values.put(DOWNLOAD_COLUMN_SIZE, downloadInfo.getSize());
        values.put(DOWNLOAD_COLUMN_PROGRESS, downloadInfo.getProgress());
        values.put(DOWNLOAD_COLUMN_VERIFY_TYPE, downloadInfo.getVerifyType());
        values.put(DOWNLOAD_COLUMN_DIGEST, downloadInfo.getDigest());
        values.put(DOWNLOAD_COLUMN_STATUS, downloadInfo.getStatus());
        values.put(DOWNLOAD_COLUMN_PKG_TYPE, downloadInfo.getPackageType());
        // On a key conflict, replace removes the old row and inserts this one. That lets the same
        // method handle the first save and every later status or progress update.
        helper.getWritableDatabase().replace(TABLE_NAME_DOWNLOAD_INFO, null, values);
    }

    @Override
    public synchronized void updateDBDownloadThread(DownloadThreadInfo threadInfo) {
        ContentValues values = new ContentValues();
        values.put(DOWNLOAD_THREAD_MAIN_ID, threadInfo.getId());
        // The thread number is stored as text, and queryThreads reads it back with
        // Integer.parseInt.
        values.put(DOWNLOAD_THREAD_ID, String.valueOf(threadInfo.getThreadId()));
        values.put(DOWNLOAD_THREAD_DOWNLOAD_INFO_ID, threadInfo.getDownloadInfoId());
        values.put(DOWNLOAD_THREAD_URI, threadInfo.getUri());
        values.put(DOWNLOAD_THREAD_START, threadInfo.getStart());
        values.put(DOWNLOAD_THREAD_END, threadInfo.getEnd());
        values.put(DOWNLOAD_THREAD_PROGRESS, threadInfo.getProgress());
        helper.getWritableDatabase().replace(TABLE_NAME_DOWNLOAD_THREAD_INFO, null, values);
    }

    @Override
    public synchronized void delete(DownloadInfo downloadInfo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The download row is removed by its own id. Its segments are matched on the parent-id
        // column, not on their own keys.
        db.delete(TABLE_NAME_DOWNLOAD_INFO, DOWNLOAD_COLUMN_MAIN_ID + "=?", new String[]{downloadInfo.getId()});
        db.delete(TABLE_NAME_DOWNLOAD_THREAD_INFO, DOWNLOAD_THREAD_DOWNLOAD_INFO_ID + "=?", new String[]{downloadInfo.getId()});
    }

    @Override
    public synchronized void delete(DownloadThreadInfo threadInfo) {
        // Removes one segment by its own id and leaves the parent download row in place.
        helper.getWritableDatabase().delete(TABLE_NAME_DOWNLOAD_THREAD_INFO, DOWNLOAD_THREAD_MAIN_ID + "=?", new String[]{threadInfo.getId()});
    }

    @Override
    public List<DownloadInfo> getDownloadInfoByStatus(int status) {
        // Rows come back in create-time order, each with its segments already attached.
        return query(DOWNLOAD_COLUMN_STATUS + "=?", String.valueOf(status));
    }

    /** Downloads not yet succeeded, failed or removed. */
    @Override
    public List<DownloadInfo> getAllUnFinishedInfo() {
        // DownloadTask sets 2 while running, 5 on success and 6 on failure, so this filter keeps
        // running downloads and leaves out both finished states. Returning a copy-on-write list
        // lets a caller remove entries while it iterates.
        return new CopyOnWriteArrayList<>(query(DOWNLOAD_COLUMN_STATUS + "<?", "5"));
    }

    /**
     * Runs a selection with one argument on the download table, ordered by create time. Because
     * the method is synchronized, it cannot overlap with the synchronized writes.
     */
    private synchronized List<DownloadInfo> query(String selection, String arg) {
        List<DownloadInfo> infos = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME_DOWNLOAD_INFO, null, selection, new String[]{arg}, null, null, DOWNLOAD_COLUMN_CREATE_AT);
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.setId(cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_COLUMN_MAIN_ID)));
                info.setTargetId(cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_COLUMN_TARGET_ID)));
                info.setVersion(cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_COLUMN_VERSION)));
                info.setCreateAt(cursor.getLong(cursor.getColumnIndexOrThrow(DOWNLOAD_COLUMN_CREATE_AT)));
                info.setUri(cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_COLUMN_URI)));
                info.setPath(cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_COLUMN_PATH)));
                info.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(DOWNLOAD_COLUMN_SIZE)));
                info.setProgress(cursor.getLong(cursor.getColumnIndexOrThrow(DOWNLOAD_COLUMN_PROGRESS)));
                info.setVerifyType(cursor.getInt(cursor.getColumnIndexOrThrow(DOWNLOAD_COLUMN_VERIFY_TYPE)));
                info.setDigest(cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_COLUMN_DIGEST)));
                info.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(DOWNLOAD_COLUMN_STATUS)));
                info.setPackageType(cursor.getInt(cursor.getColumnIndexOrThrow(DOWNLOAD_COLUMN_PKG_TYPE)));
                // Each download row costs one extra query, run on the same readable handle while
                // the outer cursor is still open.
                info.setDownloadThreadInfos(queryThreads(db, info.getId()));
                infos.add(info);
            }
        } finally {
            // The close is in finally so the cursor is still closed when getColumnIndexOrThrow
            // fails on a missing column.
            cursor.close();
        }
        return infos;
    }

    /**
     * No ordering clause is given, so segments come back in whatever order the table returns them.
     */
    private List<DownloadThreadInfo> queryThreads(SQLiteDatabase db, String downloadInfoId) {
        List<DownloadThreadInfo> threadInfos = new ArrayList<>();
        Cursor cursor = db.query(TABLE_NAME_DOWNLOAD_THREAD_INFO, null, DOWNLOAD_THREAD_DOWNLOAD_INFO_ID + "=?", new String[]{downloadInfoId}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                DownloadThreadInfo threadInfo = new DownloadThreadInfo(
                        Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_THREAD_ID))),
                        downloadInfoId,
                        cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_THREAD_URI)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(DOWNLOAD_THREAD_START)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(DOWNLOAD_THREAD_END)));
                // The stored key replaces the id the constructor derived, so a row keeps its own
                // key even if it does not follow the id_thread pattern.
                threadInfo.setId(cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOAD_THREAD_MAIN_ID)));
                // Progress is restored after construction because the constructor takes no
                // progress parameter.
                threadInfo.setProgress(cursor.getLong(cursor.getColumnIndexOrThrow(DOWNLOAD_THREAD_PROGRESS)));
                threadInfos.add(threadInfo);
            }
        } finally {
            cursor.close();
        }
        return threadInfos;
    }
}
