/*
 * Keeps the pages of one flow: a map from page id to presentation and a stack of the ids currently
 * shown, top last. show builds or reuses a presentation for the given data and either preloads it
 * or displays it. The onShow and onDismiss hooks push and remove a page's id on the stack and
 * notify stack listeners. Activity lifecycle calls reach only the presentation whose id is on top.
 * The map and the stack are each guarded by locking on the collection itself. Listeners are copied
 * before being called, so they run outside the lock.
 */
package com.alipay.iot.middleware.uiflow.biz.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;
import com.alipay.zoloz.uiflow.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "unknown", Level = "lib", Product = "刷脸业务")
public class PageProxyImpl extends PageProxy {
    public static final String TAG = "PageProxy_UIFLOW";

    /**
     * LinkedHashMap keeps insertion order, which is the order destroy dismisses pages and
     * showPresentation scans them.
     */
    private final Map<String, CompBasePresentation> mPresentationMap;
    /**
     * onShow pushes without a duplicate check, so an id can be stacked twice; Stack.remove in
     * onDismiss then drops only the lowest copy.
     */
    private final Stack<String> mPageStack;
    private String mName;

    private final List<PageStackChangeListener> mPageStackChangeListeners;

    public PageProxyImpl() {
        mPresentationMap = new LinkedHashMap<>(8);
        mPageStack = new Stack<>();
        mPageStackChangeListeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void onPagePause() {
        // Pages below the top get no pause, resume, start or stop from these four methods.
        CompBasePresentation presentation = findTopPresentation();
        if (presentation != null) {
            presentation.onPause();
        }
    }

    @Override
    public void onPageResume() {
        CompBasePresentation presentation = findTopPresentation();
        if (presentation != null) {
            presentation.onResume();
        }
    }

    @Override
    public void onPageStart() {
        CompBasePresentation presentation = findTopPresentation();
        if (presentation != null) {
            presentation.onStart();
        }
    }

    @Override
    public void onPageStop() {
        CompBasePresentation presentation = findTopPresentation();
        if (presentation != null) {
            presentation.onStop();
        }
    }

    @Override
    public void destroy() {

        BioLog.i(TAG, hashCode() + " onRelease");

        // Copied under the lock and dismissed outside it, so changes to the map made while
        // dismissing don't disturb this loop.
        List<CompBasePresentation> presentaions = new ArrayList<>();
        synchronized (mPresentationMap) {
            presentaions.addAll(mPresentationMap.values());
        }

        for (CompBasePresentation presentation : presentaions) {
            if (presentation != null) {
                presentation.dismiss();
                BioLog.i(TAG, "onRelease dismiss " + ObjectUtils.getSimpleName(presentation));
            }
        }

        // Stack and map are cleared after every dismissal, and no stack listener is notified for
        // this final clear.
        synchronized (mPageStack) {
            mPageStack.clear();
        }

        synchronized (mPresentationMap) {
            mPresentationMap.clear();
        }

    }

    @Override
    public void show(Context context, BaseData data) {

        CompBasePresentation presentation = getOrBuildPresentation(context, data);
        BioLog.i(TAG, "show with data " + ObjectUtils.getSimpleName(presentation));

        if (presentation != null) {
            // data is non-null here, because a presentation is only returned for non-null data. A
            // preload request for a page not on screen only sets its data and preloads it; a page
            // already showing is shown again even when preload is set.
            if (data.isPreload() && !presentation.isShowing()) {
                presentation.setData(data);
                presentation.preload();
            } else {
                showPresentation(presentation);
            }
        }

    }

    @Override
    public void show(CompBasePresentation presentation) {
        BioLog.i(TAG, "show " + presentation);

        if (presentation != null) {
            String id = presentation.getPageId();
            // Pages without an id are shown but not put in the map, so findPresentation, dismiss
            // and pop cannot reach them.
            if (!TextUtils.isEmpty(id)) {
                addPage(id, presentation);
            }

            showPresentation(presentation);
        }

    }

    @Override
    protected void onShow(@NonNull CompBasePresentation presentation) {
        String id = presentation.getPageId();
        // Pages without an id never enter the stack, so they get no lifecycle forwarding and
        // trigger no stack listener.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        synchronized (mPageStack) {
            mPageStack.push(id);
        }

        onPageStackChange();
    }

    @Override
    protected void onDismiss(@NonNull CompBasePresentation presentation) {
        String id = presentation.getPageId();
        if (TextUtils.isEmpty(id)) {
            return;
        }

        synchronized (mPageStack) {
            mPageStack.remove(id);
        }

        onPageStackChange();

    }

    @Override
    public CompBasePresentation findPresentation(String id) {

        // A null or empty id returns null without touching the map.
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        synchronized (mPresentationMap) {
            return mPresentationMap.get(id);
        }

    }

    private void showPresentation(@NonNull CompBasePresentation presentation) {

        String id = presentation.getPageId();

        BioLog.i(TAG, hashCode() + " showPresentation " + id + "; showing=" + presentation.isShowing());

        if (!presentation.isShowing()) {
            presentation.show();
        } else {
            // For a page already showing: if it is the top id it is shown again. If not, it is
            // brought to front only when some other page in the map is showing. For example, with
            // stack [A, B] and both showing, show(A) sees top B and a showing B, so
            // A.bringToFront().
            String topPageId;
            synchronized (mPageStack) {
                // Reached only for a page already showing. The stack may be empty here, for
                // example for a page without an id, and then there is no top page id.
                topPageId = mPageStack.isEmpty() ? null : mPageStack.peek();
            }

            boolean bringToFront = false;
            if (!TextUtils.equals(id, topPageId)) {
                Collection<CompBasePresentation> presentations;
                synchronized (mPresentationMap) {
                    presentations = mPresentationMap.values();
                }

                // bring to front only when another page is showing above it
                for (CompBasePresentation other : presentations) {
                    if (presentation != other && other.isShowing()) {
                        bringToFront = true;
                        break;
                    }
                }
            } else {
                BioLog.i(TAG, "top page " + topPageId);
            }

            if (bringToFront) {
                BioLog.i(TAG, "show presentation bringToFront " + ObjectUtils.getSimpleName(presentation));

                presentation.bringToFront();
            } else {
                presentation.show();
            }
        }

    }

    @Override
    public Stack<String> getStack() {
        // Returns a copy, so callers can read or change it without touching the internal stack or
        // holding the lock.
        Stack<String> temp = new Stack<>();
        synchronized (mPageStack) {
            temp.addAll(mPageStack);
        }

        return temp;
    }

    @Override
    public CompBasePresentation pop() {
        return pop(null);
    }

    @Override
    public CompBasePresentation pop(String exitData) {

        String id;
        synchronized (mPageStack) {
            if (mPageStack.isEmpty()) {
                BioLog.i(TAG, "pop ignore, empty");
                return null;
            }

            // The id leaves the stack before the presentation's own pop runs. The presentation
            // stays in the map, because pop never calls removePage.
            id = mPageStack.pop();
        }

        CompBasePresentation presentation = findPresentation(id);

        if (presentation != null) {
            boolean showing = presentation.isShowing();
            boolean ret = presentation.pop(exitData);
            BioLog.i(TAG, "found presentation " + id + ", showing=" + showing + "; ret=" + ret);
        } else {
            BioLog.i(TAG, "not found presentation " + id);
        }

        // Listeners are notified even when no presentation was found for the popped id.
        onPageStackChange();

        return presentation;
    }

    @Override
    protected void finish() {

        boolean empty;
        synchronized (mPresentationMap) {
            empty = mPresentationMap.isEmpty();
        }

        BioLog.i(TAG, "finish empty=" + empty);

    }

    @Override
    public boolean dismiss(Context activity, BaseData data) {
        String id = data.getDataId();
        CompBasePresentation presentation = findPresentation(id);

        BioLog.i(TAG, "dismiss remove presentation=" + ObjectUtils.getSimpleName(presentation) + ",id=" + id);


        // A failing dismiss is caught and logged; the page is still removed from the map and true
        // is returned.
        boolean ret = false;
        if (presentation != null) {
            try {
                presentation.dismiss();
            } catch (Throwable e) {
                BioLog.e(TAG, "dismiss presentation error " + ObjectUtils.getSimpleName(presentation) + ",id=" + id);
            }
            removePage(id);
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean dismiss(String id) {
        boolean ret = false;
        // A null or empty id returns false. An exception from dismiss is not caught, so the page
        // then stays in the map.
        if (TextUtils.isEmpty(id)) {
            BioLog.i(TAG, "dismiss fail ,id=" + id);
        } else {
            CompBasePresentation presentation = findPresentation(id);
            BioLog.i(TAG, "dismiss remove presentation=" + ObjectUtils.getSimpleName(presentation) + ",id=" + id);

            if (presentation != null) {
                presentation.dismiss();

                removePage(id);
                ret = true;
            }

        }
        return ret;
    }

    /**
     * Looks up by the data id first. An existing page just receives the new data through
     * onNewData; a new one is built by PresentationFactory, configured once and added to the map.
     */
    private CompBasePresentation getOrBuildPresentation(Context context, BaseData data) {

        if (data == null) {
            BioLog.i(TAG, "getOrBuildPresentation fail data null");
            return null;
        }

        String id = data.getDataId();
        CompBasePresentation presentation = findPresentation(id);
        BioLog.i(TAG, "getOrBuildPresentation, presentation=" + ObjectUtils.getSimpleName(presentation) + ", id=" + id);

        if (presentation == null) {
            presentation = PresentationFactory.createComp(context, data, this);

            if (presentation == null) {
                BioLog.w(TAG, "createComp fail, id=" + id);
            } else {
                // New pages cannot be closed by the back key or by touches outside them.
                presentation.setCancelable(false);
                presentation.setCanceledOnTouchOutside(false);

                boolean isActivityContext = false;
                // The owner activity is set only for Activity contexts; CompActivity.onShowError
                // compares it to decide whether an error belongs to it.
                if (context instanceof Activity) {
                    isActivityContext = true;
                    presentation.setOwnerActivity((Activity) context);
                }

                // Only non-floating pages with an activity context get a plain application window
                // type with a null token; other pages keep the window settings they were created
                // with.
                if (!data.isFloat() && isActivityContext) {
                    Window window = presentation.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        // DO NOT set as context.getWindowToken()
                        layoutParams.token = null;
                        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                    }
                }

                addPage(id, presentation);
            }
        } else {
            presentation.onNewData(data);
        }

        return presentation;
    }

    private void addPage(@NonNull String id, @NonNull CompBasePresentation<?> presentation) {
        synchronized (mPresentationMap) {
            // An existing id is overwritten without dismissing the presentation it held.
            mPresentationMap.put(id, presentation);
        }
    }

    private void removePage(String id) {
        synchronized (mPresentationMap) {
            mPresentationMap.remove(id);
        }
    }

    @Override
    public int getStackSize() {
        synchronized (mPageStack) {
            return mPageStack.size();
        }
    }

    @Override
    public String getTopPageId() {
        synchronized (mPageStack) {
            return mPageStack.isEmpty() ? null : mPageStack.peek();
        }
    }

    @Override
    public boolean containPageId(String id) {

        // A null or empty id is reported as absent without locking the stack.
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        synchronized (mPageStack) {
            return mPageStack.contains(id);
        }

    }

    private CompBasePresentation findTopPresentation() {

        CompBasePresentation ret;
        // Returns null when the stack is empty, or when the top id has no presentation in the map.
        if (mPageStack.isEmpty()) {
            ret = null;
        } else {
            String topId = mPageStack.peek();
            ret = findPresentation(topId);

            BioLog.i(TAG, "findTopPresentation ret:" + ret);
        }
        return ret;
    }

    @Override
    public void registerPageStackChangeListener(PageStackChangeListener listener) {
        if (listener != null) {
            synchronized (mPageStackChangeListeners) {
                mPageStackChangeListeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterPageStackChangeListener(PageStackChangeListener listener) {
        if (listener != null) {
            synchronized (mPageStackChangeListeners) {
                mPageStackChangeListeners.remove(listener);
            }
        }
    }

    private void onPageStackChange() {
        // Listeners are copied first, so registering or unregistering during a callback does not
        // change this round.
        List<PageStackChangeListener> tmp = null;
        synchronized (mPageStackChangeListeners) {
            if (!mPageStackChangeListeners.isEmpty()) {
                tmp = new ArrayList<>(mPageStackChangeListeners);
            }
        }

        if (tmp != null) {
            for (PageStackChangeListener cur : tmp) {
                if (null != cur) {
                    cur.onPageChange();
                }
            }
        }
    }

    @Override
    public void onPageDestroy() {
        // Forwards page destroy to every listener the same way; it leaves the stack and the map as
        // they are, unlike destroy.
        List<PageStackChangeListener> tmp = null;
        synchronized (mPageStackChangeListeners) {
            if (!mPageStackChangeListeners.isEmpty()) {
                tmp = new ArrayList<>(mPageStackChangeListeners);
            }
        }

        if (tmp != null) {
            for (PageStackChangeListener cur : tmp) {
                if (null != cur) {
                    cur.onPageDestroy();
                }
            }
        }
    }

}
