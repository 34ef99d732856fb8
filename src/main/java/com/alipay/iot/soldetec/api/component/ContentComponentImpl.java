/*
 * Runs an ad-content service by handing each start or stop request to a
 * ContentServiceTransactionTask. The "stage" parameter decides when the shared AsyncTaskExecutor
 * transaction queue is cleared: on "start" before the new task, and on "destory" during stop. The
 * "targetView" container is stored on each start so ComponentFactory can fetch it through getView
 * or empty it through removeView. Validation failures are reported through the callback, not
 * thrown.
 */
package com.alipay.iot.soldetec.api.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.iot.app.booth.content.ContentServiceTransactionTask;
import com.alipay.iot.soldetec.api.asynctask.AsyncTaskExecutor;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.soldetec.api.service.IBPaaSApi;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Content组件实现类
 */
@MpaasClassInfo(ExportJarName = "api", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
public class ContentComponentImpl extends SoldetecComponent {
	private IBPaaSApi mSoldeTecApiImpl;

	// 主线程handler，此handler是在主线程执行
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	
	//组件参数
	private Map<String, Object> mParams = new HashMap<String, Object>();

	//组件层级容器
	private ViewGroup mTargetView;
	
	/**
	 * 进入状态
	 */
	public static final String KEY_EXT_AD_CONTENT_STAGE     = "stage";
	/**
	 * 组件容器参数
	 */
	public static final String KEY_EXT_AD_CONTENT_ROOT_VIEW = "targetView";

	/**
	 * 运行态启动
	 */
	public static final String EXT_AD_CONTENT_STAGE_VALUE_START = "start";
	/**
	 * 运行态暂停
	 */
	public static final String EXT_AD_CONTENT_STAGE_VALUE_PAUSE = "pause";
	/**
	 * 运行态唤醒
	 */
	public static final String EXT_AD_CONTENT_STAGE_VALUE_RESUME = "resume";
	/**
	 * 运行态销毁
	 */
	public static final String EXT_AD_CONTENT_STAGE_VALUE_DESTORY = "destory";
	
	/**
	 * Copies the map entries, not their values, and leaves mParams empty for null params.
	 */
	public ContentComponentImpl(IBPaaSApi soldeTecApi, Map<String, Object> params) {
		mSoldeTecApiImpl = soldeTecApi;
		if (params != null) {
			mParams.putAll(params);
		}
	}

	@Override
	public void startService(final String appId, final String serviceCode, final Map<String, Object> params, final SoldeTecCallback callback) {
		if(callback == null){
			throw new RuntimeException("缺失参数BoothCallback。");
		}
		// Overwritten on every start, with null when the key is absent. params itself must be
		// non-null.
		mTargetView = (ViewGroup) params.get(KEY_EXT_AD_CONTENT_ROOT_VIEW);
		String runStage = (String)params.get(KEY_EXT_AD_CONTENT_STAGE);
		
		// An absent or empty stage is reported as E69003. The container field has already been
		// replaced at this point.
		if(TextUtils.isEmpty(runStage)) {
			String errorMsg = "缺失运行阶段参数。";
			String errorCode = "E69003";
			String resultErrorMsg = errorMsg + "(" + errorCode + ")";
			sendErrorResponse(1000, errorCode, resultErrorMsg, callback);
			return;
		}
		
		// 组件首次运行时候的判断，平台默认对组件首次进入场景做一次任务清理,组件容器不能为空
		if(mTargetView == null && EXT_AD_CONTENT_STAGE_VALUE_START.equals(runStage)) {
			String errorMsg = "缺失参数bootRootView。";
			String errorCode = "E69003";
			String resultErrorMsg = errorMsg + "(" + errorCode + ")";
			sendErrorResponse(1000, errorCode, resultErrorMsg, callback);
			return;
		}
		
		// 平台需要判断，是否是组件容器监听进入逻辑，对任务队列进行一次清理，解决仅切换页面时可能堆积的任务
		if(EXT_AD_CONTENT_STAGE_VALUE_START.equals(runStage)){
			// Clearing happens before the new task is built and run, so it targets only work
			// queued earlier.
			AsyncTaskExecutor.getInstance().clearTransactions("");
		}
		
		ContentServiceTransactionTask serviceTask = new ContentServiceTransactionTask(mSoldeTecApiImpl, appId, serviceCode, params, callback);
		serviceTask.doTransaction();
	}

	/**
	 * Null or empty params skip the clearing but still run a task, and its null callback means
	 * stop gives no reply.
	 */
	@Override
	public void stopService(String appId, String serviceCode, final Map<String, Object> params) {
		
		if(params != null && params.size() > 0){
			String runStage = (String)params.get(KEY_EXT_AD_CONTENT_STAGE);
			//parent.destory(),通知组件销毁
			if(EXT_AD_CONTENT_STAGE_VALUE_DESTORY.equals(runStage)){
				AsyncTaskExecutor.getInstance().clearTransactions("");
			}
		}
		ContentServiceTransactionTask serviceTask = new ContentServiceTransactionTask(mSoldeTecApiImpl, appId, serviceCode, params, null);
		serviceTask.doTransaction();
	}

	@Override
	public synchronized ViewGroup getView() {
		return mTargetView;
	}

	@Override
	public synchronized void removeView() {
		// Until the posted runnable runs, getView still returns the old container. Afterwards the
		// field is null.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mTargetView!=null){	
					mTargetView.removeAllViews();
					mTargetView=null;
				}
			}
		});
	}
	
	/**
	 * Same shape as the booth error reply: a fixed top-level code and message, with the error in
	 * the subCode and subMsg of the bundle.
	 */
	private void sendErrorResponse(int code, String subCode, String subMsg, SoldeTecCallback callback) {
		Bundle bundle = new Bundle();
		bundle.putString("subCode", subCode);
		bundle.putString("subMsg", subMsg);
		SoldeTecResponse soldetecResponse = new SoldeTecResponse(1000, "E00000", "成功(E00000)", bundle, null);
		if (callback != null) {
			callback.onResponse(soldetecResponse);
		}
	}
}
