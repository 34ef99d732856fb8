package com.alipay.mobile.monitor.track.spm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Page tracking of the web pages: the params each page (by its token) carries, and the chain of
 * channel infos ("chinfo") of the pages opened, oldest first.
 */
public class SpmTrackIntegrator {

    private static final SpmTrackIntegrator INSTANCE = new SpmTrackIntegrator();

    private final Map<String, Map<String, String>> pageParams = new HashMap<String, Map<String, String>>();
    private final List<String> chinfoChain = new ArrayList<String>();

    public static SpmTrackIntegrator getInstance() {
        return INSTANCE;
    }

    /** Sets a page's params from a JSON object; unless forced, params already set are kept. */
    public synchronized void setPageParams(String data, String pageToken, int step, boolean force) {
        Map<String, String> params = pageParams.get(pageToken);
        if (params == null) {
            params = new HashMap<String, String>();
            pageParams.put(pageToken, params);
        }
        Map<String, Object> parsed = JSON.parseObject(data);
        for (Map.Entry<String, Object> e : parsed.entrySet()) {
            if (force || !params.containsKey(e.getKey())) {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    public synchronized Map<String, String> getPageParams(String pageToken) {
        return pageParams.get(pageToken);
    }

    public synchronized void appendChinfoWhenOpenPage(String chinfo, String pageToken) {
        chinfoChain.add(chinfo);
    }

    /** Replaces the newest chinfo. */
    public synchronized void updateChinfo(String chinfo) {
        if (chinfoChain.isEmpty()) {
            chinfoChain.add(chinfo);
        } else {
            chinfoChain.set(chinfoChain.size() - 1, chinfo);
        }
    }

    /** The chain as a JSON array. */
    public synchronized String getChinfoChain() {
        return new JSONArray(new ArrayList<Object>(chinfoChain)).toJSONString();
    }

    /** The chain without empty entries and repeats. */
    public synchronized String getFilteredChinfoChain() {
        LinkedHashSet<Object> filtered = new LinkedHashSet<Object>();
        for (String chinfo : chinfoChain) {
            if (chinfo != null && chinfo.length() > 0) {
                filtered.add(chinfo);
            }
        }
        return new JSONArray(new ArrayList<Object>(filtered)).toJSONString();
    }

    /** An id of the chain as it is now, seen by a business: the same chain and business give the same id. */
    public synchronized String getChinfoChainUUID(String bizName) {
        return keep(bizName, getChinfoChain());
    }

    public synchronized String getFilteredChinfoChainUUID(String bizName) {
        return keep(bizName, getFilteredChinfoChain());
    }

    private static String keep(String bizName, String chain) {
        return UUID.nameUUIDFromBytes((bizName + ":" + chain).getBytes()).toString();
    }

    public synchronized String getFirstChinfo() {
        return chinfoChain.isEmpty() ? null : chinfoChain.get(0);
    }
}
