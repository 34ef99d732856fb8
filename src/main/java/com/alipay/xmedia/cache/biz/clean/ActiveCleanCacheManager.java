/*
 * Provides the single entry point for on-demand cache cleaning. A caller names a strategy, either
 * directly or through a parameter object. The matching active strategy is looked up in the shared
 * CleanStrategyManager and run. Three built-in strategies are registered when the class
 * initializes. Before each run the strategy gets an internal wrapper listener. The wrapper logs
 * each callback, reports errors and finished cleans through CleanReport, and then forwards the
 * callback to the single listener set by registerActiveCleanListener, if there is one.
 */
package com.alipay.xmedia.cache.biz.clean;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.APMActiveCleanCacheManager;
import com.alipay.xmedia.cache.api.clean.APMActiveCleanListener;
import com.alipay.xmedia.cache.api.clean.APMActiveCleanStrategy;
import com.alipay.xmedia.cache.api.clean.bean.APMActiveCleanParam;
import com.alipay.xmedia.cache.biz.clean.impl.CleanUtils;
import com.alipay.xmedia.cache.biz.clean.impl.active.ItemCleanStrategy;
import com.alipay.xmedia.cache.biz.clean.impl.active.ParamDeleteCleanStrategy;
import com.alipay.xmedia.cache.biz.clean.impl.active.WhiteSetCleanStrategy;
import com.alipay.xmedia.cache.biz.clean.report.CleanReport;
import com.alipay.xmedia.common.biz.log.Logger;

/**
 * 描述：Active Clean集中管理类<br>
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class ActiveCleanCacheManager implements APMActiveCleanCacheManager{
    private static final Logger logger = CleanUtils.getCacheCleanLog("ActiveCleanCacheManager");
    
    static{
        // Throwable is caught so that a failing registration is only logged and does not make
        // class initialization, and with it getIns, fail. Strategies registered before the failure
        // stay registered.
        try{
            //注册已有清理策略
            CleanStrategyManager.getIns().addCleanStrategy(new ItemCleanStrategy());
            CleanStrategyManager.getIns().addCleanStrategy(new WhiteSetCleanStrategy());
            CleanStrategyManager.getIns().addCleanStrategy(new ParamDeleteCleanStrategy());
        }catch (Throwable e){
        	Logger.E("ActiveCleanCacheManager",e,"static init>");
        }
    }
    
    /**
     * Holder class. The instance is built when getIns first reads mIns, and calling getIns has
     * already run the outer class's static block that registers the built-in strategies.
     */
    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
    static class InnerClass {
    	private static ActiveCleanCacheManager mIns = new ActiveCleanCacheManager();

        private InnerClass() {}
    }
    
    public static ActiveCleanCacheManager getIns(){
        return InnerClass.mIns;
    }
    
    private APMActiveCleanListener mListener;
    
    /**
     * Wraps the caller's listener so that logging and reporting happen even when no listener is
     * registered. mListener is read at each callback, so a listener set in the middle of a clean
     * gets the callbacks that remain.
     */
    private APMActiveCleanListener mListenerWrapper = new APMActiveCleanListener() {
        @Override
        public void onStarted(String strategyName) {
            logger.d("onStarted ~" + strategyName);
            if(mListener != null){
                mListener.onStarted(strategyName);
            }
            
        }
        
        @Override
        public void onError(String strategyName, String errMsg) {
            logger.d("onError ~" + strategyName + ",errMsg:" + errMsg);
            // Reported with result -1 and size 0, while the success report in onFinished uses 0
            // and the cleaned size.
            CleanReport.reportClean(-1,strategyName,0,0,errMsg);
            if(mListener != null){
                mListener.onError(strategyName,errMsg);
            }
        }
        
        @Override
        public void onFinished(String strategyName, long cleanSize) {
            logger.d("onFinished ~" + strategyName + ",cleanSize:" + cleanSize);
            //report
        	CleanReport.reportClean(0,strategyName,cleanSize,0,"success");
            if(mListener != null){
                mListener.onFinished(strategyName,cleanSize);
            }
            
        }
    };
    
    /**
     * add Active策略
     * 
     * @param strategy
     */
    @Override
    public void addActiveCleanStrategy(APMActiveCleanStrategy strategy){
        CleanStrategyManager.getIns().addCleanStrategy(strategy);
    }
    
    /**
     * 执行清理
     * 
     * @param param 清理所需参数
     * @return 返回清理大小
     */
    @Override
    public long doClean(APMActiveCleanParam param){
        long lRet = 0L;
        // A null param gives 0 without any lookup. An empty or unknown strategy name also gives 0,
        // because the lookup returns null.
        if(param == null){
            logger.d("doClean param = null");
            return 0;
        }
        String strategyName = param.getStrategyName();
        APMActiveCleanStrategy strategy = CleanStrategyManager.getIns().getActiveCleanStrategyByName(strategyName);
        logger.d("doClean byParam strategy name=" + strategyName + ",strategy=null?"+(strategy == null));
        if(strategy != null){
            // The wrapper is registered on every call, just before doClean, so the callbacks from
            // this run pass through logging and reporting.
            strategy.registerActiveCleanListener(mListenerWrapper);
            lRet = strategy.doClean(param);
        }
        return lRet;
    }
    
    /**
     * 直接根据strategyName进行清理
     * 
     * @param strategyName
     * @return 返回清理大小
     */
    @Override
    public long doClean(String strategyName){
        long lRet = 0L;
        APMActiveCleanStrategy strategy = CleanStrategyManager.getIns().getActiveCleanStrategyByName(strategyName);
        logger.d("doClean byName strategy name=" + strategyName + ",strategy=null?"+(strategy == null));
        if(strategy != null){
            strategy.registerActiveCleanListener(mListenerWrapper);
            // Runs with a null parameter. Otherwise the strategy is looked up and wrapped the same
            // way as in doClean(APMActiveCleanParam).
            lRet = strategy.doClean(null);
        }
        return lRet;
    }
    
    /**
     * 注册清理结果 监听
     * 
     * @param listener
     */
    @Override
    public void registerActiveCleanListener(APMActiveCleanListener listener){
        // Replaces any earlier listener. Passing null clears it, and then only logging and
        // reporting remain.
        mListener = listener;
    }


}
