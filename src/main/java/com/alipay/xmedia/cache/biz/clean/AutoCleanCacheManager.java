/*
 * Runs the automatic cache clean. Each registered auto strategy is run in the priority order kept
 * by CleanStrategyManager, and all of them share one APMAutoCleanParam that carries an interrupt
 * status and a running total of the cleaned size. A strategy that asks for interval cleaning is
 * skipped unless the configured interval has passed since the last recorded clean, which
 * LastCleanTimeRecorder tracks across runs. An internal wrapper listener logs every event, reports
 * finish and error through CleanReport, and forwards each event to the one registered listener.
 * interruptClean and resetClean act on the shared CleanController, which the status object reads.
 */
package com.alipay.xmedia.cache.biz.clean;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.clean.APMAutoCleanCacheManager;
import com.alipay.xmedia.cache.api.clean.APMAutoCleanListener;
import com.alipay.xmedia.cache.api.clean.APMAutoCleanStatus;
import com.alipay.xmedia.cache.api.clean.APMAutoCleanStrategy;
import com.alipay.xmedia.cache.api.clean.APMCleanListenerManager;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.biz.clean.impl.CleanController;
import com.alipay.xmedia.cache.biz.clean.impl.CleanUtils;
import com.alipay.xmedia.cache.biz.clean.impl.auto.AutoCleanBusinessStrategy;
import com.alipay.xmedia.cache.biz.clean.impl.auto.AutoCleanExpiredStrategy;
import com.alipay.xmedia.cache.biz.clean.impl.auto.AutoCleanInvalidResStrategy;
import com.alipay.xmedia.cache.biz.clean.report.CleanReport;
import com.alipay.xmedia.cache.biz.config.CacheCloudConfigManager;
import com.alipay.xmedia.cache.biz.config.DiskConf;
import com.alipay.xmedia.common.biz.log.Logger;

import java.util.List;

/**
 * 描述：集中管理所有清理逻辑的入口<br>
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class AutoCleanCacheManager implements APMAutoCleanCacheManager{
    private static final Logger logger = CleanUtils.getCacheCleanLog("AutoCleanCacheManager");
    
    //注册已有清理策略
    static{
        // Built-in auto strategies are registered at class initialization. Only Exception is
        // caught here, unlike the active manager, so an Error still makes initialization fail.
        try{
        	CleanStrategyManager.getIns().addCleanStrategy(AutoCleanInvalidResStrategy.getIns());
            CleanStrategyManager.getIns().addCleanStrategy(new AutoCleanExpiredStrategy());
            CleanStrategyManager.getIns().addCleanStrategy(new AutoCleanBusinessStrategy());
        }catch (Exception e){
        	Logger.E("AutoCleanCacheManager",e,"static init>");
        }
    }
    
    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
    static class InnerClass {
    	private static AutoCleanCacheManager mIns = new AutoCleanCacheManager();

        private InnerClass() {}
    }
    
    /**
     * 内部工具类 used for 记录最后清理时间相关信息
     */
    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
    static class LastCleanTimeRecorder{
        /**
         * Created eagerly. Its state lasts as long as the class is loaded and is shared by every
         * autoClean run.
         */
        private static LastCleanTimeRecorder mIns = new LastCleanTimeRecorder();
        
        private LastCleanTimeRecorder(){}
        
        public static LastCleanTimeRecorder getIns(){
            return mIns;
        }
        
        /**
         * 0 means no clean has been recorded, so after start-up or reset the first interval check
         * passes whenever the interval is shorter than the current epoch time.
         */
        private long lastCleanTime = 0;
        /**
         * Set when an interval strategy is allowed to run. end only records a time while this is
         * set, so a run that skipped every interval strategy leaves lastCleanTime unchanged.
         */
        private volatile boolean start = false;
        
        /**
         * 标志start
         */
        public void start(){
            start = true;
        }
        
        /**
         * 是否可以进行自动清理（最后清理时间 + 清理间隔时间进行判断）
         * @return
         */
        public boolean needIntervalClean() {
            DiskConf conf = CacheCloudConfigManager.getIns().getDiskConf();
            // cleanInterval is in minutes: a value of 30 gives a threshold of 30 * 60000 =
            // 1,800,000 ms. Because of Math.abs, a clock set back by more than the interval also
            // counts as elapsed.
            return (Math.abs(System.currentTimeMillis() - lastCleanTime) > (conf.cleanInterval * 60000L));
        }
        
        /**
         * 重置标志
         */
        public void reset(){
            start = false;
            lastCleanTime = 0;
        }
        
        /**
         * 标志结束（记录当前时间为lastCleanTime）
         */
        public void end() {
            // Called from the finally block in autoClean, so the time is recorded even when a
            // strategy threw.
            if(start){
                start = false;
                lastCleanTime = System.currentTimeMillis();
            }
        }
        
    }

    public static AutoCleanCacheManager getIns(){
        return InnerClass.mIns;
    }

    private APMAutoCleanListener mListener;
    
    /**
     * Given to every strategy through param.status. Each isInterrupt call reads the controller's
     * current state, so a running strategy can see a stop made by interruptClean.
     */
    private APMAutoCleanStatus mCleanStatus = new APMAutoCleanStatus() {
        
        @Override
        public boolean isInterrupt() {
            return CleanController.get().isInterrupt();
        }
    };
    
    private APMAutoCleanListener mListenerWrapper = new APMAutoCleanListener() {
        @Override
        public void onStarted() {
            logger.d("onStarted~");
            if(mListener != null)
            mListener.onStarted();
        }
        
        @Override
        public void onReset() {
            logger.d("onReset~");
            if(mListener != null)
            mListener.onReset();
        }
        
        @Override
        public void onInterrupted() {
            logger.d("onInterrupted~");
            if(mListener != null)
            mListener.onInterrupted();
        }
        
        @Override
        public void onError(Exception e) {
            logger.e(e,"onError~");
            // The fourth argument is 1 in auto-clean reports and 0 in the active manager's
            // reports. e.getMessage() may be null.
            CleanReport.reportClean(-1,"auto_clean",0,1,e.getMessage());
            if(mListener != null)
            mListener.onError(e);
        }
        
        @Override
        public void onFinished(long cleanSize) {
            logger.d("onFinished~");
            CleanReport.reportClean(0,"auto_clean",cleanSize,1,"sucsess");
            if(mListener != null)
            mListener.onFinished(cleanSize);
        }

		@Override
		public void onProgress(String strategyName, long cleanSize,long totalCleanSize) {
			logger.d("onProgress~name:" + strategyName + ",cleanSize=" + cleanSize + ",totalCleanSize=" + totalCleanSize);
			if(mListener != null)
            mListener.onProgress(strategyName,cleanSize,totalCleanSize);
		}
    };
    
    /**
     * 自动清理相关操作
     */
    @Override
    public void autoClean() {
        // The returned list is the manager's shared list itself, already sorted highest priority
        // first.
        List<APMAutoCleanStrategy> strategies = CleanStrategyManager.getIns().getAutoCleanStrategies();
        if(strategies == null || strategies.isEmpty()){
            logger.d(" autoClean strategy is empty");
            return;
        }
        
        if(mListenerWrapper != null){
            mListenerWrapper.onStarted();
        }
        
        try{
            // Makes CleanController.start run at most once per autoClean call, just before the
            // first strategy that uses the interval.
            boolean isIntervalStarted = false;
            APMAutoCleanParam param = new APMAutoCleanParam();
            param.status = mCleanStatus; 
            for (APMAutoCleanStrategy strategy : strategies) {
                if(strategy.needIntervalClean()){
                    //时间间隔控制
                    if(!isIntervalStarted){
                        isIntervalStarted = true;
                        CleanController.get().start();
                    }
                    // lastCleanTime is only updated in end. So once one interval strategy passes
                    // this check, the later interval strategies in the same run pass too.
                    if(!LastCleanTimeRecorder.getIns().needIntervalClean()){
                        continue;
                    }
                    // Marks that an interval clean took place, so end in the finally block records
                    // the time.
                    LastCleanTimeRecorder.getIns().start();
                }
                
                // Only strategies that implement APMCleanListenerManager get the wrapper. The
                // others report only through the size they return and the onProgress call below.
                if(strategy instanceof APMCleanListenerManager){
                    ((APMCleanListenerManager) strategy).registerAutoCleanListener(mListenerWrapper);
                }
                
                //执行清理，返回单次清理大小
                long cleanSize = strategy.doClean(param);
                // The total grows across strategies. For example, sizes 100 and then 50 give
                // onProgress totals of 100 and 150, and then onFinished(150).
                param.totalCleanRecord += cleanSize;
                
                if(mListenerWrapper != null){
                    mListenerWrapper.onProgress(strategy.strategyName(),cleanSize,param.totalCleanRecord);
                }
            }
            
            logger.d("auto clean finished");
            if(mListenerWrapper != null){
                mListenerWrapper.onFinished(param.totalCleanRecord);
            }
            
        }catch(Exception e){
            // Any Exception ends the loop, so later strategies do not run in this call.
            logger.e("autoClean>",e);
            if(mListenerWrapper != null){
                mListenerWrapper.onError(e);
            }
        }finally{
            LastCleanTimeRecorder.getIns().end();
        }
        
    }
    
    /**
     * 添加清理策略
     * @param strategy
     */
    @Override
    public void addAutoCleanStrategy(APMAutoCleanStrategy strategy){
        CleanStrategyManager.getIns().addCleanStrategy(strategy);
    }
    
    /**
     * 注册清理结果 监听
     * @param listener
     */
    @Override
    public void registerAutoCleanListener(APMAutoCleanListener listener){
        mListener = listener;
    }
    
    /**
     * 重置清理
     */
    @Override
    public void resetClean() {
    	logger.d("reset");
        // Clearing lastCleanTime makes the next interval check pass at once.
        LastCleanTimeRecorder.getIns().reset();
        CleanController.get().reset();
        if(mListenerWrapper != null){
            mListenerWrapper.onReset();
        }
    }
    
    /**
     * 中断清理
     */
    @Override
    public void interruptClean() {
    	logger.d("interruptClean");
        // Only stops the controller. Strategies see the stop through isInterrupt, and the
        // autoClean loop itself does not check it between strategies.
        CleanController.get().stop();
        if(mListenerWrapper != null){
            mListenerWrapper.onInterrupted();
        }
    }
}
