/*
 * Singleton that takes booth commands as Bundles carrying a commandCode. It drives one current
 * BoothFloatView through create, resume, pause, layout, attach, detach and destroy, and reports
 * back through an IBoothCallback. START parses and validates the contentData JSON and replaces any
 * current view with one built from the first content module. It then binds to the caller package's
 * keep-alive service, with this manager as the ServiceConnection, so losing that service replays
 * PAUSE then DESTROY. Separately it keeps a synchronized stack of float views that callers push,
 * pop, pause, clear and query; boothInvoke never touches that stack.
 */
package com.alipay.dragonfly.booth.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.bizoperation.framework.utils.BoothUtils;
import com.alipay.bizoperation.framework.utils.RsaChecker;
import com.alipay.dragonfly.booth.module.view.BoothFloatView;
import com.alipay.dragonfly.booth.module.view.BoothFloatViewFactory;
import com.alipay.dragonfly.booth.state.BoothState;
import com.alipay.dragonfly.booth.state.BoothStateManager;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.booth.BoothView;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;

import java.util.Iterator;
import java.util.Stack;

/**
 * BoothFloatViewManager
 *
 * <pre>
 *     a. 接受来自展位的请求
 *     b. 展位展示容器清理工作
 * </pre>
 *
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BoothFloatViewManager implements ServiceConnection {
    private static final String TAG = BoothFloatViewManager.class.getSimpleName();

    /**
     * Class name joined with the START bundle's packageName to form the keep-alive service that
     * bindKeepLiveService binds to.
     */
    public static final String ALIVE_SERVICE = "com.alipay.zoloz.smile2pay.booth.AliveService";

    private static BoothFloatViewManager sInstance;

    private final Context mContext;
    private BoothFloatView mBoothFloatView;//存储的展位ui
    /**
     * Passed to ContentData.checkAvailable during START, only when the command carries no type.
     */
    private final RsaChecker rsaChecker;

    /**
     * Cache of float views kept apart from mBoothFloatView; every access goes through the
     * synchronized methods below.
     */
    private Stack<BoothFloatView> boothFloatViews = new Stack();

    /**
     * Stores the application context, so this long-lived singleton holds no shorter-lived context.
     * A null argument falls back to the framework's application context.
     */
    private BoothFloatViewManager(Context context) {
        this.mContext = context != null ? context.getApplicationContext()
                : ServiceManager.getInstance().getApplicationContext();
        this.rsaChecker = new RsaChecker();
    }

    /**
     * The context matters only on the first call, which creates the instance; later calls ignore
     * it.
     */
    public static BoothFloatViewManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BoothFloatViewManager.class) {
                if (sInstance == null) {
                    sInstance = new BoothFloatViewManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Forwards the new layout, old layout, screen location and display index to the current view.
     * displayIndex stays 0 if reading it throws. Event 2000 is still sent back with the same
     * bundle when no view exists.
     */
    private void layoutCompView(Bundle data, IBoothCallback boothCallback) {
        if (null == mBoothFloatView) {
            BioLog.e(TAG, "BOOTH_COMMAND_ON_LAYOUT_CHANGED : null == mBoothFloatView");
        } else {
            Rect layout = data.getParcelable("layout");
            Rect oldLayout = data.getParcelable("oldLayout");
            Point locationOnScreen = data.getParcelable("locationOnScreen");
            int displayIndex = 0;
            try {
                displayIndex = data.getInt("displayIndex");
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
            mBoothFloatView.onLayoutChanged(layout, oldLayout, locationOnScreen, displayIndex);
        }
        if (null != boothCallback) {
            try {
                // 布局变化事件
                boothCallback.onEvent(2000, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the user exit, moves the token's booth state to its quit state when one exists,
     * destroys the view and clears the field. Event 3 is sent back even when there was no view.
     */
    private void destroyCompView(Bundle data, IBoothCallback boothCallback, String boothToken) {
        if (null == mBoothFloatView) {
            BioLog.e(TAG, "BOOTH_COMMAND_DESTROY : null == mBoothFloatView");
        } else {
            SpmReportUtils.pageUserExit("boothBox", "");
            BoothState state = BoothStateManager.getInstance().getBoothState(boothToken);
            if (null != state) {
                state.toQuiteState();
            }
            mBoothFloatView.onDestroy();
            mBoothFloatView = null;
        }
        if (null != boothCallback) {
            try {
                // 销毁事件
                boothCallback.onEvent(3, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends the code and message with null extra data. Any throwable from the call, including one
     * from a null callback, is caught and logged.
     */
    private void sendErrorCode(IBoothCallback boothCallback, int errorCode, String msg, Bundle bundle) {
        try {
            boothCallback.onError(errorCode, msg, null);
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
    }

    /**
     * Reports a contentData parse failure with code 3 plus a Q30127 validation report, then logs
     * the raw string at debug level.
     */
    private void sendErrorCode(IBoothCallback boothCallback, String boothToken, String contentDataStr) {
        try {
            boothCallback.onError(3, "contentData failed to be parsed to 'com.alipay.iot.booth.bean.ContentData' Type : " + contentDataStr, null);
            SpmReportUtils.boothValidate(false, "Q30127", "展位内容格式异常(Q30127)", boothToken);
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
        }
        BioLog.d(TAG, "contentDataStr=" + contentDataStr);
    }

    /**
     * Binds with BIND_AUTO_CREATE to the service in the caller's package. Without a packageName
     * nothing is bound, so no disconnect handling applies to that view.
     */
    private void bindKeepLiveService(Bundle data) {
        Intent intent = new Intent();
        String packageName = data.getString("packageName");
        if (!TextUtils.isEmpty(packageName)) {
            intent.setClassName(packageName, ALIVE_SERVICE);
            mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } else {
            BioLog.e(TAG, "no pkg name found");
        }
    }

    /**
     * Dispatches on commandCode and ignores unknown codes. Calls made from the service callbacks
     * pass a null callback. DESTROY records consumption through BoothUtils even when no view
     * existed.
     */
    public void boothInvoke(final Bundle data, final IBoothCallback boothCallback) {

        // Bundle.getInt returns 0 for a missing key, so a bundle without commandCode is handled as
        // START.
        int commandCode = data.getInt("commandCode");
        BioLog.d(TAG, "boothInvoke() commandCode=" + BoothView.commandCode(commandCode)
                + ", boothCallback=" + boothCallback);

        String type = data.getString("type");
        //处理失败告警
        String boothToken = "";
        // boothToken stays "" when the key is absent; the service-loss replays rely on this
        // because their bundles carry no token.
        if (data.containsKey("boothToken")) {
            boothToken = data.getString("boothToken");
        }

        switch (commandCode) {
            case 0: // START
                //结构化内容
                createCompView(data, boothCallback, type, boothToken);
                break;
            case 1: // RESUME
                if (null == mBoothFloatView) {
                    BioLog.e(TAG, "BOOTH_COMMAND_RESUME : null == mBoothFloatView");
                } else {
                    mBoothFloatView.onResume();
                }
                break;
            case 2: // PAUSE
                if (null == mBoothFloatView) {
                    BioLog.e(TAG, "BOOTH_COMMAND_PAUSE : null == mBoothFloatView");
                } else {
                    mBoothFloatView.onPause();
                }
                break;
            case 3: // DESTROY
                destroyCompView(data, boothCallback, boothToken);
                //成功结束展位
                BoothUtils.getInstance().recordConsuming();
                break;
            case 1000: // ON_VIEW_ATTACHED_TO_WINDOW
                if (null == mBoothFloatView) {
                    BioLog.e(TAG, "BOOTH_COMMAND_ON_VIEW_ATTACHED_TO_WINDOW : null == mBoothFloatView");
                } else {
                    mBoothFloatView.onViewAttachedToWindow();
                }
                break;
            case 1001: // ON_VIEW_DETACHED_FROM_WINDOW
                if (null == mBoothFloatView) {
                    BioLog.e(TAG, "BOOTH_COMMAND_ON_VIEW_DETACHED_FROM_WINDOW : null == mBoothFloatView");
                } else {
                    mBoothFloatView.onViewDetachedFromWindow();
                }
                break;
            case 2000: // ON_LAYOUT_CHANGED
                layoutCompView(data, boothCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: empty content gives code 1 (Q30112), a parse failure gives code 3
     * (Q30127), and a failed availability check gives that check's own code (Q30111). A null or
     * empty module list gives code 1 (Q30128), and a factory failure gives code 3. Only after all
     * of these does the new view get onCreate(""), event 0 and the service binding.
     */
    private void createCompView(Bundle data, IBoothCallback boothCallback, String type, String boothToken) {
        String contentDataStr = data.getString("contentData");
        if (TextUtils.isEmpty(contentDataStr)) {
            //上报发送校验失败展位
            SpmReportUtils.boothValidate(false, "Q30112", "展位内容为空(Q30112)", boothToken);
            sendErrorCode(boothCallback, 1, "contentData is essential, can't be empty.", null);
            return;
        }
        ContentData contentData = null;
        try {
            contentData = JSON.parseObject(contentDataStr, ContentData.class);
        } catch (Throwable throwable) {
            BioLog.w(TAG, throwable);
            sendErrorCode(boothCallback, boothToken, contentDataStr);
            return;
        }
        // When the command carries a type, the availability check is skipped.
        if (TextUtils.isEmpty(type)) {
            Pair<Integer, String> ret = contentData.checkAvailable(mContext, rsaChecker);
            if (ret.first != 0) {
                try {
                    if (null != boothCallback) {
                        boothCallback.onError(ret.first, ret.second, null);
                    }
                    //上报发送校验失败展位
                    SpmReportUtils.boothValidate(false, "Q30111", "展位内容校验失败(Q30111)", boothToken);
                } catch (Throwable e) {
                    BioLog.e(TAG, e);
                }
                return;
            }
        }
        // The previous view is paused, detached and dropped before the module list is checked. A
        // START that fails after this point therefore leaves no current view.
        if (null != mBoothFloatView) {
            mBoothFloatView.onPause();
            mBoothFloatView.onViewDetachedFromWindow();
            mBoothFloatView = null;
        }
        if (null == contentData || null == contentData.contentModuleList) {
            //上报发送校验失败展位
            SpmReportUtils.boothValidate(false, "Q30128", "contentModuleList is null(Q30128)", boothToken);
            sendErrorCode(boothCallback, 1, "contentModuleList is null(Q30128)", null);
            return;
        }
        if (contentData.contentModuleList.size() <= 0) {
            //上报发送校验失败展位
            SpmReportUtils.boothValidate(false, "Q30128", "contentModuleList size 0(Q30128)", boothToken);
            sendErrorCode(boothCallback, 1, "contentModuleList size 0(Q30128)", null);
            return;
        }
        // Only the first module is shown; the others are ignored.
        ContentModule contentModule = contentData.contentModuleList.get(0);
        //推送版本号
        String pushVersion = data.getString("pushVersion");

        //上报发送有效展位
        SpmReportUtils.boothValidate(true, "Q30000", "Success(Q30000)", boothToken, pushVersion);
        // Copies the push version into the content before the factory receives it.
        contentData.pushVersion = pushVersion;

        mBoothFloatView = BoothFloatViewFactory.create(mContext, contentData, contentModule, boothCallback);
        if (null == mBoothFloatView) {
            String msg = "Failed to create boothImpl: engineType=" + contentData.engineType
                    + ", contentModule=" + contentModule;
            if (null != boothCallback) {
                sendErrorCode(boothCallback, 3, msg, null);
            } else {
                BioLog.w(TAG, msg);
            }
            return;
        }
        mBoothFloatView.onCreate("");

        sendCompViewEvent(0, data, boothCallback);

        //将 Alive Service bind to 展位的Application
        bindKeepLiveService(data);
    }

    /**
     * Skips a null callback and prints a RemoteException instead of passing it on.
     */
    private void sendCompViewEvent(int code, Bundle data, IBoothCallback boothCallback) {
        if (null != boothCallback) {
            try {
                boothCallback.onEvent(code, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only logs; the binder is not kept.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {

        BioLog.i(TAG, "onServiceConnected() componentName=" + name
                + ", service=" + iBinder
                + ", mBoothFloatView=" + mBoothFloatView);
    }

    /**
     * Replays PAUSE then DESTROY through boothInvoke with a null callback, reusing one bundle and
     * changing only its commandCode. With no token in the bundle, the state lookup uses "".
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        BioLog.e(TAG, "onServiceDisconnected() componentName=" + name
                + ", mBoothFloatView=" + mBoothFloatView);
        if (null != mBoothFloatView) {
            Bundle bundle = new Bundle();
            bundle.putInt("commandCode", 2);
            boothInvoke(bundle, null);
            bundle.putInt("commandCode", 3);
            boothInvoke(bundle, null);
        }
    }

    /**
     * Same PAUSE then DESTROY replay as a disconnect, when the binding itself dies.
     */
    @Override
    public void onBindingDied(ComponentName name) {
        BioLog.e(TAG, "onBindingDied() componentName=" + name
                + ", mBoothFloatView=" + mBoothFloatView);
        if (null != mBoothFloatView) {
            Bundle bundle = new Bundle();
            bundle.putInt("commandCode", 2);
            boothInvoke(bundle, null);
            bundle.putInt("commandCode", 3);
            boothInvoke(bundle, null);
        }
    }

    /**
     * 放入展位ui缓存中
     */
    public synchronized void pushFlotView(BoothFloatView view) {
        // Pushing the same view twice stores two entries.
        this.boothFloatViews.push(view);
    }

    /**
     * 有展位ui销毁时候，清理相关缓存
     */
    public synchronized boolean popFloatView(BoothFloatView view) {
        // Removes only the first matching entry, searching from the bottom, and returns false when
        // the view is not cached.
        return boothFloatViews.remove(view);
    }

    /**
     * 清理所有的缓存，同时暂停其他展位ui界面
     */
    public synchronized void clearCache() {
        //清理之前暂停之前的展位ui
        Iterator<BoothFloatView> itrs = boothFloatViews.iterator();

        // Pauses each cached view from bottom to top; none is destroyed before the stack is
        // emptied.
        while (itrs.hasNext()) {
            itrs.next().onPause();
        }

        boothFloatViews.clear();
    }

    /**
     * 判断是否还有正在显示的展位ui界面
     */
    public synchronized boolean isFloatViewShowing() {
        return !boothFloatViews.isEmpty();
    }

    /**
     * 获取顶部的touch展位
     */
    public synchronized BoothFloatView getTopFloatView() {
        // Returns the most recently pushed view still cached, or null when the stack is empty.
        return boothFloatViews.isEmpty() ? null : boothFloatViews.peek();
    }
}
