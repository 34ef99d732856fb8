/*
 * Holds the shared registry of cleaning strategies used by both cache managers. Auto strategies
 * are kept in a list sorted highest priority first, and active strategies in a map keyed by
 * strategy name. A strategy that implements both interfaces is added to both.
 */
package com.alipay.xmedia.cache.biz.clean;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.APMActiveCleanStrategy;
import com.alipay.xmedia.cache.api.clean.APMAutoCleanStrategy;
import com.alipay.xmedia.cache.api.clean.APMCleanStrategy;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：管理所有cleanStrategy策略<br>提供各种Strategy注册
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class CleanStrategyManager {
    
    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
    static class InnerClass{
        private static CleanStrategyManager mIns = new CleanStrategyManager();

        private InnerClass() {}
    }
    public static CleanStrategyManager getIns(){
        return InnerClass.mIns;
    }
    
    private List<APMAutoCleanStrategy> mAutoCleanStrategies = new LinkedList<>();

    /**
     * A later strategy with the same name replaces the earlier one.
     */
    private Map<String,APMActiveCleanStrategy> mActiveCleanStrategies = new ConcurrentHashMap<>();
    
    
    /**
     * 添加清理策略     attention : 清理策略名称不能重复
     * @param <T>
     * 
     * @param cleanstrategy
     */
    public <T extends APMCleanStrategy> void addCleanStrategy(T cleanstrategy){
        if(cleanstrategy == null){
            return ;
        }
        
        if(cleanstrategy instanceof APMAutoCleanStrategy){
            synchronized (mAutoCleanStrategies) {
                // contains uses equals, so adding the same instance again leaves the list
                // unchanged.
                if(!mAutoCleanStrategies.contains(cleanstrategy)){
                    insertSort(mAutoCleanStrategies,APMAutoCleanStrategy.class.cast(cleanstrategy));
                }
            }
        }

        // This check runs after the auto insertion. So a strategy of both kinds with an empty name
        // is already in the auto list when the exception is thrown.
        if(cleanstrategy instanceof APMActiveCleanStrategy){
            String name = cleanstrategy.strategyName();
            if(TextUtils.isEmpty(name)){
                throw new RuntimeException("strategy name is empty");
            }
            mActiveCleanStrategies.put(name,APMActiveCleanStrategy.class.cast(cleanstrategy));
        }
    }
    
    /**
     * 根据名称获取策略
     * 
     * @param key
     * @return
     */
    public APMActiveCleanStrategy getActiveCleanStrategyByName(String key) {
        if (!TextUtils.isEmpty(key)) {
            return mActiveCleanStrategies.get(key);
        }
        return null;
    }
    
    public List<APMAutoCleanStrategy> getAutoCleanStrategies(){
        // The lock only covers returning the reference. Callers iterate the shared list itself,
        // not a copy.
        synchronized(mAutoCleanStrategies){
            return mAutoCleanStrategies;
        }
    }
    
    /**
     * 生成AutoCleanStrategy List对象
     * @param models
     * @return
     */
    public static List<APMAutoCleanStrategy> createAutoCleanStrategyList(APMAutoCleanStrategy... models){
        List<APMAutoCleanStrategy> result = new LinkedList<APMAutoCleanStrategy>();
        
        for(int i = 0; i < models.length; i++){
            if(models[i] == null){
                continue;
            }
            insertSort(result, models[i]);
        }
        return result;
    }
    
    public static boolean insertSort(List<APMAutoCleanStrategy> result ,APMAutoCleanStrategy model){
        int mid = 0,left = 0,right = 0;
        if(result.isEmpty()){
            return result.add(model);
        }
        right = result.size() - 1;

        //二分法插入排序右侧等值
        while(left < right){
            // Binary search on descending priority. A lower priority at mid moves the search left,
            // a higher one moves it right, and an equal one places the model just after mid.
            mid = (left + right) / 2;
            if(result.get(mid).priority() < model.priority()){
                right = mid - 1;
            }else if(result.get(mid).priority() > model.priority()){
                left = mid + 1;
            }else if(result.get(mid).priority() == model.priority()){
                mid = mid + 1;
                break;
            }
        }
        // Once the range narrows to one element, the model goes before it if the model's priority
        // is higher, and after it otherwise. Example: inserting 7 into [10, 5, 1] looks at 5 at
        // mid 1, and since 5 < 7 right becomes 0. Then 10 is not below 7, so 7 goes in at index 1,
        // giving [10, 7, 5, 1].
        if(left == right){
            mid = result.get(left).priority() < model.priority() ? left : left + 1;
        }
        result.add(mid,model);
        return true;
    }
}
