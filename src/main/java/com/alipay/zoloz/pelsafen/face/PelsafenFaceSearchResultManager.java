/*
 * Caches face search results for reuse in one shared instance, created when the class loads.
 * Verify results sit in an LruCache keyed by the data's session id and the first person's RGB face
 * id. storeVerifyResult and getVerifyResult must therefore see the same session id and face for a
 * lookup to hit. A separate single slot holds one ID verify result, which each store replaces and
 * which is not keyed by anything.
 */
package com.alipay.zoloz.pelsafen.face;

import android.util.LruCache;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.EagleSearchResult;
import com.alipay.zoloz.pelsafen.PelsafenLog;
import com.alipay.zoloz.pelsafen.algorithm.TGFaceAttr;

import java.util.ArrayList;

/**
 * <p>数据管理类，维护了一份数据缓存</p>
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceSearchResultManager {
    /**
     * LruCache counts each entry as size 1 by default, so the cache holds 20 results. Storing a
     * 21st evicts the least recently used one.
     */
    public static final int MAX_CACHE_NUM = 20;
    private static PelsafenFaceSearchResultManager sInstance = new PelsafenFaceSearchResultManager();
    private EagleSearchResult mIDVerifyResult;
    private LruCache<SearchResultKey, EagleSearchResult> mVerifyResults
            = new LruCache<SearchResultKey, EagleSearchResult>(MAX_CACHE_NUM) {
    };

    private PelsafenFaceSearchResultManager() {
    }

    public static PelsafenFaceSearchResultManager getInstance() {
        return sInstance;
    }


    public EagleSearchResult getIDVerifyResult() {
        return mIDVerifyResult;
    }

    /**
     * Returns null both when no key can be built from faceData and when nothing is cached for the
     * key. A hit also marks the entry as most recently used.
     */
    public EagleSearchResult getVerifyResult(PelsafenFaceData faceData) {
        SearchResultKey key = SearchResultKey.createSearchResultKeyFromPelsafenData(faceData);
        if (key == null) {
            PelsafenLog.e("getVerifyResult failed: failed to create SearchResultKey");
            return null;
        }
        return mVerifyResults.get(key);
    }

    public void storeIDVerifyResult(EagleSearchResult result) {
        mIDVerifyResult = result;
    }

    /**
     * Returns false without storing when no key can be built. An existing entry with the same
     * session and face id is replaced. A null searchResult makes LruCache.put throw.
     */
    public boolean storeVerifyResult(PelsafenFaceData faceData, EagleSearchResult searchResult) {
        SearchResultKey key = SearchResultKey.createSearchResultKeyFromPelsafenData(faceData);
        if (key == null) {
            PelsafenLog.e("storeResult failed: failed to create SearchResultKey");
            return false;
        }
        mVerifyResults.put(key, searchResult);
        return true;
    }

    /**
     * SearchResultKey，匹配对比结果LruCache项的key，由sessionId和faceId构成
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class SearchResultKey {
        public final int sessionId;
        public final int faceId;

        private SearchResultKey(int sessionId, int faceId) {
            this.sessionId = sessionId;
            this.faceId = faceId;
        }

        /**
         * Logs and returns null for null data, a null or empty person list, or a first person with
         * no RGB face attribute. Only the first person is used, even when several are present.
         */
        public static SearchResultKey createSearchResultKeyFromPelsafenData(PelsafenFaceData faceData) {
            if (faceData == null) {
                PelsafenLog.e("createSearchResultKeyFromPelsafenData failed: parameter data is null");
                return null;
            }
            ArrayList<PelsafenPersonInfo> personInfos = faceData.getPersonInfo();
            if (personInfos == null) {
                PelsafenLog.e("createSearchResultKeyFromPelsafenData failed: parameter's personInfos is null");
                return null;
            } else if (personInfos.isEmpty()) {
                PelsafenLog.e("createSearchResultKeyFromPelsafenData failed: parameter's personInfos is empty");
                return null;
            }
            final TGFaceAttr attr = personInfos.get(0).getRgbFaceAttr();
            if (attr == null) {
                PelsafenLog.e("createSearchResultKeyFromPelsafenData failed: parameter's rgbattr is null");
                return null;
            }
            int faceId = personInfos.get(0).getRgbFaceAttr().faceId;
            int sessionId = faceData.getSessionId();
            return new SearchResultKey(sessionId, faceId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            SearchResultKey that = (SearchResultKey) object;

            if (sessionId != that.sessionId) {
                return false;
            }
            return faceId == that.faceId;
        }

        /**
         * Combines both ids as 31 * sessionId + faceId, consistent with equals. Session 2 with
         * face 5 gives 67, the same as session 0 with face 67, and equals then tells the two
         * apart.
         */
        @Override
        public int hashCode() {
            int result = sessionId;
            result = 31 * result + faceId;
            return result;
        }

        @Override
        public String toString() {
            return "SearchResultKey{" +
                    "sessionId=" + sessionId +
                    ", faceId=" + faceId +
                    '}';
        }
    }

}
