/*
 * Contract for converting local paths to string ids, converting ids back to paths, testing whether
 * a string is such an id, and storing an id-path pair.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.interf;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface APMToolLocalId {
    boolean isLocalIdRes(String localRes);

    String encodeToLocalId(String localpath);

    String decodeToPath(String localId);

    /**
     * save the path with localId
     * @param localId
     * @param path
     */
    void saveIdWithPath(String localId, String path);
}
