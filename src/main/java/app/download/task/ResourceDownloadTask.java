/*
 * Downloads one module resource from a URL to a local file and reports progress through an
 * optional callback. run first writes the data to a sibling file named like the target plus
 * ".tmp". If the module description carries an MD5, it checks that file against it. It then
 * renames the temp file onto the target. Exactly one of onFinish or onError ends each run that
 * gets past onStart.
 */
package app.download.task;

import android.text.TextUtils;

import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.iot.middleware.clientaibiz.base.FileUtil;
import com.alipay.iot.middleware.clientaibiz.impl.utils.LocalFileUtils;
import com.alipay.iot.middleware.clientaibiz.internalapi.IModuleResourceDownloader;

import java.io.File;
import java.net.URL;

public final class ResourceDownloadTask implements Runnable {

    /**
     * May be null; every callback use in run is guarded, so a null callback gives a silent
     * download.
     */
    public final IModuleResourceDownloader.DownloaderCallback callback;
    public final ClientAIModuleDescription moduleDescription;
    //本地路径
    public final File targetFile;
    //原始路径
    public final URL sourceUrl;

    /**
     * 构造函数
     *
     * @param callback          回调对象
     * @param moduleDescription 待下载模块信息
     * @param targetFile        下载后放置的本地路径
     * @param sourceUrl         资源所在URL
     */
    public ResourceDownloadTask(IModuleResourceDownloader.DownloaderCallback callback,
                                ClientAIModuleDescription moduleDescription,
                                File targetFile,
                                URL sourceUrl) {
        this.callback = callback;
        this.moduleDescription = moduleDescription;
        this.targetFile = targetFile;
        this.sourceUrl = sourceUrl;
    }

    /**
     * 下载资源文件
     */
    @Override
    public final void run() {

        IModuleResourceDownloader.DownloaderCallback cb = this.callback;
        ClientAIModuleDescription md = this.moduleDescription;
        File target = this.targetFile;
        URL source = this.sourceUrl;

        try {
            if (cb != null) {
                cb.onStart(md);
            }
            //下载目标文件至tmp文件
            File tmp = new File(target.getAbsolutePath() + ".tmp");
            // Writing to the temp path first means a partial or failed download never sits at the
            // target path.
            LocalFileUtils.copyURLToFile(source, tmp);
            //MD5不为空时校验
            if (!TextUtils.isEmpty(md.getMd5())) {
                String expected = md.getMd5();
                String actual = FileUtil.getMd5(tmp);
                if (!expected.equals(actual)) {
                    AI_LOG.e("UrlResourceDownloader", "md5 checksum error for " + tmp.getAbsolutePath() + ", expected md5 is " + expected);
                    // md5校验失败，回调下载错误
                    if (cb != null) {
                        cb.onError(md, new IModuleResourceDownloader.DownloadResult(IModuleResourceDownloader.DownloadResultCode.IOError, "md5 checksum mismatch"));
                    }
                    // Returning here skips the rename, so the target is not replaced and onFinish
                    // is not called.
                    return;
                }
            }
            //将tmp文件移动至目标路径
            boolean moved = tmp.renameTo(target);
            if (cb != null) {
                if (moved) {
                    cb.onFinish(md, target);
                } else {
                    cb.onError(md, new IModuleResourceDownloader.DownloadResult(IModuleResourceDownloader.DownloadResultCode.IOError, "failed to rename temp file"));
                }
            }
        } catch (Throwable ignored) {
            if (cb != null) {
                cb.onError(md, new IModuleResourceDownloader.DownloadResult(IModuleResourceDownloader.DownloadResultCode.NetworkError, "failed to download"));
            }
        }
    }

}
