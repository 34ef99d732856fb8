/*
 * Shows a floating overlay popup that hosts an operation view built by OperationManager, in cube
 * or H5 form, from the module's base64 data. show() posts onCreate to the main handler. onCreate
 * decodes the data, picks the schema and reads its query parameters, then builds the view, adds it
 * to the WindowManager and sends event 0 to boothCallback. A countdown started in createView
 * relabels the exit button on each tick and dismisses when it finishes; the exit button and
 * onPause also dismiss. dismiss removes the window, runs onDestroy and pops the instance from
 * BoothFloatViewManager, while fatal reports an error, dismisses and notifies onError.
 */
package com.alipay.dragonfly.booth.module.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeEasterInput;
import com.alipay.bizoperation.framework.container.module.h5view.H5View;
import com.alipay.bizoperation.framework.inside.api.OperationException;
import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.bizoperation.framework.inside.api.OperationParam;
import com.alipay.bizoperation.framework.inside.api.OperationView;
import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.bizoperation.framework.timeout.module.CustomCountDown;
import com.alipay.bizoperation.framework.utils.LoggerUtils;
import com.alipay.bizoperation.framework.view.module.EasterDisplayData;
import com.alipay.dragonfly.booth.manager.BoothFloatViewManager;
import com.alipay.dragonfly.payresult.utils.AccessibilityUtils;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.component.bizoperation.biz.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;

import java.util.HashMap;
import java.util.Map;

//弹窗
@MpaasClassInfo(BundleName = "iot-component-bizoperation",ExportJarName = "unknown",Level = "product",Product = "业务组件")
public class EasterView extends BoothFloatViewH5 implements CustomCountDown.CountDownCallback{
	/**
	 * Uses the runtime class, so subclasses log under their own simple name.
	 */
	protected String TAG = getClass().getSimpleName();
	/**
	 * Bundle key whose value is the simple class name, sent with every onEvent call.
	 */
	public static final String KEY_TAG = "stateTag";
	/**
	 * Default countdown length, used whenever the module's timeout is zero or negative.
	 */
	public static final int TIME_OUT = 5;

	protected TextView mExitBtn;
	protected ScanCodeEasterInput mEasterInput;
	protected int mTimeout = TIME_OUT;
	protected boolean isShowing;
	protected EasterDisplayData mDisplayData;
	/**
	 * Set in onDestroy; once true, onCreate does nothing, so an instance cannot be shown again
	 * after it is dismissed.
	 */
	protected boolean mIsDestroy;
	protected OperationView mOperationView;
	protected View mRootView;
	protected String mEngineType;
	private String mSchema;
	private String mAppId;
	private String mSubUrl;
	private String mAppVersioin;
	private RelativeLayout mH5Container;
	private CustomCountDown mCountDown;
	private int mDisplayMode;
	private String mFtoken;

	private OperationManager mOperationManager;
	/**
	 * Delegates with a default EasterDisplayData, so window placement comes from that object's
	 * defaults.
	 */
	public EasterView(Context context, int t, ContentData data,
					  ContentModule contentModule, IBoothCallback callback) {
		this(context,t,data,contentModule,callback,new EasterDisplayData( ));
	}

	public EasterView(Context context, int t, ContentData data,
					  ContentModule contentModule, IBoothCallback callback, EasterDisplayData displayData) {
		super(context, t, data, contentModule, callback);
		// For example, a module timeout of 0 or -3 falls back to 5.
		if (contentModule.timeout > 0) {
			mTimeout = contentModule.timeout;
		} else {
			mTimeout = TIME_OUT;
		}

		mIsDestroy = false;
		mDisplayData = displayData;
		mDisplayMode = mDisplayData.displayMode;
		mFtoken = mContentData.ftoken;
		mH5Webview = new H5View();
		mH5Webview.setComponentName("eggbox");
		// May be null; onCreate then treats cube as unavailable.
		mOperationManager = ServiceManager.getInstance().getService(OperationManager.class);
	}

	@Override
	public void onCreate(String token) {
		BioLog.i(TAG, "onCreate mIsDestroy=" + mIsDestroy);
		mH5Webview.setComponentName("eggbox");
		if (!mIsDestroy) {
			isShowing = true;
			String engineSchema;

			//当前环境下获取
			boolean cubeAvailable = !BoothConfig.getInstance().closeCube() && mOperationManager != null && mOperationManager.isCubeAvailable();
			String eventTracking = "";
			try {
				// Any exception in this block is only logged, leaving mSchema, mAppId and the
				// other parsed fields as they were.
				JSONObject json = JSON.parseObject(decodeModuleData());
				engineSchema = json != null ? json.getString("engineSchema") : "";
				eventTracking = json != null ? json.getString("eventTracking") : "";
				// When there is no engineSchema, or cube cannot run here, the schema comes from
				// "soldeTecSchema". The appId, version, subUrl and type are then read from that URI
				// instead.
				if (TextUtils.isEmpty(engineSchema) || !cubeAvailable) {
					engineSchema = json.getString("soldeTecSchema"); //保留bpaas的后手功能
				}
				BioLog.i(TAG, "onCreate scheme=" + engineSchema);
				mSchema = engineSchema;
				if (engineSchema != null) {
					Uri mUri = Uri.parse(engineSchema);
					if (mUri != null) {
						mAppId = mUri.getQueryParameter("appId");
						mAppVersioin = mUri.getQueryParameter("appVersion");
						mSubUrl = mUri.getQueryParameter("subUrl");
						mEngineType = mUri.getQueryParameter("type");
					} else {
						BioLog.e(TAG, "mUri is null, scheme=" + engineSchema);
					}
				}
			} catch (Throwable e) {
				BioLog.e(TAG, e);
			}
			// eventTracking stays "" when parsing failed or the key is absent.
			SpmReportUtils.setEventTracking(eventTracking);
			SpmReportUtils.boothCreate(mContentData.pushVersion);
			auth(mContentData.ftoken);
			try {
				// createView also starts the countdown, even when it then returns null.
				floatView = createView();
			} catch (Exception e) {
				BioLog.e(TAG, e.toString());
			}
			if (null == floatView) {
				// fatal reports the error and posts a dismiss, so the countdown is stopped there.
				fatal(3, "view_null");
			} else {
				AccessibilityUtils.getInstance().sendEasterLoadingEvent();
				try {
					// The window is added later, inside a posted runnable, so errors from that add
					// are not caught here.
					showWindows(mDisplayData);
				} catch (Throwable tr) {
					BioLog.e(TAG, tr);
				}
				if (null != boothCallback) {
					try {
						Bundle data = new Bundle();
						data.putString(KEY_TAG, getClass().getSimpleName());
						// Event 0 marks creation; onDestroy sends event 3 with the same bundle
						// shape.
						boothCallback.onEvent(0, data);
					} catch (RemoteException e) {
						BioLog.e(TAG, e);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
		// Pausing tears the popup down completely instead of hiding it.
		dismiss();
	}

	@Override
	public void onLayoutChanged(Rect decorRect, Rect titleRect,
			Point originSize, int orientation) {

	}

	@Override
	public void onDestroy() {
		BioLog.i(TAG, "onDestroy mOperationView=" + mOperationView + ",boothCallback=" + boothCallback);
		mIsDestroy = true;
		isShowing = false;
		// Stopped first so a countdown finishing during teardown cannot trigger another dismiss.
		stopCountDown();
		AccessibilityUtils.getInstance().sendEasterCloseEvent();
		// After fatal, boothCallback is already null when the posted dismiss reaches here, so
		// event 3 is not sent in that case.
		if (null != boothCallback && !isInterceptSendDestroyEvent()) {
			try {
				Bundle data = new Bundle();
				data.putString(KEY_TAG, getClass().getSimpleName());
				boothCallback.onEvent(3, data);
			} catch (RemoteException e) {
				BioLog.e(TAG, e);
			}
		}
		if (mOperationView != null) {
			mOperationView.destroy();
		}
		SpmReportUtils.resetEventCommonExt();
		SpmReportUtils.forceUpload();
	}

	/**
	 * 是否拦截发送消息,当返回false时,不拦截,返回true时,拦截该信息
	 */
	protected boolean isInterceptSendDestroyEvent() {
		// Subclasses return true to suppress the destroy event sent to boothCallback.
		return false;
	}

	@Override
	protected View createView() {
		// The layout comes from getLayoutResId, so subclasses can swap it but must keep
		// container_h5; the exit button is optional.
		mRootView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
		mH5Container = (RelativeLayout) mRootView.findViewById(R.id.container_h5);
		mExitBtn = (TextView) mRootView.findViewById(R.id.exit_btn);
		if (mExitBtn != null) {
			mExitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SpmReportUtils.pageUserExit("smileEggbox", "");
					dismiss();
				}
			});
		}

		View eggboxView = createCuteOrH5View();
		startCountDown(mTimeout);
		if (eggboxView != null) {
			eggboxView.setBackgroundColor(context.getResources().getColor(R.color.presult_t0));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			mH5Container.addView(eggboxView, layoutParams);
			return mRootView;
		}
		// A null result makes onCreate call fatal with "view_null".
		return null;
	}

	protected int getLayoutResId() {
		return R.layout.layout_easter;
	}

	/**
	 * Chooses the engine and builds the view; every path sets mOperationView only when createView
	 * succeeds.
	 */
	private View createCuteOrH5View() {
		OperationManager operationManager = ServiceManager.getInstance().getService(OperationManager.class);
		String decode = decodeModuleData();
		View easterView = null;
		if (mEasterInput != null && "cube".equals(mEasterInput.engineTypeTest)) {
			easterView = showCubeDialog(easterView, operationManager, decode);
		} else if (mEasterInput != null && "h5".equals(mEasterInput.engineTypeTest) || !TextUtils.equals(mEngineType, "cube")) {
			easterView = getH5Dialog(easterView, operationManager, decode);
		} else {
			easterView = showCubeDialog(easterView, operationManager, decode);
		}
		if (null != mOperationView) {
			// The header map is always passed, but it holds payTraceId only when that value is
			// non-empty.
			String payTraceId = LoggerUtils.getBizExternValue("payTraceId");
			Map<String, String> extGwInfos = new HashMap<String, String>();
			if (!TextUtils.isEmpty(payTraceId)) {
				extGwInfos.put("payTraceId", payTraceId);
			}
			mOperationView.addRpcHeader(extGwInfos);
		}

		return easterView;
	}

	/**
	 * Returns the passed easterView unchanged (null from the caller) when the manager is missing
	 * or creation throws.
	 */
	private View getH5Dialog(View easterView, OperationManager operationManager, String decode) {
		OperationParam operationParam = new OperationParam();
		operationParam.type = "h5";
		operationParam.appId = mAppId;

		operationParam.engineSchema = mSchema;
		operationParam.content = decode;
		operationParam.ftoken = mContentData.ftoken; //暂时塞了两遍
		operationParam.barCode = mContentData.barCode;

		// Null ftoken or barCode becomes "" in extParams, while the plain fields keep the raw
		// value.
		operationParam.extParams.put("ftoken", mContentData.ftoken != null ? mContentData.ftoken : "");
		operationParam.extParams.put("barCode", mContentData.barCode != null ? mContentData.barCode : "");
		operationParam.extParams.put("H5ViewCallback", mH5ViewCallback);
		operationParam.extParams.put("url", contentModule.url);
		operationParam.extParams.put("content", decode);
		operationParam.extParams.put("timeout", mTimeout);

		operationParam.extParams.put("componentName", "eggbox");
		// Applied last, so extraInfo entries replace any of the keys set above with the same name.
		operationParam.extParams.putAll(mContentData.extraInfo);

		if (null != operationManager) {
			try {
				mOperationView = operationManager.createView(context, operationParam);
				easterView = mOperationView.getView();
			} catch (OperationException e) {
				BioLog.e(TAG, e);
			}
		}
		return easterView;
	}

	/**
	 * Makes the container visible before creation; on OperationException it records a cube failure
	 * through the manager, and the view stays null.
	 */
	private View showCubeDialog(View easterView, OperationManager operationManager, String decode) {
		//cube模式
		if (operationManager != null) {
			mH5Container.setVisibility(View.VISIBLE);
			OperationParam operationParam = new OperationParam();
			operationParam.ftoken = ftoken;
			operationParam.appId = mAppId;

			operationParam.engineSchema = mSchema;
			operationParam.content = decode;
			operationParam.barCode = mContentData.barCode;

			operationParam.extParams.put("H5ViewCallback", mH5ViewCallback);
			operationParam.extParams.put("componentName", "eggbox");
			operationParam.extParams.put("timeout", mTimeout);
			operationParam.extParams.putAll(mContentData.extraInfo);

			JSONObject groupConfig = ServiceManager.getInstance().getService(ConfigManager.class).getGroupConfig("BizOperation");
			// An empty string is sent when no "BizOperation" group config exists.
			operationParam.config = groupConfig != null ? groupConfig.toJSONString() : "";
			try {
				mOperationView = operationManager.createView(context, operationParam);
				easterView = mOperationView.getView();
			} catch (OperationException e) {
				operationManager.addCubeFailEvent();
			}

		}
		return easterView;
	}

	/**
	 * Returns null when there is no module or no data; otherwise URL-safe base64 decoded into a
	 * String with the platform default charset.
	 */
	protected String decodeModuleData() {
		String decode = null;
		if (contentModule != null) {
			if (contentModule.data != null) {
				BioLog.i(TAG, "dataDecdata=" + contentModule.data);
				try {
					byte[] dataDecode = Base64.decode(contentModule.data, Base64.URL_SAFE);
					if (dataDecode != null) {
						BioLog.i(TAG, "dataDec=" + dataDecode.length);
					} else {
						BioLog.i(TAG, "dataDec=null");
					}
					decode = new String(dataDecode);
				} catch (Exception tr) {
					BioLog.e(TAG, tr);
					// fatal posts a dismiss, so a decode failure tears the popup down while the
					// caller carries on with a null result.
					fatal(3, "decode_error");
				}
			}
		}
		return decode;
	}

	public boolean isShowing() {
		return isShowing;
	}

	public String getFtoken() {
		return mFtoken;
	}

	/**
	 * Builds system-alert window params from displayData and posts the add to the main handler.
	 */
	protected void showWindows(EasterDisplayData displayData) {
		BioLog.i(TAG, "showWindows displayData="+displayData);

		WindowManager windowManager = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
		DisplayMetrics metrics = new DisplayMetrics( );
		Display display = windowManager.getDefaultDisplay();
		display.getRealMetrics(metrics);
		BioLog.i(TAG,"showWindows width:"+metrics.widthPixels+",height:"+metrics.heightPixels);

		final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		if (displayData.offscreen) {
			layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			// Offscreen mode sets x to the display width, pushing the window out of the visible
			// area.
			layoutParams.x = windowManager.getDefaultDisplay().getWidth();
		} else {
			layoutParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
					| WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.x = displayData.displayX;
		}

		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.y = displayData.displayY;
		// Zero coordinates anchor to the bottom or right edge; for example displayX 0 and displayY
		// 0 give BOTTOM|RIGHT, placing the window in the bottom-right corner.
		if (displayData.displayY == 0) {
			layoutParams.gravity = Gravity.BOTTOM;
		} else {
			layoutParams.gravity = Gravity.TOP;
		}
		if (displayData.displayX == 0) {
			layoutParams.gravity |= Gravity.RIGHT;
		} else {
			layoutParams.gravity |= Gravity.LEFT;
		}

		// A width or height of -1 means the display's full real size in pixels.
		if (displayData.displayWidth == -1) {
			layoutParams.width = metrics.widthPixels;
		} else {
			layoutParams.width = displayData.displayWidth;
		}
		if (displayData.displayHeight == -1) {
			layoutParams.height = metrics.heightPixels;
		} else {
			layoutParams.height = displayData.displayHeight;
		}

		mDisplayIndex = displayData.displayMode;
		mMainHandler.post(new Runnable() {
			@SuppressWarnings("all")
			@Override
			public void run() {
				// A view already added is removed first, so it is never attached to the window
				// manager twice.
				if (isAddFloatView) {
					try {
						windowManager.removeViewImmediate(floatView);
					} catch (Throwable tr) {
						BioLog.e(TAG, tr);
					}
				}
				isAddFloatView = true;
				try {
					if (floatView != null) {
						WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
						windowManager.addView(floatView, layoutParams);
						if (TextUtils.equals(mEngineType, "cube")) {
							BoothFloatView.report("df_easter_show", token, mEngineType, null);
						}
					} else {
						// A floatView cleared by a dismiss that ran earlier ends in fatal rather
						// than an empty window.
						fatal(3, "showWindows_view_null");
					}
				} catch (Exception e) {
					BioLog.e(TAG, e);
					fatal(3, "showWindows_error");
				}
			}
		});
		// Runs at once on mRootView, not inside the posted add: a 250 ms slide down from -100 px.
		if (mDisplayData.showAnimIn) {
			ObjectAnimator translation = ObjectAnimator.ofFloat(mRootView, "translationY", -100, 0);
			translation.setDuration(250);
			translation.setInterpolator(new AccelerateInterpolator());
			translation.start();
		}
	}

	/**
	 * Both the creation and the registration with the manager run together on the main thread.
	 */
	public void show() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				onCreate(mContentData.ftoken);
				BoothFloatViewManager.getInstance(context).pushFlotView(EasterView.this);
			}
		});
	}

	/**
	 * Work is posted, so repeated calls each run onDestroy and popFloatView, but floatView is
	 * cleared so the removal happens only once.
	 */
	public void dismiss() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				BioLog.d(TAG,"dismiss floatView="+floatView);
				if (null != floatView) {
					try {
						WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
						windowManager.removeView(floatView);
					} catch (Exception e) {
						BioLog.e(TAG,e);
					}
					floatView = null;
				}
				onDestroy();
				BoothFloatViewManager.getInstance(context).popFloatView(EasterView.this);
			}
		});
	}

	/**
	 * Because dismiss is only posted, onError reaches the callback before teardown runs; clearing
	 * boothCallback makes onError fire at most once per instance.
	 */
	public void fatal(int errorcode,String errorMsg) {
		BioLog.e(TAG, "fatal errorCode=" + errorcode + ",errorMsg=" + errorMsg);
		final Map<String,String> extParams = new HashMap<String,String>();
		extParams.put("errorMsg",errorMsg);
		BoothFloatView.report("df_easter_error",token,mEngineType,extParams);
		dismiss();
		if (null != boothCallback) {
			try {
				boothCallback.onError(errorcode, errorMsg, null);
			} catch (RemoteException e) {
				BioLog.e(TAG,e);
			}
			boothCallback = null;
		}
	}

	/**
	 * Any running countdown is cancelled first, so only one is ever active.
	 */
	public void startCountDown(int time) {
		BioLog.d(TAG,"startCountDown() time="+time);
		stopCountDown();
		mCountDown = new CustomCountDown.Build()
				.duration(time)
				.callback(this)
				.build();
		mCountDown.start();
	}

	public void stopCountDown() {
		BioLog.d(TAG,"stopCountDown() : mCountDown="+mCountDown);
		if (mCountDown != null) {
			mCountDown.cancel();
			mCountDown = null;
		}
	}

	@Override
	public void onCountDownTick(int seconds) {
		BioLog.i(TAG, "onCountDownTick seconds:" + seconds);
		if (mExitBtn != null) {
			// For example, with 5 seconds left the label reads the close string followed by " 5S".
			mExitBtn.setText( context.getString(R.string.presult_close) + " " + seconds + "S" );
		}
	}

	@Override
	public void onCountDownFinish() {
		BioLog.i(TAG, "onCountDownFinish");
		// Timeout is reported before the same dismiss path the exit button uses.
		SpmReportUtils.pageTimeout("smileEggbox", "");
		dismiss();
	}

	@Override
	protected void onH5Show(JSONObject jsonObject) {
		super.onH5Show(jsonObject);
		//设置是否展示该容器
		mH5Container.setVisibility(View.VISIBLE);
		BoothFloatView.report("df_easter_show",token,"h5",null);
	}

	private String getBundlePackage() {
		return "com.alipay.iot.component.bizoperation";
	}
}
