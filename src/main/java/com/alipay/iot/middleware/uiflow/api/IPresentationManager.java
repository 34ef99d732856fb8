package com.alipay.iot.middleware.uiflow.api;

import android.app.Activity;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.IPresentationLifecycleCallback;
import com.alipay.zoloz.uiflow.ui.IPresentationListener;
import com.alipay.zoloz.uiflow.ui.PageProxy;

import java.util.Map;
import java.util.Stack;

/**
 * Presentation Manager Interface to manage Presentation.
 */
@MpaasClassInfo(ExportJarName="api",Level="lib",Product="刷脸业务",BundleName="iot-middleware-uiflow")
public interface IPresentationManager {

    /**
     * start a comp presentation
     * @param presentation
     */
    void start(final AdaptivePresentation presentation);

    /**
     * stop a comp presentation
     * @param presentation
     */
    void stop(final AdaptivePresentation presentation);

    /**
     * attach a presentation
     * @param presentation
     */
    void attach(final AdaptivePresentation presentation);

    /**
     * detach a presentation
     * @param presentation
     */
    void detached(final AdaptivePresentation presentation);

    /**
     * show a error layout
     * @param presentation
     * @param flowId
     */
    void showError(final AdaptivePresentation presentation, String flowId);

    /**
     * dismiss the error layout
     * @param presentation
     * @param flowId
     */
    void dismissError(final AdaptivePresentation presentation, String flowId);

    /**
     * dismiss a page by pageId
     * @param stackId
     * @param pageId
     * @return true while dismiss success
     */
    boolean dismissPage(String stackId, String pageId);

    /**
     * Looks up one page inside the stack keyed by uuid.
     */
    CompBasePresentation findPageById(String uuid, String dismiss_screen);

    CompBasePresentation popPageStack(String uuid);

    /**
     * Overload of popPageStack that also takes the id of the page to dismiss.
     */
    CompBasePresentation popPageStack(String uuid, String dismissFragmentId);

    void removePageStack(String uuid);

    void addPageStack(String uuid, PageProxy pageProxy);

    /**
     * Pairs with removeBringToFront. A presentation added here should be removed through it when
     * no longer needed.
     */
    void addBringToFront(CompBasePresentation<?> presentation);

    void removeBringToFront(CompBasePresentation<?> presentation);

    /**
     * check is presentation empty
     */
    boolean isEmpty();

    /**
     * @return the number of all added presentation
     */
    int size();

    /**
     * @return the number of visible page
     */
    int getVisiblePageCount();

    /**
     * @return the number of all comp's page
     */
    int getCompPageCount();

    /**
     * Page ids of one stack, keyed by stackId. Use getPageStackTopPageId, containPageId and
     * getPageStackSize for single queries.
     */
    Stack<String> getPageStack(String stackId);

    /**
     * Ends the flow with a numeric code, a result code, a message and extra data. The boolean
     * reports whether finishing succeeded.
     */
    boolean finishFlow(String flowId, int code, String resultCode, String message, Map<String, Object> extData);

    int getActivityPageSize(Activity activity);

    String getPageStackTopPageId(String stackId);

    boolean containPageId(String stackId, String pageId);

    PageProxy getPageProxy(String stackId);

    int getPageStackSize(String stackId);

    /**
     * Each register method has a matching unregister method. Listeners and callbacks should be
     * removed with it when their owner goes away.
     */
    void registerIPresentationListener(IPresentationListener listener);

    void unregisterIPresentationListener(IPresentationListener listener);

    void registerPresentationLifecycleCallback(IPresentationLifecycleCallback iPresentationLifecycle);

    void unregisterPresentationLifecycleCallback(IPresentationLifecycleCallback iPresentationLifecycle);
}
