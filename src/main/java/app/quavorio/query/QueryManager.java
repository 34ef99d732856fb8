/*
 * Answers status queries on a background thread and reports the outcome through a remote callback.
 * The action is read as bit flags: bit 1 gathers face-database statistics, bit 2 looks up one user
 * by uid, and both results merge into one map. The exact value 4 instead asks the verification-id
 * manager to prepare a result. Any other value is reported as an error.
 */
package app.quavorio.query;

import app.text.LogHelper2;
import app.zim.verify.ZimIdCallback;
import app.zim.verify.ZimIdManager;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.feature.FeatureManager;
import com.alipay.zoloz.eagle.feature.FeatureStorage;
import com.alipay.zoloz.smile2pay.query.IQueryCallback;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QueryManager {
    /**
     * Created once in the static initializer, but the constructor is public, so other instances
     * can still be made.
     */
    public static QueryManager instance;
    private static final String TAG = "QueryManager";

    static {
        QueryManager.instance = new QueryManager();
    }

    public QueryManager() {
        super();
    }

    /**
     * Returns at once, and a null queryCallback means nothing is scheduled at all. Every outcome,
     * including the parameter error, is delivered from the worker thread, not the caller's.
     */
    public void query2(final Context context, int action, final Map params, final IQueryCallback queryCallback, final ZimIdCallback zimIdCallback) {
        BioLog.i(TAG, "query()...begin,action=" + action + ",params=" + params + ",queryCallback=" + queryCallback);
        if(queryCallback == null) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> result = null;
                    // Worked flags: action 3 runs both lookups, 6 runs only the user lookup
                    // because 6 & 3 is 2, and 5 runs only the face lookup. The id branch is
                    // reached only when neither low bit is set.
                    if((action & 3) != 0) {
                        HashMap<String, Object> resultMap = new HashMap<String, Object>();
                        // A failing query is logged and the results gathered so far are still returned
                        try {
                            if((action & 1) == 1) {
                                HashMap<String, Object> faceDBResult = QueryManager.this.queryFaceDb(context);
                                if(!faceDBResult.isEmpty()) {
                                    resultMap.putAll(faceDBResult);
                                }
                            }

                            if((action & 2) == 2) {
                                // If the face-database step throws, for example on a non-numeric
                                // count, this step is skipped as well and the map stays empty.
                                HashMap<String, Object> userInfoResult = QueryManager.this.queryUserInfo2(params);
                                if(!userInfoResult.isEmpty()) {
                                    resultMap.putAll(userInfoResult);
                                }
                            }
                        } catch(Exception e) {
                            BioLog.e(QueryManager.TAG, e);
                        }

                        result = resultMap;
                    } else if(4 == action) {
                        result = null;
                        // When the id manager is not ready, result stays null and onQuery still
                        // receives null, logged as size 0.
                        if(ZimIdManager.ZimIdManagerHolder.instance.isReady()) {
                            result = ZimIdManager.ZimIdManagerHolder.instance.prepareResult(params, zimIdCallback);
                        }
                    } else {
                        // Error code -3 is sent and the method returns before onQuery, so the
                        // callback gets exactly one of the two calls.
                        queryCallback.onError(-3, "查询参数错误");
                        return;
                    }

                    StringBuilder loginfo = new StringBuilder().append("query()...result:");
                    int resultSize = 0;
                    if(result != null) {
                        resultSize = result.size();
                    }

                    BioLog.i(QueryManager.TAG, loginfo.append(resultSize).toString());
                    queryCallback.onQuery(result);
                } catch(RemoteException re) {
                    BioLog.e(QueryManager.TAG, re);
                }
            }
        }, QueryManager.TAG);
    }

    /**
     * Always returns a map with three keys, dbUpdateTime, dbUpdateCount and dbCount, so callers
     * merging it never see it empty.
     */
    public final HashMap<String, Object> queryFaceDb(Context context) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("dbUpdateTime", FeatureStorage.getLatestFetchTime(context));
        result.put("dbUpdateCount", FeatureStorage.getLatestFetchCount(context));
        Map<String, Object> faceResult = FeatureManager.getInstance().queryFeature(1, null);
        StringBuilder loginfo = LogHelper2.newStringBuilder("queryFaceDB()...featureResult:");
        // -1 in the log means the feature query returned null, which is distinct from an empty
        // result of size 0.
        int resultCount = -1;
        if(faceResult != null) {
            resultCount = faceResult.size();
        }

        BioLog.i(QueryManager.TAG, loginfo.append(resultCount).toString());
        Integer dbCount = -1;
        // The count is converted through its string form, so an Integer or a numeric String both
        // work. A missing key leaves -1 as the marker, and a non-numeric value throws
        // NumberFormatException.
        if(faceResult != null && faceResult.containsKey("count")) {
            dbCount = Integer.valueOf(String.valueOf(faceResult.get("count")));
        }

        result.put("dbCount", dbCount);
        BioLog.i(QueryManager.TAG, "queryFaceDB()...result:" + result.size());
        return result;
    }

    /**
     * A missing or null uid gives a map holding only an empty uid. A found user gives uid, faceId
     * and userName, any of which may be null if the feature result lacks it.
     */
    public final HashMap<String, Object> queryUserInfo2(Map<String, Object> params) {
        String uid = null;
        Map<String, Object> temp = new HashMap<String, Object>();
        if(params != null && params.containsKey("uid") && params.get("uid") != null) {
            uid = String.valueOf(params.get("uid"));
        }

        HashMap<String, Object> result = new HashMap<String, Object>();
        if(TextUtils.isEmpty(uid)) {
            result.put("uid", "");
        } else {
            temp.put("uid", uid);
            Map<String, Object> userInfo = FeatureManager.getInstance().queryFeature(2, temp);
            LogHelper2.appendIntAndLog(LogHelper2.newStringBuilder("queryUserInfo()...userInfo:"), userInfo != null ? userInfo.size() : -1, "QueryManager");
            // A null lookup result leaves the map empty, so query2 merges nothing for this step.
            if(userInfo != null) {
                result.put("uid", userInfo.get("uid"));
                result.put("faceId", userInfo.get("faceId"));
                result.put("userName", userInfo.get("userName"));
            }
        }

        BioLog.i(QueryManager.TAG, LogHelper2.newStringBuilder("queryUserInfo()...result:").append(result.size()).toString());
        return result;
    }
}
