/*
 * Reports the outcome of storing features: a status code taken from the constants below, the face
 * IDs that failed, and a database name.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class FeatureStoreResult {
    public static final int STORE_SUCCESS = 0;
    public static final int STORE_FAILED_UNKNOWN =                  1;
    public static final int STORE_FAILED_VERSION_ERROR =            2;
    public static final int STORE_FAILED_INVALID_FEATURE =          3;
    public static final int STORE_FAILED_OVERSIZE =                 4;
    public static final int STORE_FAILED_ID_NOT_FOUND =             5;
    public static final int INSERT_FAILED_DATABASE_NOT_EXIST =      6;
    public static final int INSERT_FAILED_DATABASE_UNKNOWN =        7;
    public static final int INSERT_FAILED_DATABASE_EXCEPTION =      8;
    /**
     * Codes 7 and 9 have no entry in the code list that follows.
     */
    public static final int FEATURE_OPERATION_FAILED_DATABASE_EMPTY = 9;
    //0： 成功 / 已存在
    //6：  1：N 库不存在
    //1：  1：N 未知异常
    //8：  1：N 操作异常
    //3：  特征无效
    //5：  id未找到
    //2：  特征对应算法版本错误
    //4：  库已满
    public int retValue;
    public List<String> failedFaceID;
    public String databaseName;
    /**
     * Defaults to STORE_FAILED_UNKNOWN rather than success, with an empty failed-ID list and an
     * empty database name, so an unfilled result reads as a failure.
     */
    public FeatureStoreResult(){
        retValue = STORE_FAILED_UNKNOWN;
        failedFaceID = new ArrayList<String>();
        databaseName = "";
    }
    /**
     * Keeps the given list by reference; a null list stays null here, unlike with the default
     * constructor.
     */
    public FeatureStoreResult(int retVal,List<String> failedFaceIDs,String dbName){
        retValue = retVal;
        failedFaceID = failedFaceIDs;
        databaseName = dbName;
    }
}
