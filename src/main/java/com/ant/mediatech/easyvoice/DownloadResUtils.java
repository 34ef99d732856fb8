/*
 * Static helpers that fetch a resource over HTTP GET into a folder, read a resource's advertised
 * size, extract a zip into a folder with a path check on each entry, and move audio-like files
 * from one folder to another. Every folder argument first goes through checkFolderPathEnd, so one
 * trailing separator is dropped before File.separator and a name are appended. downloadRes also
 * reports the response length to SoundManager before it copies any bytes. How a failure reaches
 * the caller depends on the method: some throw, some only log, and others return false or 0.
 */
package com.ant.mediatech.easyvoice;

import android.os.NetworkOnMainThreadException;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.mediatech.easyvoice.logger.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class DownloadResUtils {

    /**
     * Prefix placed in front of every log line and exception message in this class; it is not
     * final, so other code could reassign it.
     */
    static String TAG_CLASS = "DownloadResManager";
    /**
     * unzip searches each entry's parent directory path for this marker and for the one below; if
     * either is found, extraction stops and returns false.
     */
    public static final String FILE_PATH_ENTRY_BACK = "..";
    public static final String FILE_PATH_ENTRY_SEPARATOR2 = "%";
    private static final String TAG = "EasyVoice";

    /**
     * 远程拉取资源
     */
    protected static void downloadRes(String url, String folderPath, String filename) throws IOException {

        Log.i(TAG,TAG_CLASS + "/downloadRes: Start downloadRes...");

        // All three inputs are checked before any folder is created or any connection is opened,
        // so an empty argument leaves the file system untouched.
        if (IOUtils.isEmpty(url)) {
            throw new IOException("EasyVoice/"+ TAG_CLASS + "/downloadRes: input parameter 'url' is null");
        }

        if(IOUtils.isEmpty(folderPath)){
            throw new IOException("EasyVoice/"+ TAG_CLASS + "/downloadRes: input parameter 'folderPath' is null");
        }

        if(IOUtils.isEmpty(filename)){
            throw new IOException("EasyVoice/"+ TAG_CLASS + "/downloadRes: input parameter 'filename' is null");
        }

        // Without this, a folder ending in a separator would give a doubled separator at the path
        // join below; for example "/sdcard/voice/" becomes "/sdcard/voice", then
        // "/sdcard/voice/a.zip".
        folderPath = checkFolderPathEnd(folderPath);

        File file = new File(folderPath);
        if (!file.exists()) {
            // The result of mkdirs is not checked; if the folder still cannot be created, opening
            // the FileOutputStream below fails, and that failure is logged and returned from
            // without an exception.
            file.mkdirs();
        }

        HttpURLConnection httpURLConnection = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            URL url2 = new URL(url);
            httpURLConnection = (HttpURLConnection) url2.openConnection();
            Log.i(TAG,TAG_CLASS + "/downloadRes: connecting cloud res");
            // Allows 10 s to connect and 20 s between reads; a timeout raises
            // SocketTimeoutException, an IOException that is rethrown by the catch below.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.setRequestMethod("GET");
            // getInputStream sends the request; an HTTP error status surfaces here as an
            // IOException, before the file is created.
            bis = new BufferedInputStream(httpURLConnection.getInputStream());
            Log.i(TAG,TAG_CLASS + "/downloadRes: cloud res connected");
            // getContentLength is -1 when the server sends no length, and that value is passed on
            // unchanged.
            SoundManager.getInstance().setUrlFileSize(httpURLConnection.getContentLength());
            Log.i(TAG,TAG_CLASS + "/downloadRes: start download res");
            String path = folderPath + File.separator + filename;
            FileOutputStream fileOutputStream;
            try {
                fileOutputStream = new FileOutputStream(path);
            } catch (IOException error){
                Log.e(TAG,TAG_CLASS + "/downloadRes: make FileOutputStream error, filePath does not exists ", error);
                return;
            }
            bos = new BufferedOutputStream(fileOutputStream);
            byte[] bt = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((len = bis.read(bt)) != -1) {
                bos.write(bt, 0, len);
            }
            // The streams are also closed in finally, so an exception in the middle of the copy
            // still releases them.
            bos.flush();
            bos.close();
            bis.close();
            httpURLConnection.disconnect();
            Log.i(TAG,TAG_CLASS + "/downloadRes: res download success");

        } catch (MalformedURLException e) {
            Log.e(TAG,e);
            throw new MalformedURLException(TAG_CLASS + "/downloadRes: MalformedURLException");
        } catch (NetworkOnMainThreadException e) {
            Log.e(TAG,TAG_CLASS + "/downloadRes: NetworkOnMainThreadException", e);
        } catch (IOException e) {
            Log.e(TAG,e);
            throw new IOException("EasyVoice/"+ TAG_CLASS + "/downloadRes: Resource download failed");
        } catch (Exception e){
            Log.e(TAG,TAG_CLASS + "/downloadRes: Exception", e);
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                Log.e(TAG,TAG_CLASS + "/ downloadRes: bis or bos is null", e);
            }
            if(httpURLConnection != null){
                httpURLConnection.disconnect();
            }
            Log.i(TAG,TAG_CLASS + "/downloadRes: downloadRes finish");
        }
    }

    /**
     * 远程拉取资源文件大小
     */
    protected static int getUrlResSize(String url) throws IOException {
        // The size is read only from the response headers; the body is never read, and the
        // connection is dropped in finally.
        Log.i(TAG,TAG_CLASS + "/getUrlResSize: Start getUrlResSize...");
        // Stays 0 when the URL is malformed or a SecurityException occurs, because both are caught
        // and only logged.
        int fileSize = 0;
        if (IOUtils.isEmpty(url)) {
            throw new IOException("EasyVoice/"+ TAG_CLASS + "/getUrlResSize: input parameter 'url' is null");
        }

        HttpURLConnection httpURLConnection = null;
        try {
            URL url2 = new URL(url);
            httpURLConnection = (HttpURLConnection) url2.openConnection();
            Log.i(TAG,TAG_CLASS + "/getUrlResSize: get cloud res size");
            // Uses shorter timeouts than downloadRes (2 s to connect, 5 s to read), since no body
            // is transferred.
            httpURLConnection.setConnectTimeout(2000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setRequestMethod("GET");
            // getContentLength returns -1 when the length header is absent.
            fileSize = httpURLConnection.getContentLength();
            Log.i(TAG,TAG_CLASS + "/getUrlResSize: cloud file size: " + String.valueOf(fileSize) + "byte");
        } catch (MalformedURLException e) {
            Log.i(TAG,"getUrlResSize: MalformedURLException ", e);

        } catch (SecurityException e) {
            Log.i(TAG,"getUrlResSize: SecurityException ", e);
        } finally {
            if(httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            Log.i(TAG,TAG_CLASS + "/getUrlResSize: getUrlResSize finish");
        }
        return fileSize;
    }

    /**
     * 解压zip文件到指定文件夹
     * @param folderName 是否解压到以zip文件名命名的子文件夹
     */
    protected static boolean unzip(String zipFilePath, String unzipFolderPath, boolean folderName) throws Exception {
        Log.i(TAG,TAG_CLASS + "/unzip: Start unzip...");
        if ((IOUtils.isEmpty(zipFilePath))){
            throw new Exception("EasyVoice/"+TAG_CLASS + "/unzip: parameter zipFilePath is null");
        }
        if ((IOUtils.isEmpty(unzipFolderPath))){
            throw new Exception("EasyVoice/"+TAG_CLASS + "/unzip: parameter unzipfolderPath is null");
        }

        Log.i(TAG,TAG_CLASS + "/unzip:start unzip");
        unzipFolderPath = checkFolderPathEnd(unzipFolderPath);
        File file = new File(zipFilePath);
        // Appends the zip's name without its extension, for example "/data/res" plus "voice.zip"
        // gives "/data/res/voice"; a name with no dot makes substring(0, -1) throw
        // StringIndexOutOfBoundsException.
        if (folderName) {
            String zipName = file.getName();
            unzipFolderPath = unzipFolderPath + File.separator + (IOUtils.isNotEmpty(zipName) ? zipName.substring(0, zipName.lastIndexOf(".")) : zipName);
        }
        File fol = new File(unzipFolderPath);
        if(!fol.exists() || !fol.isDirectory()){
            fol.mkdirs();
        }
        int bufferSize = 1024;
        int count;
        byte data[] = new byte[bufferSize];
        ZipFile zipFile;
        try{
            // Only ArrayIndexOutOfBoundsException is turned into false; a ZipException or other
            // IOException propagates to the caller.
            zipFile = new ZipFile(file);
        }catch (ArrayIndexOutOfBoundsException e){
            Log.e(TAG,TAG_CLASS + "/unzip: error zipfile", e);
            return false;
        }
        Enumeration<?> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            BufferedOutputStream dest = null;
            BufferedInputStream is = null;
            ZipEntry entry = (ZipEntry) entries.nextElement();
            // Directory entries are skipped; the folders they describe are created from the parent
            // path of each file entry.
            if (!entry.isDirectory()) {
                String zipEntryPath = unzipFolderPath + File.separator + entry.getName();
                String zipEntryName;
                // Takes the parent directory at whichever separator occurs last; for
                // "/data/res/voice/a.mp3" that gives "/data/res/voice". When File.separator is
                // "/", both branches give the same result.
                if (zipEntryPath.lastIndexOf(File.separator) > zipEntryPath.lastIndexOf("/")){
                    zipEntryName = zipEntryPath.lastIndexOf(File.separator) != -1 ? zipEntryPath.substring(0, zipEntryPath.lastIndexOf(File.separator)) : "";
                }else {
                    zipEntryName = zipEntryPath.lastIndexOf("/") != -1 ? zipEntryPath.substring(0, zipEntryPath.lastIndexOf("/")) : "";
                }
                File folder = new File(zipEntryName);
                if (!(folder.exists()&&folder.isDirectory())) {
                    folder.mkdirs();
                }
                // An entry named "../x.mp3" yields the parent "/data/res/..", which contains ".."
                // and stops extraction; files already written by earlier entries stay on disk.
                boolean isSafed = !(zipEntryName.contains(FILE_PATH_ENTRY_BACK) || zipEntryName.contains(FILE_PATH_ENTRY_SEPARATOR2));
                if(!isSafed){
                    Log.e(TAG,TAG_CLASS + "/unzip: Unsafed entry path : " + zipEntryPath);
                    return false;
                }
                File desFile = new File(zipEntryPath);
                // Deleting an existing file first means the extracted entry fully replaces it.
                if (desFile.exists()) {
                    desFile.delete();
                }
                try {
                    FileOutputStream fos = new FileOutputStream(desFile);
                    dest = new BufferedOutputStream(fos);
                    is = new BufferedInputStream(zipFile.getInputStream(entry));
                    while ((count = is.read(data, 0, bufferSize)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                    dest.close();
                    is.close();
                } catch (Exception e) {
                    Log.e(TAG,TAG_CLASS + "/unzip: wirte file error: " + entry.getName(), e);
                    return false;
                }
            }
        }
        Log.i(TAG,TAG_CLASS + "/unzip: unzip finish");
        return true;
    }

    /**
     * 移动文件夹下的符合条件的文件
     */
    protected static boolean movefile(String sourceFolderPath, String newFolderPath) {
        Log.i(TAG,"EasyVoice/"+ TAG_CLASS + "/movefile: Start movefile...");
        // sourceFolderPath is checked for null and for existence before newFolderPath is checked
        // at all.
        if (sourceFolderPath == null){
            Log.e(TAG, TAG_CLASS + "/movefile: parameter sourceFolderPath is null");
            return false;
        }

        if(!IOUtils.fileIsExists(sourceFolderPath)){
            Log.e(TAG, TAG_CLASS + "/movefilesourceFolder is not exist");
            return false;
        }

        if (newFolderPath == null){
            Log.e(TAG, TAG_CLASS + "/movefile: parameter newFolderPath is null");
            return false;
        }
        sourceFolderPath = checkFolderPathEnd(sourceFolderPath);
        newFolderPath = checkFolderPathEnd(newFolderPath);
        File newFolder = new File(newFolderPath);
        if (!newFolder.exists()) {
            newFolder.mkdirs();
        }
        File sourceFolder = new File(sourceFolderPath);
        // If either path names a regular file rather than a folder, nothing is moved and false is
        // returned.
        if (sourceFolder.isDirectory() && newFolder.isDirectory()) {
            try {
                // If listFiles returns null, the loop throws NullPointerException, which the catch
                // below turns into false.
                File[] files = sourceFolder.listFiles();
                Log.i(TAG,TAG_CLASS + "/movefile: start moving audio files");
                for (int i = 0; i < files.length; i++) {
                    String fileName = files[i].getName();
                    // Only regular files directly in the source folder are moved, those whose name
                    // starts with "voicelib" or ends with ".mp3" or ".pcm"; subfolders are not
                    // entered.
                    if (files[i].isFile() && (fileName.startsWith("voicelib") || fileName.endsWith(".mp3") || fileName.endsWith(".pcm"))) {
                        // The boolean returned by renameTo is not read, so a true result means
                        // only that the loop completed.
                        files[i].renameTo(new File(newFolderPath + File.separator + fileName));
                    }
                }
                Log.i(TAG,TAG_CLASS + "/movefile: move audio files success");
                return true;
            } catch (Exception e) {
                Log.e(TAG,"EasyVoice/"+TAG_CLASS + "/movefile"+ "move audio files fail", e);
                return false;
            }
        } else {
            Log.e(TAG,TAG_CLASS + "/movefile: not directory");
            return false;
        }
    }


    /**
     * Removes exactly one trailing "/" or File.separator, so "/a/b/" becomes "/a/b" and "/a/b//"
     * becomes "/a/b/"; the length check keeps "/" as is, and null is returned unchanged.
     */
    protected static String checkFolderPathEnd (String folderPath){
        if (folderPath != null && folderPath.length() > 1 && (folderPath.endsWith("/") || folderPath.endsWith(File.separator))){
            folderPath = folderPath.substring(0, folderPath.length() - 1);
        }
        return folderPath;
    }
}
