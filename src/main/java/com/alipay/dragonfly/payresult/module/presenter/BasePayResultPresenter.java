/*
 * Drives the countdown of a pay-result view and relays show, hide and dismiss to it. show takes a
 * timeout in seconds from mMainResult, or 10 seconds without one, and hands resetTimer a value in
 * milliseconds. resetTimer posts addScheduleTask to the main looper, which cancels any running
 * timer and schedules a one-second tick. Each tick lowers mLeftTime and pushes it to the view
 * through countDown. hide and dissmiss cancel the timer, and dissmiss also closes the view 20 ms
 * later on the main thread.
 */
package com.alipay.dragonfly.payresult.module.presenter;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.bizoperation.framework.container.module.h5view.H5LoadInfo;
import com.alipay.dragonfly.framework.evenbus.ActivityBus;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.PayResultPresentationManager;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.evenbus.ContentResultEvent;
import com.alipay.dragonfly.payresult.module.pay.PayInfo;
import com.alipay.dragonfly.payresult.module.view.PayResultView;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-payresult", Level = "product", Product = ":iot-component-payresult")
public class BasePayResultPresenter implements PayResultPresenter {

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    public final String TAG = this.getClass().getSimpleName();
    public H5LoadInfo mH5LoadInfo;
    public PayResultView mPayResultView;
    public MainResult mMainResult;
    /**
     * Atomic because show and hide can run on a different thread from the one that reads
     * isShowing.
     */
    private AtomicBoolean isShowing = new AtomicBoolean(false);
    /**
     * Holds the single live tick task; resetTimerTask cancels it and clears it before a new one is
     * scheduled.
     */
    private ScheduledFuture<?> mRunningTimerTask;
    public String mBarCode = null;
    public String mFtoken = null;
    /**
     * Remaining seconds; it is written here by show and by each tick from the scheduler thread.
     */
    public int mLeftTime = 0;

    /**
     * Synchronized with resetTimerTask and closeTimer, so a cancel and a reschedule cannot
     * interleave on mRunningTimerTask.
     */
    private synchronized void addScheduleTask(final int totoltime) {
        FLog.i(TAG,"[addScheduleTask] timeout=" + totoltime + ") BasePayResultPresenter="+this);
        // Cancelling first keeps exactly one ticking task alive, which stops repeated calls from
        // making the count drop faster.
        resetTimerTask();
        // Integer division truncates: a timeout of 2500 ms gives 2 seconds.
        mLeftTime = totoltime/1000;
        // Shows the full count at once, before the first tick lands one second later.
        countDown(mLeftTime,totoltime/1000);
        mRunningTimerTask = ThreadUtils.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                // With a timeout of 5000 ms the view gets (5,5) right away, then (4,5) and (3,5)
                // on the following seconds.
                mLeftTime--;
                countDown(mLeftTime,totoltime/1000);
            }
        }, TAG, 1, 1, TimeUnit.SECONDS);
        FLog.i(TAG,"[addScheduleTask] mRunningTimerTask="+mRunningTimerTask);
    }

    private synchronized void resetTimerTask() {
        FLog.i(TAG,"[resetTimerTask] mRunningTimerTask="+mRunningTimerTask + ","+
        		"BasePayResultPresenter="+this);
        if (null != mRunningTimerTask) {
            // Passing true also interrupts a tick that is running at that moment.
            mRunningTimerTask.cancel(true);
            mRunningTimerTask = null;
        }
    }

    @Override
    public synchronized void closeTimer(){
        FLog.i(TAG, "closeTimer()");
        resetTimerTask();
    }

    @Override
    public void countDown(int leftTime, int totalTime) {
        FLog.i(TAG,"countDown left "+leftTime+ " total "+totalTime);
        if(mPayResultView!= null) {
           mPayResultView.showCountTime(leftTime,totalTime);
        }
    }

    @Override
    public void attachView(@NonNull PayResultView view) {
        mPayResultView = view;
    }

    @Override
    public void detachView() {
        mPayResultView = null;
    }

    @Override
    public void detachView(boolean retainInstance) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void show() {
        FLog.i(TAG,"show()");
        isShowing.set(true);

        int time =  10000;
        if(mMainResult != null){
            // MainResult.timeout is in seconds, so 15 becomes 15000 ms here, and addScheduleTask
            // turns it back into 15.
            time = mMainResult.timeout*1000;
            FLog.i(TAG,"mMainResult.timeout -->:" + mMainResult.timeout);
        }
        mLeftTime = time/1000;
        resetTimer(time);
    }

    @Override
    public void onShown(){

    }

    @Override
    public void hide() {
        FLog.i(TAG,"hide()");
       isShowing.set(false);
        closeTimer();
    }

    @Override
    public void dissmiss() {
        // Posts the blank-activity finish only when at most one presentation is registered with
        // the manager.
        if(PayResultPresentationManager.getInstance().size()<=1){
            finishBlankActivity();
        }
        // The view is dismissed after a 20 ms delay on the main looper, while the timer is closed
        // right away.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPayResultView != null) {
                    mPayResultView.dismiss();
                }
            }
        },20);
        closeTimer();
    }

    public void finishBlankActivity(){
        // Posts an ActivityBus message with status 15 on the default EventBus for whichever
        // subscriber handles it.
        ActivityBus busMsg = new ActivityBus();
        busMsg.setStatus(15);
        EventBus.getDefault().post(busMsg);
    }

    @Override
    public boolean isShowing() {
        return isShowing.get();
    }

    @Override
    public void setAdsHeight(int height) {

    }

    @Override
    public void setH5LoadInfo(H5LoadInfo h5LoadInfo) {
        mH5LoadInfo = h5LoadInfo;
    }

    @Override
    public void setMainResult(MainResult mainResult) {
        mMainResult = mainResult;
    }

    /**
     * Only marshals work to the main looper; the actual cancel and reschedule happen in
     * addScheduleTask.
     */
    @Override
    public void resetTimer(final int timeout) {
        FLog.i(TAG,"startTimer(int "+timeout +") ");
        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                addScheduleTask(timeout);
            }
        });

    }

    @Override
    public void loadDecals() {

    }

    @Override
    public void showMainResult(MainResult result){
        
    }

    @Override
    public void showPayDetail(PayInfo info, boolean isFullScreen){

    }

    @Override
    public void showPayResult(ResultPageQuery.ModuleView result, boolean isFullScreen){

    }

    @Override
    public void showPayResult(ResultPageQuery.ModuleView result,boolean update, boolean isFullScreen){

    }

    @Override
    public void showPayDetail(PayInfo info, boolean update , boolean isFullScreen){

    }

    @Override
    public void showAds(ResultPageQuery.ModuleView result, boolean isFullScreen){

    }

    @Override
    public void onUpdateContent(String result){
        
    }

    @Override
    public void onContentResultEvent(ContentResultEvent event){

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }
}
