/*
 * Installs an APK file through the platform PackageInstaller session API.
 * reinstallApkByPackageInstaller creates a full-install session sized to the file. copyInstallFile
 * streams the file into that session, and execInstallCommand commits it with a broadcast
 * PendingIntent aimed at InstallResultReceiver. Each step reopens the session from its id and
 * closes only its own handle, so the id is all the steps share. A Throwable in any step makes it
 * return false; a true result only means the commit call returned, since the outcome arrives later
 * as a broadcast.
 */
package com.alipay.iot.middleware.apm.biz.safemode;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *  处理 android sdk 28中的安装
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-apm", Level = "framework", Product = "基础组件")
public final class InstallAppProcessImplV28 implements InstallApp.ProcessInstaller {
    private static final String TAG = "InstallApp";

    @Override
    public final boolean process(Context context, String filePath) {
        // True means the APK was written into a session and the session was committed; whether the
        // install succeeds is reported later to InstallResultReceiver.
        if (reinstallApkByPackageInstaller(context, filePath, /*might be null*/null)) {
            return true;
        }
        return false;
    }

    private static boolean copyInstallFile(PackageInstaller packageInstaller,
                                            int sessionId, String filePath) {

        PackageInstaller.Session session = null;

        File apkFile = new File(filePath);
        InputStream in = null;
        OutputStream out = null;

        try {
            new StringBuilder("apkFile size : ").append(apkFile.length());
            // Reopens the session created by reinstallApkByPackageInstaller from its id; closing
            // this handle in finally leaves the session itself alive for execInstallCommand.
            session = packageInstaller.openSession(sessionId);
            // Writes the whole APK as a single entry named base.apk from offset 0, declaring the
            // file length up front.
            out = session.openWrite("base.apk", 0, apkFile.length());
            in = new FileInputStream(apkFile);

            // Reads in 64 KiB chunks and writes only the c bytes each read returned, so a short
            // final read never copies leftover buffer contents.
            byte[] buffer = new byte[65536];
            int c;
            int total = 0;
            while ((c = in.read(buffer)) != -1) {
                total = total + c;
                out.write(buffer, 0, c);
            }

            // fsync forces the streamed bytes to storage before the session can be committed.
            session.fsync(out);
            new StringBuilder("streamed ").append(total).append(" bytes");

            // The finally block still runs before this true is returned, closing the output
            // stream, the input file and the session handle.
            return true;
        } catch (Throwable e) {
            e.getMessage();
        } finally {
            try {
                if (out != null) out.close();
                if (in != null) in.close();
                if (session != null) session.close();
            } catch (Throwable e) {
                e.getMessage();
            }
        }

        return false;
    }

    private static boolean execInstallCommand(Context context, PackageInstaller packageInstaller,
                                               int sessionId) {
        PackageInstaller.Session session = null;

        try {
            session = packageInstaller.openSession(sessionId);
            // Sets the receiver's static listener, here to null, before the commit whose result
            // that receiver gets.
            InstallResultReceiver.registerInstallListener(null);
            // Using sessionId as the request code gives each session its own PendingIntent;
            // FLAG_UPDATE_CURRENT reuses a matching one, and FLAG_MUTABLE lets the installer fill
            // EXTRA_STATUS into the broadcast intent.
            PendingIntent pendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    sessionId,
                    new Intent(context, InstallResultReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            // commit returns at once, so success here only means the session was handed to the
            // installer.
            session.commit(pendingIntent.getIntentSender());

            return true;
        } catch (Throwable e) {
            e.getMessage();
        } finally {
            try {
                // close
                if (session != null) session.close();
            } catch (Throwable e) {
                e.getMessage();
            }
        }
        return false;
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-apm", Level = "framework", Product = "基础组件")
    public static class InstallResultReceiver extends BroadcastReceiver {
        private static InstallApp.InstallListener listener = null;

        public static void registerInstallListener(InstallApp.InstallListener listener) {
            InstallResultReceiver.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A broadcast without EXTRA_STATUS defaults to STATUS_FAILURE and so takes the
                // failure branch.
                int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
                    PackageInstaller.STATUS_FAILURE);
                if (status == PackageInstaller.STATUS_SUCCESS) {
                    if (listener != null) {
                        InstallApp.OTAInstallResult result = InstallApp.OTAInstallResult.SUCCESS;
                    }
                } else if (listener != null) {
                    InstallApp.OTAInstallResult result = InstallApp.OTAInstallResult.FAILED;
                }
            }

        }
    }

    private static boolean reinstallApkByPackageInstaller(Context context, String filePath,
                                                          InstallApp.InstallListener listener) {
        try {
            PackageManager pm = context.getPackageManager();

            File apkFile = new File(filePath);

            PackageInstaller packageInstaller = pm.getPackageInstaller();
            // MODE_FULL_INSTALL makes the session a complete install of the package rather than a
            // change to some of its split APKs.
            PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(
                PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            sessionParams.setSize(apkFile.length());
            int sessionId = packageInstaller.createSession(sessionParams);

            // A non-positive session id is rejected, and the commit runs only after the copy
            // returned true.
            if (sessionId > 0 && copyInstallFile(packageInstaller, sessionId, filePath)) {
                return execInstallCommand(context, packageInstaller, sessionId);
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        return false;
    }
}
