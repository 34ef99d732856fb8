package com.alipay.zoloz.uiflow.ui;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;

import java.util.Stack;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Product = "刷脸业务", Level = "lib")
public abstract class PageProxy {


    /**
     * Gets name.
     *
     * @return the name
     */
    public abstract String getName();

    /**
     * Sets name.
     *
     * @param name the name
     */
    public abstract void setName(String name);

    /**
     * Show.
     *
     * @param presentation the presentation
     */
    public abstract void show(CompBasePresentation presentation);

    /**
     * Dismiss boolean.
     *
     * @param pageId the page id
     * @return the boolean
     */
    public abstract boolean dismiss(String pageId);

    /**
     * Dismiss boolean.
     *
     * @param context  the context
     * @param baseData the base data
     * @return the boolean
     */
    public abstract  boolean dismiss(Context context, BaseData baseData);

    /**
     * Show.
     *
     * @param context  the context
     * @param baseData the base data
     */
    public abstract void show(Context context, BaseData baseData);



    /**
     * Register page stack change listener.
     *
     * @param pageStackChangeListener the page stack change listener
     */
    public abstract void registerPageStackChangeListener(PageStackChangeListener pageStackChangeListener);

    /**
     * Unregister page stack change listener.
     *
     * @param pageStackChangeListener the page stack change listener
     */
    public abstract void unregisterPageStackChangeListener(PageStackChangeListener pageStackChangeListener);

    /**
     * Contain page id boolean.
     *
     * @param pageId the page id
     * @return the boolean
     */
    public abstract boolean containPageId(String pageId);

    /**
     * Find presentation comp base presentation.
     *
     * @param pageId the page id
     * @return the comp base presentation
     */
    public abstract CompBasePresentation findPresentation(String pageId);

    /**
     * On page start.
     */
    public abstract void onPageStart();

    /**
     * On page stop.
     */
    public abstract void onPageStop();

    /**
     * On page pause.
     */
    public abstract void onPagePause();

    /**
     * On page resume.
     */
    public abstract void onPageResume();

    /**
     * Destroy.
     */
    public abstract void destroy();

    /**
     * Pop comp base presentation.
     *
     * @param pageId the page id
     * @return the comp base presentation
     */
    public abstract CompBasePresentation pop(String pageId);

    /**
     * Pop comp base presentation.
     *
     * @return the comp base presentation
     */
    public abstract CompBasePresentation pop();

    /**
     * On page destroy.
     */
    public abstract void onPageDestroy();

    /**
     * Gets stack size.
     *
     * @return the stack size
     */
    public abstract int getStackSize();

    /**
     * Gets top page id.
     *
     * @return the top page id
     */
    public abstract String getTopPageId();

    /**
     * On dismiss.
     *
     * @param currentTopPresentation the current top presentation
     */
   protected abstract void onDismiss(@NonNull CompBasePresentation currentTopPresentation);

    /**
     * On show.
     *
     * @param currentTopPresentation the current top presentation
     */
   protected abstract void onShow(@NonNull CompBasePresentation currentTopPresentation);

    /**
     * Gets stack.
     *
     * @return the stack
     */
    public abstract Stack<String> getStack();

    /**
     * Finish.
     */
    protected abstract void finish();
    /**
     * The interface Page stack change listener.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Product = "刷脸业务", Level = "lib")
    public interface PageStackChangeListener {
        /**
         * On page change.
         */
        void onPageChange();

        /**
         * On page destroy.
         */
        void onPageDestroy();
    }
}
