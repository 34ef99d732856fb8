// Stand-in for the web container's behaviour logger: records go to the container log as "^"-joined fields.
package com.alipay.mobile.nebula.log;

import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.util.H5Log;

public final class H5Logger {
    private static final String TAG = "H5Logger";

    private H5Logger() {
    }

    /**
     * A page is known to the log by its token.
     */
    public static String getPageId(String pageToken) {
        return pageToken;
    }

    public static String getUniteParam4(H5PageData pageData, String referUrl, String bizScenario, boolean isOfflineApp) {
        return join("pageToken=" + (pageData == null ? null : pageData.getPageToken()), "refer=" + referUrl,
                "bizScenario=" + bizScenario, "offline=" + isOfflineApp);
    }

    public static void h5RemoteLogClickLogger(String pageId, String spmId, String behaviorType, String abTestInfo,
                                              String entityId, String param1, String param2, String param3,
                                              String param4, String uniteParam4, int logLevel, String actionId) {
        H5Log.d(TAG, join("click", pageId, spmId, behaviorType, abTestInfo, entityId, param1, param2, param3, param4,
                uniteParam4, String.valueOf(logLevel), actionId));
    }

    public static void h5BehaviorLogger(String behaviorType, String seedId, String abTestInfo, String entityId,
                                        String pageId, String param0, String param1, String param2, String param3,
                                        String param4, String uniteParam4, int logLevel, String actionId) {
        H5Log.d(TAG, join("behavior", behaviorType, seedId, abTestInfo, entityId, pageId, param0, param1, param2,
                param3, param4, uniteParam4, String.valueOf(logLevel), actionId));
    }

    public static void performanceH5Exception(String seedId, String param0, String param1, String param2,
                                              String param3, String param4, String uniteParam4, String recode,
                                              String type) {
        H5Log.d(TAG, join("exception", seedId, param0, param1, param2, param3, param4, uniteParam4, recode, type));
    }

    private static String join(String... fields) {
        StringBuilder sb = new StringBuilder();
        for (String field : fields) {
            if (sb.length() > 0) {
                sb.append('^');
            }
            sb.append(field);
        }
        return sb.toString();
    }
}
