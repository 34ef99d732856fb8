/*
 * Process-wide singleton that tracks presentations. It keeps two counters (attached pages and
 * started pages), a stack of component presentations in show order, a bring-to-front list, and
 * PageProxy objects keyed by stack name. attach and detached change the attached count, notify
 * lifecycle callbacks, and push or pop the stack; push and pop move onResume and onPause to the
 * new top. start and stop track visible pages and send a switch broadcast when the visible count
 * leaves or returns to zero. Page-stack queries go to the PageProxy registered under a name and
 * give null, 0 or false when none is registered.
 */
package com.alipay.iot.middleware.uiflow.biz.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.IPresentationManager;
import com.alipay.iot.middleware.uiflow.biz.flow.FlowRecord;
import com.alipay.iot.middleware.uiflow.biz.utils.SpmUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.IPresentationLifecycleCallback;
import com.alipay.zoloz.uiflow.ui.IPresentationListener;
import com.alipay.zoloz.uiflow.ui.PageProxy;
import com.alipay.zoloz.uiflow.ui.PresentationListenerAdapter;
import com.alipay.zoloz.uiflow.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "unknown", Level = "lib", Product = "刷脸业务")
public class PresentationManager implements IPresentationManager {
    private static final String TAG = PresentationManager.class.getSimpleName() + "_UIFLOW";

    private static final String DEFAULT_PAGE_PROXY = "default";

    private static final PresentationManager sInst = new PresentationManager();
    /**
     * Intent action sent by switchBulletChat, with a boolean extra named "switch".
     */
    private static final String BULLET_CHAT_ACTION = "com.alipay.zoloz.action.bulletcaht.switch";

    /**
     * The top entry is the resumed page. All access synchronizes on this object, and the same lock
     * also guards mBringToFrontList. A presentation pushed twice appears twice.
     */
    private final Stack<CompBasePresentation> mStack = new Stack<>();// 普通pop-up页面的顺序
    /**
     * A presentation can be both here and in mStack; getActivityPageSize counts it only once.
     */
    private final List<CompBasePresentation> mBringToFrontList = new ArrayList<>(3);

    /**
     * Keys are stack names; an empty or null name is always stored and looked up as
     * DEFAULT_PAGE_PROXY.
     */
    private final Map<String, PageProxy> mPageProxyMap = new ConcurrentHashMap<>();

    /**
     * Copy-on-write, so each notify loop walks a snapshot. The extra synchronized blocks also make
     * register and unregister wait while a notification loop holds the list's lock.
     */
    private final List<IPresentationListener> mPresentationListeners = new CopyOnWriteArrayList<>();

    private final List<IPresentationLifecycleCallback> mLifecycleCallbacks = new CopyOnWriteArrayList<>();

    //当前显示的页面数量,START对应
    private final AtomicInteger mPresentationVisibleCount = new AtomicInteger(0);

    //当前Present总数
    private final AtomicInteger mPresentationCount = new AtomicInteger(0);


    private PresentationManager() {

    }

    public static PresentationManager getInstance() {
        return sInst;
    }

    /**
     * Returns null when nothing is registered under the name.
     */
    @Override
    public PageProxy getPageProxy(String stackName) {
        if (TextUtils.isEmpty(stackName)) {
            stackName = DEFAULT_PAGE_PROXY;
        }

        synchronized (mPageProxyMap) {
            return mPageProxyMap.get(stackName);
        }
    }

    @Override
    public void addPageStack(String stackName, PageProxy proxy) {
        if (TextUtils.isEmpty(stackName)) {
            stackName = DEFAULT_PAGE_PROXY;
        }

        BioLog.i(TAG, "addPageStack " + stackName);

        synchronized (mPageProxyMap) {
            mPageProxyMap.put(stackName, proxy);
        }
    }

    /**
     * Counts every entry in mStack owned by the activity, then bring-to-front pages of that
     * activity that are not in mStack. Example: mStack [A, B] and bring-to-front [B, C], all owned
     * by the activity, give 2 + 1 = 3.
     */
    @Override
    public int getActivityPageSize(Activity activity) {
        int size = 0;
        synchronized (mStack) {
            for (CompBasePresentation presentation : mStack) {
                if (presentation.getOwnerActivity() == activity) {
                    size++;
                }
            }
            for (CompBasePresentation presentation : mBringToFrontList) {
                if (presentation.getOwnerActivity() == activity && !mStack.contains(presentation)) {
                    size++;
                }
            }
        }
        return size;
    }

    /**
     * No duplicate check, so adding the same page twice leaves two entries, and one
     * removeBringToFront removes only the first. The size in the log is read outside the lock.
     */
    @Override
    public void addBringToFront(CompBasePresentation<?> presentation) {
        if (presentation != null) {
            synchronized (mStack) {
                mBringToFrontList.add(presentation);
            }
            BioLog.i(TAG, "addBringToFront size=" + mBringToFrontList.size());
        }
    }

    @Override
    public void removeBringToFront(CompBasePresentation<?> presentation) {
        if (presentation != null) {
            synchronized (mStack) {
                mBringToFrontList.remove(presentation);
            }
            BioLog.i(TAG, "removeBringToFront size=" + mBringToFrontList.size());
        }
    }

    @Override
    public void removePageStack(String stackName) {
        if (TextUtils.isEmpty(stackName)) {
            stackName = DEFAULT_PAGE_PROXY;
        }

        BioLog.i(TAG, "removePageStack " + stackName);

        synchronized (mPageProxyMap) {
            mPageProxyMap.remove(stackName);
        }
    }

    /**
     * Gives null when no proxy is registered under stackName; otherwise whatever the proxy's pop
     * returns.
     */
    @Override
    public CompBasePresentation popPageStack(String stackName) {
        CompBasePresentation presentation = null;
        PageProxy pageProxy = getPageProxy(stackName);
        if (pageProxy != null) {
            BioLog.i(TAG, "popPageStack " + stackName);
            presentation = pageProxy.pop();
        } else {
            BioLog.i(TAG, "popPageStack not found " + stackName);
        }
        return presentation;
    }

    @Override
    public CompBasePresentation popPageStack(String stackName, String pageId) {
        CompBasePresentation presentation = null;
        PageProxy pageProxy = getPageProxy(stackName);
        if (pageProxy != null) {
            BioLog.i(TAG, "popPageStack " + stackName + "; data=" + pageId);
            presentation = pageProxy.pop(pageId);
        } else {
            BioLog.i(TAG, "popPageStack not found " + stackName + "; data=" + pageId);
        }
        return presentation;
    }

    @Override
    public CompBasePresentation findPageById(String stackName, String pageId) {
        PageProxy pageProxy = getPageProxy(stackName);
        return pageProxy == null ? null : pageProxy.findPresentation(pageId);
    }

    @Override
    public boolean dismissPage(String stackName, String pageId) {
        PageProxy pageProxy = getPageProxy(stackName);
        return pageProxy == null ? false : pageProxy.dismiss(pageId);
    }

    @Override
    public Stack<String> getPageStack(String stackName) {
        PageProxy pageProxy = getPageProxy(stackName);
        return pageProxy == null ? null : pageProxy.getStack();
    }

    @Override
    public int getPageStackSize(String stackName) {
        PageProxy pageProxy = getPageProxy(stackName);
        return pageProxy == null ? 0 : pageProxy.getStackSize();
    }

    @Override
    public String getPageStackTopPageId(String stackName) {
        PageProxy pageProxy =  getPageProxy(stackName);
        return  pageProxy == null ? null : pageProxy.getTopPageId();
    }

    @Override
    public boolean containPageId(String stackName, String pageId) {
        PageProxy pageProxy = getPageProxy(stackName);
        return pageProxy == null ? false : pageProxy.containPageId(pageId);
    }

    /**
     * Scans the whole stack from bottom to top and calls finishFlow on every presentation with a
     * matching page id, so duplicates are all finished. Returns true if at least one matched.
     * These calls run while the mStack lock is held. A throw stops the scan for later entries, but
     * a match already found still returns true.
     */
    @Override
    public boolean finishFlow(String pageId, int result, String aCode, String subCode, Map<String, Object> ext) {
        boolean ret = false;
        synchronized (mStack) {
            try {
                Iterator<CompBasePresentation> iterator = mStack.iterator();
                while (iterator.hasNext()) {
                    CompBasePresentation presentation = iterator.next();
                    if (presentation == null) {
                        continue;
                    }
                    if (TextUtils.equals(presentation.getPageId(), pageId)) {
                        ret = true;
                        BioLog.i(TAG, "finishFlow " + pageId + "; presentation=" + ObjectUtils.getSimpleName(presentation) + "; showing=" + presentation.isShowing());
                        presentation.finishFlow(result, aCode, subCode, ext);
                    }
                }
            } catch (Throwable e) {
                BioLog.e(TAG, "finishFlow error", e);
            }
        }
        if (!ret) {
            BioLog.i(TAG, "finishFlow fail " + pageId);
        }
        return ret;
    }

    /**
     * The count goes up before callbacks run, so callbacks get a count that includes this page.
     * The count still goes up if push then refuses the page and dismisses it. Only
     * CompBasePresentation instances enter mStack.
     */
    @Override
    public void attach(final AdaptivePresentation presentation) {

        if (presentation != null) {
            //1. 更新page count
            int count = mPresentationCount.incrementAndGet();
            BioLog.d(TAG, "attach page " + ObjectUtils.getSimpleName(presentation) + ", page count " + count);

            synchronized (mLifecycleCallbacks) {
                for (IPresentationLifecycleCallback callback : mLifecycleCallbacks) {
                    callback.onAttached(presentation, count);
                }
            }
            // 加入页面栈
            if (presentation instanceof CompBasePresentation) {
                push((CompBasePresentation) presentation);
            }
        }
    }

    /**
     * The count goes down even for a page that push refused. In that case pop finds nothing to
     * remove and returns without notifying listeners.
     */
    @Override
    public void detached(final AdaptivePresentation presentation) {

        if (presentation != null) {
            //1. 更新page count
            int count = mPresentationCount.decrementAndGet();

            BioLog.d(TAG, "detached page " + ObjectUtils.getSimpleName(presentation) + ", page count " + count);

            synchronized (mLifecycleCallbacks) {
                for (IPresentationLifecycleCallback callback : mLifecycleCallbacks) {
                    callback.onDetached(presentation, count);
                }
            }
            // 从页面栈移除
            if (presentation instanceof CompBasePresentation) {
                pop((CompBasePresentation) presentation);
            }
        }
    }

    /**
     * When the page has data, it is checked against the FlowRecord for its data id. A missing
     * record, a missing flow, or a finished flow gets the page dismissed rather than pushed.
     * Dismissal tries the PageProxy named by the page's pageName first, and dismisses the page
     * directly if there is no proxy or its dismiss returns false. Pages with null data skip this
     * check.
     */
    private void push(CompBasePresentation presentation) {
        if (presentation == null) {
            return;
        }
        BaseData baseData = presentation.getData();
        if (baseData != null) {
            boolean fail = false;
            String msg = null;
            String id = baseData.getDataId();
            FlowRecord record = FlowRecord.get(id, false);
            //判断状态如果flow已经finish,不再push
            if (record == null) {
                fail = true;
                msg = "record null";
            } else if (record.getFlow() == null) {
                fail = true;
                msg = "flow null";
            } else if (record.getFlow().isFinish()) {
                fail = true;
                msg = "flow finish";
            }
            if (fail) {
                PageProxy pageProxy = getPageProxy(baseData.pageName);
                if (pageProxy != null) {
                    boolean ret = pageProxy.dismiss(id);
                    BioLog.i(TAG, "push fail id=" + id + ", presentation=" + ObjectUtils.getSimpleName(presentation) + ", " + msg + ", pageProxy.dismiss ret=" + ret);
                    if (!ret) {
                        presentation.dismiss();
                    }
                } else {
                    BioLog.i(TAG, "push fail and pageProxy not found, id=" + id + ", presentation=" + ObjectUtils.getSimpleName(presentation) + ", " + msg);
                    presentation.dismiss();
                }
                return;
            }
        }


        BioLog.i(TAG, "push presentation=" + ObjectUtils.getSimpleName(presentation));

        // If the new page is not already the top, it is resumed before the old top is paused.
        // Example: stack [A], push B calls B.onResume, then A.onPause, giving [A, B]. Pushing A
        // when A is on top calls neither and gives [A, A]. The push happens even if a callback
        // throws.
        synchronized (mStack) {
            CompBasePresentation prePresentation = null;

            try {
                if (!mStack.isEmpty()) {
                    prePresentation = mStack.peek();
                }

                if (prePresentation != presentation) {
                    presentation.onResume();

                    if (prePresentation != null) {
                        prePresentation.onPause();
                    }
                }

            } catch (Throwable t) {
                BioLog.e(t);
            }

            mStack.push(presentation);

            BioLog.i(TAG, "after push stack size " + mStack.size());
        }

        // Listeners are notified after the mStack lock is released.
        synchronized (mPresentationListeners) {
            for (IPresentationListener listener : mPresentationListeners) {
                listener.onPush(presentation);
            }
        }
    }

    /**
     * Removes only the first occurrence of the page. Pause and resume happen only when the removed
     * page was on top. Example: popping B from [A, B] pauses B and resumes A; popping A from [A,
     * B] just removes it, and B stays resumed. A page not found returns early, and listeners are
     * not notified.
     */
    private void pop(CompBasePresentation presentation) {
        if (presentation == null) {
            return;
        }
        BioLog.i(TAG, "pop presentation " + ObjectUtils.getSimpleName(presentation));
        boolean ret = false;
        synchronized (mStack) {

            CompBasePresentation prePresentation = null;

            if (mStack.size() > 0) {
                prePresentation = mStack.peek();
                ret = mStack.remove(presentation);
            }

            BioLog.d(TAG, "after pop stack size " + mStack.size() + "; ret=" + ret + ",topPresentation=" + prePresentation);

            if (!ret) {
                return;
            }

            if (presentation == prePresentation) {
                try {
                    presentation.onPause();
                    if (!mStack.isEmpty()) {
                        CompBasePresentation currentPresentation = mStack.peek();
                        BioLog.d(TAG, "pop current " + ObjectUtils.getSimpleName(currentPresentation));
                        currentPresentation.onResume();
                    }
                } catch (Throwable t) {
                    BioLog.e(t);
                }
            }
        }

        synchronized (mPresentationListeners) {
            for (IPresentationListener listener : mPresentationListeners) {
                listener.onPop(presentation);
            }
        }
    }


    /**
     * Uses the attached count, not mStack. That count includes non-component pages and pages that
     * push refused, so it can differ from getCompPageCount.
     */
    @Override
    public boolean isEmpty() {
        return mPresentationCount.get() <= 0;
    }

    @Override
    public int size() {
        return mPresentationCount.get();
    }

    @Override
    public int getCompPageCount() {
        synchronized (mStack) {
            return mStack.size();
        }
    }

    @Override
    public int getVisiblePageCount() {
        return mPresentationVisibleCount.get();
    }

    /**
     * The broadcast with false is sent only when the count was 0 before this increment. Example:
     * the first page started hides the bullet chat and makes the count 1.
     */
    @Override
    public void start(AdaptivePresentation presentation) {
        if (presentation != null) {
            if (mPresentationVisibleCount.get() == 0) {
                switchBulletChat(presentation.getContext(), false);
            }
            int count = mPresentationVisibleCount.incrementAndGet();
            BioLog.d(TAG, "onStart page " + ObjectUtils.getSimpleName(presentation) + ", visible count " + count);

            synchronized (mLifecycleCallbacks) {
                for (IPresentationLifecycleCallback callback : mLifecycleCallbacks) {
                    callback.onStart(presentation, count);
                }
            }
        }
    }

    @Override
    public void stop(AdaptivePresentation presentation) {

        if (presentation != null) {
            int count = mPresentationVisibleCount.decrementAndGet();
            // Reads the counter again instead of using count. When the last visible page stops and
            // the count reaches 0, the broadcast with true is sent.
            if (mPresentationVisibleCount.get() == 0) {
                switchBulletChat(presentation.getContext(), true);
            }
            BioLog.d(TAG, "onStop page " + ObjectUtils.getSimpleName(presentation) + ", visible count " + count);

            synchronized (mLifecycleCallbacks) {
                for (IPresentationLifecycleCallback callback : mLifecycleCallbacks) {
                    callback.onStop(presentation, count);
                }
            }
        }
    }

    /**
     * Sends the broadcast on a ThreadUtils task, so the caller does not wait for it. A null
     * context sends nothing, and a send failure is logged as a warning.
     */
    private void switchBulletChat(Context context, boolean isShow) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setAction(BULLET_CHAT_ACTION);
                    intent.putExtra("switch", isShow);
                    try {
                        context.sendBroadcast(intent);
                    } catch (Throwable e) {
                        BioLog.w(TAG, "sendBroadcast error", e);
                    }
                    BioLog.d(TAG, "isShow [" + isShow + "] bullet chat broadcast success");
                }
            }
        }, "switchBulletChat");
    }

    /**
     * Null is ignored. Duplicates are kept, so a listener registered twice is notified twice.
     */
    @Override
    public void registerIPresentationListener(IPresentationListener listener) {
        if (listener != null) {
            BioLog.d(TAG, "registerIPresentationListener " + listener);
            synchronized (mPresentationListeners) {
                mPresentationListeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterIPresentationListener(IPresentationListener listener) {
        if (listener != null) {
            BioLog.d(TAG, "unregisterIPresentationListener " + listener);
            synchronized (mPresentationListeners) {
                mPresentationListeners.remove(listener);
            }
        }
    }

    /**
     * Same rules as listener registration: null is ignored and duplicates are kept.
     */
    @Override
    public void registerPresentationLifecycleCallback(IPresentationLifecycleCallback callback) {
        if (callback != null) {
            BioLog.d(TAG, "registerPresentationLifecycleCallback " + callback);
            synchronized (mLifecycleCallbacks) {
                mLifecycleCallbacks.add(callback);
            }
        }
    }

    @Override
    public void unregisterPresentationLifecycleCallback(IPresentationLifecycleCallback callback) {
        if (callback != null) {
            BioLog.d(TAG, "unregisterPresentationLifecycleCallback " + callback);
            synchronized (mLifecycleCallbacks) {
                mLifecycleCallbacks.remove(callback);
            }
        }
    }

    /**
     * Reports through SpmUtils first. Only listeners that are PresentationListenerAdapter
     * instances get onShowError; other listeners are skipped.
     */
    @Override
    public void showError(AdaptivePresentation presentation, String uiFlowErr) {
        SpmUtils.error("AdaptivePresentation", "Q90101", uiFlowErr);
        synchronized (mPresentationListeners) {
            for (IPresentationListener listener : mPresentationListeners) {
                if (listener instanceof PresentationListenerAdapter) {
                    ((PresentationListenerAdapter) listener).onShowError(presentation, uiFlowErr);
                }
            }
        }
    }

    /**
     * Same as showError with its own report code, calling onDismissError on adapter listeners
     * only.
     */
    @Override
    public void dismissError(AdaptivePresentation presentation, String uiFlowErr) {
        SpmUtils.error("AdaptivePresentation", "Q90102", uiFlowErr);
        synchronized (mPresentationListeners) {
            for (IPresentationListener listener : mPresentationListeners) {
                if (listener instanceof PresentationListenerAdapter) {
                    ((PresentationListenerAdapter) listener).onDismissError(presentation, uiFlowErr);
                }
            }
        }
    }

}
