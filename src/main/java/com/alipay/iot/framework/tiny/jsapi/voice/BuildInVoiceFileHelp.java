/*
 * Copies a voice file that lives inside an app's directory into the app-specific external
 * "rocket_voices" folder under a flattened .mp3 name, and returns the copy. The copy is reused
 * when one of the same length already exists. checkOrCopyMp3File validates its inputs, uses
 * isInsideDir to reject paths that resolve outside the app directory, and copies the file. It then
 * calls cleanExpiresFile, which deletes the oldest files so the folder settles back to about
 * MAX_FILE_COUNT entries.
 */
package com.alipay.iot.framework.tiny.jsapi.voice;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class BuildInVoiceFileHelp
{
    private static final String TAG = "BuildInVoiceFileHelp";
    private static final int MAX_FILE_COUNT = 100;
    /**
     * Orders files by last-modified time, oldest first, so the cleanup loop deletes from the front
     * of the sorted array; the explicit comparisons avoid the overflow that subtracting two longs
     * into an int would risk.
     */
    private static final Comparator<File> CLEAN_FILE_COMPARATOR = new Comparator<File>()
    {
        @Override
        public final int compare(File file, File file2)
        {
            long lastModified = file.lastModified();
            long lastModified2 = file2.lastModified();
            if (lastModified < lastModified2)
            {
                return -1;
            }
            else if (lastModified == lastModified2)
            {
                return 0;
            }
            else
            {
                return 1;
            }
        }
    };

    /**
     * Returns null when any argument is null or empty, when the path escapes appDir, when the
     * source is missing or zero-length, or when the external folder is unavailable; otherwise
     * returns the target file, whether it was freshly copied or already present.
     */
    public static File checkOrCopyMp3File(Context context, String appId, String appDir, String filePath)
    {
        File targetVoiceFile = null;
        if (context == null || TextUtils.isEmpty(appDir) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(filePath))
        {
            BioLog.d(TAG, "checkOrCopyMp3File file ,content=" + context + ",appDir:" + appDir + "，appId:" + appId + ",filePath:" + filePath);
            return targetVoiceFile;
        }

        // filePath is resolved relative to appDir and may contain "..", so the containment check
        // below must run before the file is read.
        File sourceVoiceFile = new File(appDir, filePath);//源文件位置
        if (!isInsideDir(new File(appDir), sourceVoiceFile))
        {
            BioLog.d(TAG, " voice file is outside app dir ");
            return targetVoiceFile;
        }
        if (!sourceVoiceFile.exists() || sourceVoiceFile.length() == 0)
        {
            BioLog.d(TAG, " voice file not exists or empty ");
            return targetVoiceFile;
        }

        File voiceBasePath = context.getExternalFilesDir("rocket_voices");
        if (voiceBasePath == null || !voiceBasePath.exists())
        {
            BioLog.d(TAG, "rocket_voices dir is null");
            return targetVoiceFile;
        }

        //targetVoiceFile
        String filename = appId + "_" + filePath.replaceAll("/", "_") + ".mp3";
        targetVoiceFile = new File(voiceBasePath, filename);
        // Only the length is compared, so a changed source of identical size keeps the older copy.
        if (targetVoiceFile.exists() && targetVoiceFile.length() == sourceVoiceFile.length())
        {
            BioLog.d(TAG, "checkOrCopyMp3File,file :" + targetVoiceFile.getAbsolutePath() + "already exists ");
            return targetVoiceFile;
        }

        FileUtils.copyFile(sourceVoiceFile, targetVoiceFile);//文件拷贝
        // Cleanup runs after the copy, so the new file is counted, though its fresh timestamp
        // keeps it out of the oldest group.
        cleanExpiresFile(voiceBasePath);
        BioLog.d(TAG, "checkOrCopyMp3File,file :" + targetVoiceFile.getAbsolutePath());
        return targetVoiceFile;
    }


    /**
     * Canonical paths resolve ".." and symbolic links before comparing; appending the separator
     * stops "/a/app" from matching "/a/app2/x", and it also makes baseDir itself count as outside.
     */
    private static boolean isInsideDir(File baseDir, File file)
    {
        try
        {
            String basePath = baseDir.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e)
        {
            BioLog.e(TAG, e);
            return false;
        }
    }

    private static void cleanExpiresFile(File targetDir)
    {
        if (null == targetDir || !targetDir.isDirectory())
        {
            return;
        }

        File[] targetFiles = null;
        try
        {
            targetFiles = targetDir.listFiles();
        } catch (Throwable tr)
        {
            BioLog.e(TAG, tr);
        }

        // Fewer than 100 entries means nothing to trim; with exactly 100 the loop below runs zero
        // times.
        if (targetFiles == null || targetFiles.length < MAX_FILE_COUNT)
        {
            return;
        }

        Arrays.sort(targetFiles, CLEAN_FILE_COMPARATOR);
        // Deletes the count minus 100 oldest entries, for example 5 entries when there are 105.
        for (int i = 0, len = targetFiles.length - MAX_FILE_COUNT; i < len; i++)
        {
            File file = targetFiles[i];
            // Only regular files are deleted; subdirectories still count toward the total but
            // survive.
            if (file != null && file.exists() && file.isFile())
            {
                if (file.isDirectory())
                {
                    cleanExpiresFile(file);
                }
                try
                {
                    file.delete();
                } catch (Throwable ex)
                {
                    BioLog.e(TAG, ex);
                }
            }
        }
    }

}
