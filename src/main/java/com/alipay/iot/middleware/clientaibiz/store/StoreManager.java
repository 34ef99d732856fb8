package com.alipay.iot.middleware.clientaibiz.store;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IClientAIPythonDispatcherNode;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

/**
 * A Key-Value Database Manager to store AI actions
 *
 * method name:
 * - add
 *  - Add one item to {DB_NAME}
 *
 * - getItems
 *  - Get items from database, items are selected by day and hour.
 *
 * - getAllItems
 *  - Get all items from database.
 *
 * - deleteItems
 *  - Delete items from database whose day is before the given day.
 *
 * - deleteAllItems
 *  - Delete all items.
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class StoreManager implements StoreInterface, IClientAIPythonDispatcherNode {
    /**
     * Only the key "Pelsafen" is ever put into dbMap, and containsKey is case-sensitive. So each
     * method below acts only for exactly "Pelsafen", even though the later check uses
     * equalsIgnoreCase.
     */
    private final static String TAG = "StoreManager";
    private Context mContext;

    /**
     * Set once by createInstance. Before that, getInstance returns null.
     */
    private volatile static StoreManager sInstance;

    private static final String DB_NAME = "ClientAI_Pelsafen1.db";
    // map whose key is moduleName, value is a dao instance
    private static final Map<String, AbstractDao> dbMap = new HashMap<>();

    private StoreManager(Context context) {
        mContext = context;
    }

    /**
     * With a null context nothing is registered. dbMap then stays empty, and every operation takes
     * its "not exist in dbMap" branch.
     */
    private void bootConfig() {
        if(mContext == null) {
            return;
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, DB_NAME, null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        DaoSession daoSession = daoMaster.newSession();
        // add dao here to manage database
        PelsafenAIDataDao pelsafenAIDataDao = daoSession.getPelsafenAIDataDao();
        // The key must match the moduleName that callers pass through process, exactly and
        // case-sensitively.
        dbMap.put("Pelsafen", pelsafenAIDataDao);
    }

    /**
     * The first call's context wins. Later calls keep the existing instance and ignore their
     * argument.
     */
    public static void createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StoreManager(context);
            sInstance.bootConfig();
        }
    }

    /**
     * Only logs when uninitialised; callers must still handle a null return.
     */
    public static StoreManager getInstance() {
        if (sInstance == null) {
            AI_LOG.d(TAG, "sInstance is null");
        }
        return sInstance;
    }

    /**
     * JSONObject keys:
     * biztime, bizId, bizTid, networkLevel, faceRetCode,
     * zfaceRemoteUploadTime, day, hour
     * @param moduleName
     * @param jsonObject
     * @return -1:error, 0: success
     */
    @Override
    public int addItem(String moduleName, JSONObject jsonObject) {
        if(dbMap.containsKey(moduleName) == false) {
            AI_LOG.i(TAG, "moduleName: " + moduleName + " not exist in dbMap");
            return -1;
        }
        try {
            if("Pelsafen".equalsIgnoreCase(moduleName)) {
                if (jsonObject == null) {
                    return -1;
                }
                // Round-trips through a JSON string so fastjson maps keys onto PelsafenAIData
                // setters. Missing keys leave strings null and numbers 0.
                String jsonString = jsonObject.toJSONString();
                PelsafenAIData item = JSONObject.parseObject(jsonString, PelsafenAIData.class);
                PelsafenAIDataDao dao = (PelsafenAIDataDao)dbMap.get("Pelsafen");
                // A row with the same biztime is overwritten. A missing biztime leaves the NOT
                // NULL primary key unbound, so the insert throws and this returns -1.
                dao.insertOrReplaceInTx(item);
                return 0;
            }
        } catch (Exception e) {
            AI_LOG.e(TAG, "Error in addItem: " + AI_LOG.getStackTraceString(e));
            return -1;
        }
        return -1;
    }

    /**
     * example:
     * delete the day before {day}, day = jsonObject.getIntValue("day")
     * @param moduleName
     * @param jsonObject
     * @return true:success, false: fail
     */
    @Override
    public boolean deleteItems(String moduleName, JSONObject jsonObject) {
        // An unknown module or a null jsonObject counts as success, because there is nothing to
        // delete.
        if(dbMap.containsKey(moduleName) == false) {
            AI_LOG.i(TAG, "moduleName: " + moduleName + " not exist in dbMap");
            return true;
        }
        try {
            if("Pelsafen".equalsIgnoreCase(moduleName)) {
                if (jsonObject == null) {
                    return true;
                }
                int day = jsonObject.getIntValue("day");
                // getIntValue yields 0 for a missing "day", so that case is rejected too.
                if(day == 0) { // empty check
                    AI_LOG.i(TAG, "day in JSONObject is empty or 0");
                    return false;
                }
                PelsafenAIDataDao dao = (PelsafenAIDataDao)dbMap.get("Pelsafen");
                // lt is strict. With day = 20, rows with day 19 and below go and day 20 stays.
                // Matching rows are loaded into memory before deleting.
                List<PelsafenAIData> list = dao.queryBuilder().where(PelsafenAIDataDao.Properties.Day.lt(day)).list();
                AI_LOG.i(TAG, "need to delete Items: " + list.size());
                dao.deleteInTx(list);
                return true;
            }
        } catch (Exception e) {
            AI_LOG.e(TAG, "Error in deleteItems: " + AI_LOG.getStackTraceString(e));
            return false;
        }
        return false;
    }

    /**
     * get all items in database.
     * @param moduleName
     * @return
     */
    @Override
    public String getAllItems(String moduleName) {
        if(dbMap.containsKey(moduleName) == false) {
            AI_LOG.i(TAG, "moduleName: " + moduleName + " not exist in dbMap");
            return null;
        }
        try {
            if("Pelsafen".equalsIgnoreCase(moduleName)) {
                PelsafenAIDataDao dao = (PelsafenAIDataDao)dbMap.get("Pelsafen");
                // An empty table yields "[]" here, whereas getItems returns null.
                List<PelsafenAIData> list = dao.queryBuilder().list();
                JSONArray jsonArray = new JSONArray();
                AI_LOG.i(TAG, "now Data size is " + list.size());
                for (PelsafenAIData data : list) {
                    // Each entity is serialised and re-parsed so the array holds plain JSONObjects
                    // built from the getters.
                    jsonArray.add(JSONObject.parseObject(JSON.toJSONString(data)));
                }
                return jsonArray.toJSONString();
            }
        } catch (Exception e) {
            AI_LOG.e(TAG, "Error in getAllItems: " + AI_LOG.getStackTraceString(e));
            return null;
        }
        return null;
    }

    /**
     * example:
     * get items whose day == day and hour == hour.
     * day = jsonObject.getIntValue("day"), hour = jsonObject.getIntValue("hour")
     *
     * @param moduleName
     * @param jsonObject
     * @return JSONString or null
     */
    @Override
    public String getItems(String moduleName, JSONObject jsonObject) {
        if(dbMap.containsKey(moduleName) == false) {
            AI_LOG.i(TAG, "moduleName: " + moduleName + " not exist in dbMap");
            return null;
        }
        try {
            if("Pelsafen".equalsIgnoreCase(moduleName)) {
                if (jsonObject == null) {
                    return null;
                }
                // A missing "day" or "hour" becomes 0, so the query then matches rows with day 0
                // and hour 0.
                int day = jsonObject.getIntValue("day");
                int hour = jsonObject.getIntValue("hour");
                PelsafenAIDataDao dao = (PelsafenAIDataDao)dbMap.get("Pelsafen");
                List<PelsafenAIData> list = dao.queryBuilder().
                        where(PelsafenAIDataDao.Properties.Day.eq(day)).
                        where(PelsafenAIDataDao.Properties.Hour.eq(hour)).list();
                // No match returns null rather than "[]".
                if(list.size() == 0) {
                    AI_LOG.i(TAG, "data of day: " + day + " is null");
                    return null;
                }
                JSONArray jsonArray = new JSONArray();
                for (PelsafenAIData data : list) {
                    jsonArray.add(JSONObject.parseObject(JSON.toJSONString(data)));
                }
                return jsonArray.toJSONString();
            }
        } catch (Exception e) {
            AI_LOG.e(TAG, "Error in getItems: " + AI_LOG.getStackTraceString(e));
            return null;
        }
        return null;
    }

    /**
     * delete all items.
     * @param moduleName
     * @return
     */
    @Override
    public boolean deleteAllItems(String moduleName) {
        // An unknown module counts as success.
        if(dbMap.containsKey(moduleName) == false) {
            AI_LOG.i(TAG, "moduleName: " + moduleName + " not exist in dbMap");
            return true;
        }
        try {
            if("Pelsafen".equalsIgnoreCase(moduleName)) {
                PelsafenAIDataDao dao = (PelsafenAIDataDao)dbMap.get("Pelsafen");
                dao.deleteAll();
                return true;
            }
        } catch (Exception e) {
            AI_LOG.e(TAG, "Error in deleteAllItems: " + AI_LOG.getStackTraceString(e));
            return false;
        }
        return false;
    }

    @Override
    public Object process(String methodName, Map params) {
        Object result = null;
        // params must be non-null, and "moduleName" must be a String or the cast throws.
        if(params.get("moduleName") == null) {
            return null;
        }
        String moduleName = (String)params.get("moduleName");
        AI_LOG.d(TAG, "methodName: " + methodName + ", moduleName: " + moduleName);
        // Results are an Integer for "add", a String or null for the gets, and a Boolean for the
        // deletes. An unknown methodName returns null.
        switch(methodName) {
            case "add":
                // A null or absent "info" is passed on as a null JSONObject, which the callees
                // handle.
                result = addItem(moduleName, JSONObject.parseObject((String)params.get("info")));
                break;
            case "getItems":
                result = getItems(moduleName, JSONObject.parseObject((String)params.get("info")));
                break;
            case "deleteItems":
                result = deleteItems(moduleName, JSONObject.parseObject((String)params.get("info")));
                break;
            case "getAllItems":
                result = getAllItems(moduleName);
                break;
            case "deleteAllItems":
                result = deleteAllItems(moduleName);
                break;
            default:
                break;
        }
        return result;
    }
}
