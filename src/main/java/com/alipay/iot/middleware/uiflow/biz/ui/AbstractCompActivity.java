/*
 * Base Activity that hosts one flow page. The first time it is attached to a window, it checks
 * runtime permissions, unparcels the flow's BaseData from its intent and hands it to a PageProxy.
 * That proxy is cached in mPageProxy and receives the activity's lifecycle callbacks. Every
 * failure or permission refusal goes to CompObserverManager through doCallback, which then
 * finishes the activity via handleFinish. A force-finish local broadcast, registered in onCreate
 * and removed in onDestroy, lets other code close the activity. Below Android 12, the window's
 * content views are also cleared by reflection when the activity is detached.
 */
package com.alipay.iot.middleware.uiflow.biz.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.biz.flow.FlowFactory;
import com.alipay.iot.middleware.uiflow.biz.flow.FlowProxy;
import com.alipay.iot.middleware.uiflow.biz.flow.FlowRecord;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.flow.CodeConstants;
import com.alipay.zoloz.uiflow.observers.CompObserverData;
import com.alipay.zoloz.uiflow.observers.CompObserverManager;
import com.alipay.zoloz.uiflow.ui.PageProxy;
import com.alipay.zoloz.uiflow.utils.ObjectUtils;

import java.lang.reflect.Field;

/**
 * activity 负责提供处理方案
 *
 */
@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "unknown", Level = "lib", Product = "刷脸业务")
public abstract class AbstractCompActivity extends Activity {

    /**
     * Per-instance log tag built from the runtime subclass name, so each subclass logs under its
     * own tag.
     */
    protected final String TAG = this.getClass().getSimpleName() + "_UIFLOW";

    public static final String ACTION_BROADCAST_FORCE_FINISH = "action_force_finish";
    /**
     * Set in onAttachedToWindow so that show runs only once per instance; onNewIntent bypasses it
     * and calls showComp directly.
     */
    protected boolean isStartShow;
    /**
     * Checked in onRequestPermissionsResult; results with any other request code go straight to
     * super.
     */
    public static final int REQUEST_CODE_PERMISSION = 1024;
    /**
     * Requested together when PermissionActivity.hasPermissions is false. Only grantResults[0],
     * which is CAMERA because it is listed first, decides whether the page is shown.
     */
    public static String PERMISSIONS_REQUEST[] =
            new String[] {Manifest.permission.CAMERA,
                          Manifest.permission.READ_EXTERNAL_STORAGE,
                          Manifest.permission.WRITE_EXTERNAL_STORAGE,
                          Manifest.permission.READ_PHONE_STATE };
    /**
     * Set by the first getPageProxy and never cleared. Every later show and lifecycle call on this
     * activity therefore uses the same proxy, whatever data arrives later.
     */
    private PageProxy mPageProxy;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        BioLog.i(TAG, getLogTag() + " onCreate, savedInstanceState is null ? "
                + (savedInstanceState == null) + "; taskId=" + getTaskId());
        // 去掉跳转动画
        overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);

        // Immersive mode is applied at creation and again in onNewIntent.
        hideBottomUIMenu();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BROADCAST_FORCE_FINISH);
        // Registered on the application context; onDestroy must unregister it with the same
        // context.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLocalReceiver, filter);
    }

    protected String getLogTag() {
        return ObjectUtils.getSimpleName(this);
    }

    /**
     * A force-finish broadcast calls handleFinish(true), while doCallback calls
     * handleFinish(false); the base implementation finishes in both cases.
     */
    private final BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BioLog.d(TAG, getLogTag() + " receive action " + action);
            if (TextUtils.equals(action, ACTION_BROADCAST_FORCE_FINISH)) {
                handleFinish(true);
            }
        }
    };

    /**
     * Runtime permissions do not exist below API 23, so the page is shown directly. Otherwise, a
     * missing permission triggers requestPermissions, and showComp waits for
     * onRequestPermissionsResult.
     */
    private void show() {
        if (Build.VERSION.SDK_INT < 23) {
            BioLog.i(TAG, getLogTag() + " show -> showComp");
            showComp(getPresentationData(getIntent()));
        } else if (PermissionActivity.hasPermissions(getApplicationContext())) {
            BioLog.i(TAG, getLogTag() + " show hasPermissions -> showComp");
            showComp(getPresentationData(getIntent()));
        } else {
            BioLog.i(TAG, getLogTag() + " show no permissions=[" + TextUtils.join(", ", PERMISSIONS_REQUEST) + "]");
            requestPermissions(PERMISSIONS_REQUEST, REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * 获取纯UI区组装的数据
     */
    protected BaseData getPresentationData(Intent intent) {
        // Returns null when the intent or its comp_bundle extra is missing; showComp turns that
        // null into a system-exception callback.
        BaseData data = null;
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("comp_bundle");
            if (bundle == null) {
                // 数据异常
                BioLog.w(TAG, getLogTag() + " getPresentationData bundle data not found");
            } else {
                // 更换为申请端一致的classLoader
                ClassLoader classLoader = null;

                // The flow registered under this data id supplies the class loader, so data whose
                // class that flow loaded can be unparceled; otherwise the BaseData loader is used.
                String dataId = intent.getStringExtra("comp_data_id");
                if (dataId != null) {
                    FlowRecord flowRecord = FlowRecord.get(dataId, false);
                    FlowProxy flowProxy = flowRecord == null ? null : flowRecord.getFlow();
                    if (flowProxy != null) {
                        classLoader = flowProxy.getClassLoader();
                    }
                }

                if (classLoader == null) {
                    classLoader = BaseData.class.getClassLoader();
                }
                // Must precede getParcelable, since the bundle resolves the parcelable class
                // through this loader.
                bundle.setClassLoader(classLoader);
                data = bundle.getParcelable("comp_data");
            }
        }
        return data;
    }

    /**
     * 初始化各个组件
     */
    @SuppressWarnings("all")
    protected boolean showComp(BaseData data) {
        // No data: reports 1001 and ZCODE_SYSTEM_EXC with a null data id, and doCallback then
        // finishes the activity.
        if (data == null) {
            doCallback(null, 1001,
                    CodeConstants.ZCODE_SYSTEM_EXC,
                    CodeConstants.getMessage(CodeConstants.ZCODE_SYSTEM_EXC));
            return false;
        }

        // Returns true only when show completes. A Throwable is logged and falls through to the
        // cleanup below.
        PageProxy pageProxy = getPageProxy(data);
        try {
            pageProxy.show(this, data);
            BioLog.d(TAG, getLogTag() + " showComp show end");
            return true;
        } catch (Throwable t) {
            BioLog.e(TAG, getLogTag() + " show error", t);
        }

        // After a failed show, the same proxy is dismissed and the error is reported with the
        // data's id, which also finishes the activity.
        pageProxy.dismiss(this, data);
        doCallback(data.getDataId(), 1001,
                CodeConstants.ZCODE_SYSTEM_EXC,
                CodeConstants.getMessage(CodeConstants.ZCODE_SYSTEM_EXC));
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        BioLog.i(TAG, getLogTag() + " onNewIntent isFinishing=" + isFinishing());

        hideBottomUIMenu();
        // Replaces the stored intent, so later getIntent reads, such as the one in
        // onRequestPermissionsResult, see the new data rather than the launch data.
        setIntent(intent);

        // Shows the new data immediately, without the permission check that show performs.
        showComp(getPresentationData(intent));
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStart() {
        overridePendingTransition(0, 0);
        super.onStart();

        BioLog.i(TAG, getLogTag() + " onStart");

        // Lifecycle events reach the page only once getPageProxy has cached a proxy; before the
        // first show they are skipped.
        if (mPageProxy != null) {
            mPageProxy.onPageStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        BioLog.i(TAG, getLogTag() + " onResume");

        if (mPageProxy != null) {
            mPageProxy.onPageResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        BioLog.i(TAG, getLogTag() + " onPause");

        if (mPageProxy != null) {
            mPageProxy.onPagePause();
        }

        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();

        BioLog.i(TAG, getLogTag() + " onStop");

        if (mPageProxy != null) {
            mPageProxy.onPageStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BioLog.i(TAG, getLogTag() + " onDestroy");

        // Balances the registration in onCreate, then lets FlowFactory release whatever it holds
        // for this activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLocalReceiver);
        FlowFactory.releasePresentation(this);
    }

    @Override
    public void onBackPressed() {
        BioLog.d(TAG, getLogTag() + " onBackPressed");
        super.onBackPressed();
    }

    @Override
    public void finish() {
        BioLog.d(TAG, getLogTag() + " finish, isFinishing=" + isFinishing());
        super.finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BioLog.i(TAG, getLogTag() + " onAttachedToWindow");

        // onAttachedToWindow can run again, for example after the window is re-added; the flag
        // keeps the permission check and first show to one run.
        if (!isStartShow) {
            // 只在首次附加到窗口时展示
            isStartShow = true;
            show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    // 通过反射清空窗口的 mContentParent，释放其中的 View
    private static Field sWindow_mContentParent;
    /**
     * The window is read before super.onDetachedFromWindow runs. The cleanup applies only below
     * API 31 and only when a window exists.
     */
    @Override
    public void onDetachedFromWindow()
    {
        BioLog.i(TAG, getLogTag() + " onDetachedFromWindow");

        Window window = getWindow();
        super.onDetachedFromWindow();
        // before Android 12
        if (Build.VERSION.SDK_INT < 31 && window != null)
        {
            try
            {
                // Cached in a static field, so the reflective lookup runs once per process, using
                // the runtime Window class of the first activity to get here.
                if (sWindow_mContentParent == null)
                {
                    Field field = window.getClass().getDeclaredField("mContentParent");
                    field.setAccessible(true);
                    sWindow_mContentParent = field;
                }
                // Any Throwable, such as a missing field on another Window class or a null content
                // parent, is caught below and only logged.
                ViewGroup contentParent = (ViewGroup) sWindow_mContentParent.get(window);
                contentParent.removeAllViews();
            }
            catch (Throwable e)
            {
                BioLog.w(TAG, getLogTag() + "field mContentParent error");
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BioLog.i(TAG, getLogTag() + " onRequestPermissionsResult requestCode=" + requestCode);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                String dataId = null;
                // The data id is read from the current intent so that the callback can be matched
                // to its request; it stays null when no data can be restored.
                BaseData baseData = getPresentationData(getIntent());
                if (baseData != null) {
                    dataId = baseData.getDataId();
                }
                // An empty result is reported as a system exception and logged as "confused", not
                // as a refusal.
                if (grantResults.length == 0) {
                    // If request is cancelled, the result arrays are empty.
                    BioLog.i(getLogTag() + " onRequestPermissionsResult REQUEST_CODE_PERMISSION confused");
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                    AlipayLoggerFactory.getExceptionLogger().addException("vd_permission", "confused");
                    doCallback(dataId, 1001,
                            CodeConstants.ZCODE_SYSTEM_EXC,
                            CodeConstants.getMessage(CodeConstants.ZCODE_SYSTEM_EXC));
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    showComp(baseData);
                } else {
                    // permission denied
                    AlipayLoggerFactory.getExceptionLogger().addException("vd_permission", "no_permission");
                    // Any first result other than granted reports ZCODE_NO_CAMERA_PERMISSION, even
                    // if the other permissions were granted.
                    doCallback(dataId, 1001,
                            CodeConstants.ZCODE_NO_CAMERA_PERMISSION,
                            CodeConstants.getMessage(CodeConstants.ZCODE_NO_CAMERA_PERMISSION));
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Notifies observers synchronously and reads their handling counts back for the log. It then
     * calls handleFinish(false), so in the base class every reported result ends this activity.
     */
    protected void doCallback(String dataId, int code, String subCode, String subMessage) {
        BioLog.d(TAG, getLogTag() + " doCallback start"
                + " dataId=" + dataId
                + "; code=" + code
                + "; subCode=" + subCode
                + "; subMessage=" + subMessage);
        long stepTime = SystemClock.uptimeMillis();

        // 回调
        CompObserverData observerData = new CompObserverData();
        observerData.code = code;
        observerData.subCode = subCode;
        observerData.subMessage = subMessage;
        observerData.dataId = dataId;
        CompObserverManager.getInstance().notifyDataChange(observerData);

        BioLog.i(TAG, StringUtils.getAppendString("doCallback end ",
                ObjectUtils.getSimpleName(AbstractCompActivity.this),
                ", dataId=", dataId,
                ", handleCount=", observerData.getHandleCount(),
                ", receiveCount=", observerData.getReceiveCount(),
                ", countObservers=", observerData.getCountObservers(),
                ", cost=", SystemClock.uptimeMillis() - stepTime));

        handleFinish(false);
    }

    /**
     * The base class ignores the force flag. An override can tell a broadcast-driven finish (true)
     * from a result-driven one (false).
     */
    protected void handleFinish(boolean force) {
        finish();
    }

    /**
     * Does nothing on a null window. From API 19 it combines hide-navigation, fullscreen and
     * sticky immersive flags, so the bars hide again after a swipe; at API 11 and below nothing is
     * changed.
     */
    protected void hideBottomUIMenu() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        //隐藏虚拟按键、状态栏，并保持各部分（toolbar和状态栏）的显示状态不变
        //隐藏虚拟导航栏和状态栏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = window.getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(uiOption);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BioLog.d(TAG, getLogTag() + " onKeyDown " + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns mPageProxy whenever it is set and then ignores data. Otherwise it looks up the
     * displayData.pageProxy key, which may be null, in PresentationManager. On a miss it creates
     * and registers a PageProxyImpl under that key, and the result is cached in mPageProxy.
     */
    protected PageProxy getPageProxy(BaseData data) {
        PageProxy pageProxy;
        if (mPageProxy  != null) {
            pageProxy = mPageProxy;
        } else {
            DisplayData displayData = data == null ? null : data.displayData;
            String dynamicFlowUrl = displayData == null ? null : displayData.pageProxy;
            pageProxy = PresentationManager.getInstance().getPageProxy(dynamicFlowUrl);
            if (pageProxy == null) {
                pageProxy = new PageProxyImpl();
                pageProxy.setName(dynamicFlowUrl);
                PresentationManager.getInstance().addPageStack(dynamicFlowUrl, pageProxy);
                BioLog.d(TAG, getLogTag() + " create pageProxy " + dynamicFlowUrl);
            } else {
                BioLog.d(TAG, getLogTag() + " use cache pageProxy " + pageProxy);
            }
            mPageProxy = pageProxy;
        }
        return pageProxy;
    }
}
