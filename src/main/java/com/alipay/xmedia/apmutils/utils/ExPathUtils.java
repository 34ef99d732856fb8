/*
 * Pulls storage file ids out of cache keys and turns path strings into local paths, encoded URLs
 * or existing files. Ids come from the fileIds query parameter, then fileid, then the path segment
 * after the AFTS image flag. extractPath handles each scheme in turn, and extractFile builds on it
 * for local URIs, returning only files that exist.
 */
package com.alipay.xmedia.apmutils.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.PathUtils;
import com.alipay.xmedia.common.biz.utils.Scheme;
import com.alipay.xmedia.common.biz.utils.StringUtils;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class ExPathUtils {

    /**
     * With a "/" separator this is "/[asset]/", matched only at the very start of a cropped file
     * path.
     */
    private static final String ASSET_PATH_FLAG     = File.separator + "[asset]" + File.separator;
    private static final String AFTS_IMGPATH_FLAG = AftsLinkHelper.AFTS_IMGPATH_FLAG;

    public static String extractDjangoFileIds(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }

        // A query value always wins; the path-based fallback runs only when both fileIds and
        // fileid are missing or empty.
        Uri uri = Uri.parse(cacheKey);
        String fileIds = uri.getQueryParameter("fileIds");
        if (TextUtils.isEmpty(fileIds)) {
            fileIds = uri.getQueryParameter("fileid");
        }
        if (TextUtils.isEmpty(fileIds)) {
            fileIds = extractAftsFileIdsFromAftsUrl(uri);
        }
        return fileIds;
    }

    private static String extractAftsFileIdsFromAftsUrl(Uri aftsUri) {
        String path = aftsUri.getEncodedPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String idTmp = null;
        // Returns null when the path lacks the flag; for example "<flag>abc/def" yields "abc" and
        // later segments are ignored.
        int idPos = path.indexOf(AFTS_IMGPATH_FLAG);
        if (idPos >= 0) {
            // part of the path following the AFTS image flag
            String idStr = path.substring(idPos + AFTS_IMGPATH_FLAG.length());
            // split, and take the first segment as the file id
            String[] idsTmp = StringUtils.split(idStr, File.separator);
            if (idsTmp != null && idsTmp.length > 0) {
                idTmp = idsTmp[0];
            }
        }
        return idTmp;
    }

    public static String extractPath(String pathOri) {
        if (TextUtils.isEmpty(pathOri)) {
            return pathOri;
        }

        Scheme scheme = Scheme.ofUri(pathOri);
        switch (scheme) {
            case FILE:
                // If cropping yields "/[asset]/img/a.png", the result is "img/a.png"; paths
                // without the prefix pass through unchanged.
                String pathCropped = Scheme.FILE.crop(pathOri);
                // strip the "[asset]" prefix
                if (TextUtils.isEmpty(pathCropped)) {
                    return pathCropped;
                } else if (pathCropped.startsWith(ASSET_PATH_FLAG)){
                    return pathCropped.substring(ASSET_PATH_FLAG.length());
                } else {
                    return pathCropped;
                }
            case HTTP:
            case HTTPS:
                return urlEncode(pathOri);
        }

        // Schemes other than file and HTTP(S) are returned untouched.
        return pathOri;
    }

    public static File extractFile(String extraPath) {
        File extractedFile = null;

        if (!TextUtils.isEmpty(extraPath)) {
            try {
                Uri uri = Uri.parse(extraPath);
                if (PathUtils.isLocalFile(uri)) {
                    // Local URIs go through extractPath, so the scheme and asset prefix are
                    // stripped before the File is built.
                    extractedFile = new File(extractPath(extraPath));
                } else if (PathUtils.isHttp(uri)) {
                    extractedFile = null;
                } else {
                    extractedFile = new File(extraPath);
                }
            } catch (Exception exp) {
                // If parsing or classification throws, the raw string is treated as a plain path.
                extractedFile = new File(extraPath);
            }
        }

        // Null from HTTP or empty input passes through; any other File is returned only if it
        // exists and is a regular file, so directories and missing paths yield null.
        if (extractedFile == null || (extractedFile.exists() && extractedFile.isFile())) {
            return extractedFile;
        } else {
            return null;
        }
    }

    public static String urlEncode(String srcUrl) {
        return ZURLEncodedUtil.urlEncode(srcUrl);
    }

}
