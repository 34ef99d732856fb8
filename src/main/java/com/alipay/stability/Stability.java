package com.alipay.stability;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.stability.abnormal.api.model.Abnormal;
import com.alipay.stability.abnormal.api.model.AbnormalReq;
import com.alipay.stability.abnormal.api.model.status.ProcessLaunchStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's record of abnormal events and process launches, kept in the preferences
 * "SP.Abnormal" so it outlives the process (the start's data wipe spares that name).
 */
public final class Stability {
    private static final String SP_NAME = "SP.Abnormal";
    private static final int MAX_RECORDS = 100;
    private static final int MAX_LAUNCHES = 10;
    private static final AbnormalApi ABNORMAL_API = new AbnormalApi();
    private static final AbnormalDCApi ABNORMAL_DC_API = new AbnormalDCApi();

    private Stability() {
    }

    public static AbnormalApi getAbnormalApi() {
        return ABNORMAL_API;
    }

    public static AbnormalDCApi getAbnormalDCApi() {
        return ABNORMAL_DC_API;
    }

    private static SharedPreferences prefs() {
        return com.alipay.mobile.quinox.utils.ContextHolder.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Abnormal events, oldest first. */
    public static final class AbnormalApi {
        public synchronized void recordAbnormal(Abnormal abnormal) throws Exception {
            if (abnormal.timestamp == 0) {
                abnormal.timestamp = System.currentTimeMillis();
            }
            JSONArray records = new JSONArray(prefs().getString("records", "[]"));
            JSONObject json = new JSONObject();
            json.put("type", abnormal.getClass().getName());
            json.put("timestamp", abnormal.timestamp);
            json.put("productVersion", abnormal.productVersion);
            json.put("abnormalCode", abnormal.abnormalCode);
            json.put("extras", new JSONObject(abnormal.extras));
            records.put(json);
            while (records.length() > MAX_RECORDS) {
                records.remove(0);
            }
            prefs().edit().putString("records", records.toString()).commit();
        }

        /** The records of the request's type in its time range whose other fields and extras match. */
        public synchronized List<Abnormal> queryAbnormalList(AbnormalReq req) throws Exception {
            List<Abnormal> result = new ArrayList<>();
            JSONArray records = new JSONArray(prefs().getString("records", "[]"));
            for (int i = 0; i < records.length(); i++) {
                JSONObject json = records.getJSONObject(i);
                long ts = json.getLong("timestamp");
                if ((req.type != null && !req.type.getName().equals(json.getString("type")))
                        || ts < req.startTime || (req.endTime > 0 && ts > req.endTime)
                        || (req.productVersion != null && !req.productVersion.equals(json.optString("productVersion", null)))
                        || (req.abnormalCode != null && !req.abnormalCode.equals(json.optString("abnormalCode", null)))) {
                    continue;
                }
                JSONObject extras = json.getJSONObject("extras");
                boolean match = true;
                for (Map.Entry<String, String> e : req.extras.entrySet()) {
                    match &= e.getValue().equals(extras.optString(e.getKey(), null));
                }
                if (!match) {
                    continue;
                }
                Abnormal abnormal = (Abnormal) Class.forName(json.getString("type")).newInstance();
                abnormal.timestamp = ts;
                abnormal.productVersion = json.optString("productVersion", null);
                abnormal.abnormalCode = json.optString("abnormalCode", null);
                for (Iterator<String> it = extras.keys(); it.hasNext(); ) {
                    String key = it.next();
                    abnormal.extras.put(key, extras.getString(key));
                }
                result.add(abnormal);
            }
            return result;
        }
    }

    /** Process launches: each process adds its launch time the first time it asks. */
    public static final class AbnormalDCApi {
        private boolean recorded;

        public synchronized Map<String, ProcessLaunchStatus> getProcessLaunchStatus() throws Exception {
            String process = Application.getProcessName();
            if (!recorded) {
                recorded = true;
                JSONArray times = new JSONArray(prefs().getString("launch_" + process, "[]"));
                times.put(System.currentTimeMillis()
                        - (android.os.SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime()));
                while (times.length() > MAX_LAUNCHES) {
                    times.remove(0);
                }
                prefs().edit().putString("launch_" + process, times.toString()).commit();
            }
            Map<String, ProcessLaunchStatus> result = new HashMap<>();
            for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
                if (e.getKey().startsWith("launch_")) {
                    ProcessLaunchStatus status = new ProcessLaunchStatus();
                    JSONArray times = new JSONArray(String.valueOf(e.getValue()));
                    for (int i = 0; i < times.length(); i++) {
                        status.historyLaunchTime.add(times.getLong(i));
                    }
                    result.put(e.getKey().substring("launch_".length()), status);
                }
            }
            return result;
        }
    }
}
