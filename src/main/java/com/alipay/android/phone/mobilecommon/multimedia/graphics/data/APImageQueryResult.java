/*
 * Pairs a query of a given subtype with its outcome: success flag, result path and width and
 * height. The constructors differ only in how the query is attached.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Image 查询结果，包含原始的查询结果
 * 
 * @see APImageCacheQuery
 * @see APImageOriginalQuery
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APImageQueryResult<T extends APImageQuery> {
    /**
     * 当前图片是否获取成功
     */
    public boolean success;
    /**
     * 原始请求信息
     */
    public T       query;
    /**
     * 当前获取图片的路径地址
     */
    public String  path;
    /**
     * 如果已知，则会反馈
     */
    public int     width;
    /**
     * 如果已知，则会反馈
     */
    public int     height;

    /**
     * Leaves query and path null, success false and both sizes 0.
     */
    public APImageQueryResult(){
        // empty constructor
    }

    public APImageQueryResult(T query) {
        this.query = query;
    }

    /**
     * Class.cast throws ClassCastException when query is not an instance of usedClass. A null
     * query passes through as null.
     */
    public APImageQueryResult(Class<T> usedClass, Object query){
        this.query = usedClass.cast(query);
    }

    @Override
    public String toString() {
        // Embeds the query's own toString, so the subtype decides how the query part reads.
        return "APImageQueryResult{"
               + "success=" + success + ", query=" + query + ", path='" + path + '\''
               + ", width=" + width + ", height=" + height + '}';
    }
}
