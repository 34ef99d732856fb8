/*
 * Static helpers for on-device file handling: recursive deletion, short listings of a directory's
 * direct children, recursive file counts and byte totals, and conversion between folders and zip
 * archives. unZipFolder checks each entry with isInsideFolder before writing it and rethrows any
 * failure unchecked through sneakyThrow. zip walks the source tree through the recursive
 * addEntryToZip. The class holds no state beyond its log tag, so calls need no particular order.
 */
package com.alipay.iot.component.cloudcmd.biz.util;

import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * 删除文件夹及文件夹下所有文件
     */
    public static void deleteFilePath(String filePath){
        // Null or empty paths are ignored, so nothing is deleted and nothing is logged.
        if(!TextUtils.isEmpty(filePath)){
            deleteFilePath(new File(filePath));
        }
    }

    /**
     * 删除文件夹及文件夹下所有文件
     */
    public static void deleteFilePath(File f){
        // Any exception is logged and swallowed, so a partly deleted tree gives the caller no
        // signal.
        try{
            if(null != f && f.exists()){
                if(f.isFile()){
                    f.delete();
                }else{
                    // Children are removed first because File.delete fails on a directory that
                    // still has entries.
                    File[] fs = f.listFiles();
                    for(File ff:fs){
                        deleteFilePath(ff);
                    }
                    f.delete();
                }
            }
        }catch(Exception e){
            BioLog.e(TAG, e);
        }
    }

    public static String getLimtNextSubDirTree(File dir) {
        if (null == dir) {
            return "dir is null";
        }

        // Caps the listing at 30 children; an empty directory gives an empty string, which is
        // reported as "dir is null" below.
        String dirTree = getNextSubDirTree(dir, 30);
        if (TextUtils.isEmpty(dirTree)) {
            dirTree = "dir is null";
        } else {
            dirTree = "最多输出30个子目录或子文件：" + dirTree;
        }
        return dirTree;
    }
    /**
     * 获取文件的直接子目录树
     */
    public static String getNextSubDirTree(File dir, int limitCount) {
        if (null == dir) {
            return "dir is null";
        }
        StringBuilder dirTree = new StringBuilder();
        if(dir.isDirectory()){
            // Lists only direct children in the order File.list returns them. For a directory
            // holding folder a and file b.txt, the result is "a/  b.txt  ".
            for(String name : dir.list()){
                // Once limitCount children have been appended, the rest are skipped; a limit of
                // zero or less yields an empty string.
                if (limitCount <= 0) {  //最多只输出limitCount个
                    break;
                }
                limitCount --;
                File subFile = new File(dir, name);
                dirTree.append(subFile.getName());
                if(subFile.isDirectory()){
                    dirTree.append("/  ");
                } else {
                    dirTree.append("  ");
                }
            }
        } else {
            // A plain file yields just its own name rather than a listing.
            dirTree.append(dir.getName());
        }
        return dirTree.toString();
    }

    /**
     * 获取文件个数
     */
    public static int getFileCount(File f) {
        int count = 0;
        if (null != f) {
            // Only regular files add to the count; directories add nothing themselves, so a folder
            // holding two files and one empty subfolder counts 2.
            if (f.isFile()) {
                count = 1;
            } else if (f.isDirectory()) {
                File[] listFiles = f.listFiles();
                for (File ff : listFiles) {
                    count += getFileCount(ff);
                }
            }
        }
        return count;
    }

    /**
     * 获取文件大小
     */
    public static long getFileSize(File f) {
        long size = 0;
        if (null != f) {
            if (f.isFile()) {
                // Only file lengths are summed; directory entries contribute no bytes of their
                // own.
                size = (long) f.length();
            } else if (f.isDirectory()) {
                File[] listFiles = f.listFiles();
                for (File ff : listFiles) {
                    size += getFileSize(ff);
                }
            }
        }
        return size;
    }

    public static void unZipFolder(String zipFilePath, String targetFolderPath) {
        try {
            ZipInputStream Zin = new ZipInputStream(new FileInputStream(zipFilePath));//输入源zip路径
            File Fout = null;
            // Base directory for the containment check; each entry's resolved path must stay under
            // it.
            File baseDir = new File(targetFolderPath + File.separator);
            ZipEntry entry;
            while ((entry = Zin.getNextEntry()) != null) {
                // An entry such as "../x" resolves outside the target folder; extraction stops at
                // the first such entry, and files already written stay on disk.
                if (!isInsideFolder(baseDir, new File(targetFolderPath + File.separator + entry.getName()))) {
                    BioLog.e("Illegal path: " + entry.getName() + " and stopped.");
                    break;
                }
                String entryName = entry.getName();
                if (entry.isDirectory()) {// 文件夹处理方式
                    // Directory entry names end in a slash, which is cut off before the folders
                    // are created.
                    entryName = entryName.substring(0, entryName.length() - 1);
                    (new File(targetFolderPath + File.separator + entryName)).mkdirs();
                    continue;
                }
                Fout = new File(targetFolderPath + File.separator + entryName);
                BioLog.e("Create the file:" + targetFolderPath + File.separator + entryName);
                // Parent folders are created here because a file entry may come before any entry
                // for its folder.
                if (!Fout.exists()) {
                    Fout.getParentFile().mkdirs();
                    Fout.createNewFile();
                }
                // Opening the stream truncates any existing file, so an entry overwrites a file of
                // the same name.
                FileOutputStream out = new FileOutputStream(Fout);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = Zin.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    // 每次写入后立即flush
                    out.flush();
                }
                out.close();
            }
            Zin.close();
        } catch (Throwable e) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that control
            // stops here.
            throw sneakyThrow(e);
        }
    }

    /**
     * 文件转zip
     *
     * @param sourceFilepath 源文件路径
     * @param zippath Zip路径
     */
    public static void zip(String sourceFilepath, String zippath) throws Exception {
        // 1、创建Zip包
        File sourceFile = new File(sourceFilepath);
        if (!sourceFile.exists()) {
            throw new Exception("文件不存在");
        }
        // Creates or truncates the archive before any entry is written.
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zippath));

        // 2、压缩文件
        if (sourceFile.isDirectory()) {
            // Children are added with an empty prefix, so the source folder's own name is not part
            // of any entry path.
            File[] files = sourceFile.listFiles();
            for (File file : files) {
                addEntryToZip(file, zipOutputStream, "");
            }
        } else {// 如果只是压缩一个文件则需要这样
            // A single file becomes one entry named after the file, with no folder prefix.
            addEntryToZip(sourceFile, zipOutputStream, "");
        }
        // 3、关闭流
        zipOutputStream.close();
    }

    /**
     * 递归压缩方法
     *
     * @param sourceFile 源文件
     * @param zipOutputSteam zip压缩输出流
     * @param path 添加的路径
     */
    private static void addEntryToZip(
            File sourceFile, ZipOutputStream zipOutputSteam, String path) throws IOException {
        // 1、准备需要添加的新路径
        String newPath = path + sourceFile.getName();
        // Only files get entries; directories are represented only through the paths of the files
        // under them.
        if (!sourceFile.isDirectory()) {// 文件，递归出口
            // a、创建一个ZIP条目
            ZipEntry zipEntry = new ZipEntry(newPath);
            // b、将ZipEntry添加到ZipOutputStream中
            zipOutputSteam.putNextEntry(zipEntry);
            // c、将文件的数据写入Zip条目中
            InputStream inputStream = new FileInputStream(sourceFile);
            int len = 0;
            byte[] bufer = new byte[1024];
            while ((len = inputStream.read(bufer)) > 0) {
                zipOutputSteam.write(bufer, 0, len);
            }
            inputStream.close();
            // d、关闭ZipEntry
            zipOutputSteam.closeEntry();
        } else {// 文件夹，递归
            // a、取出文件夹中的文件（或子文件夹）
            File[] listFiles = sourceFile.listFiles();
            // b、遍历
            for (File file : listFiles) {
                // Appends the folder name and a slash, so file c.txt in folder b inside folder a
                // is stored as "a/b/c.txt".
                addEntryToZip(file, zipOutputSteam, newPath + "/");
            }
        }
    }

    private static boolean isInsideFolder(File baseDir, File target) throws IOException {
        // Canonical paths resolve ".." and symbolic links, so the comparison sees where the file
        // would really be written.
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        // The trailing separator keeps a sibling such as /data/out2 from matching base /data/out
        // by a shared prefix.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath);
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so the checked exception is thrown unchanged
        // without being declared.
        throw (T) thrown;
    }
}
