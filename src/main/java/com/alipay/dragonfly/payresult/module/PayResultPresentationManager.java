/*
 * Keeps a process-wide registry of the pay result presentations currently on screen. Callers get
 * the single instance through getInstance, register a presentation when it is shown and remove it
 * when it goes away, while isShowing and size report from that list. Each instance method that
 * touches the list is synchronized, so the list is guarded by the manager's own lock.
 * clearAndDissmissAllPresentation dismisses every registered presentation before emptying the
 * list.
 */
package com.alipay.dragonfly.payresult.module;

import com.alipay.dragonfly.framework.mvp.MvpPresentation;
import com.alipay.dragonfly.payresult.module.prensentation.PayResultPresentation;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * PayResultPresentation管理类
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product",
        Product = ":iot-component-payresult")
public class PayResultPresentationManager {

    private static PayResultPresentationManager instance;
    private List<PayResultPresentation> payResultPresentationList;

    private PayResultPresentationManager() {
        payResultPresentationList = new ArrayList<PayResultPresentation>();
    }

    /**
     * 获取实例类
     *
     * @return PayResultPresentationManager实例
     */
    public static PayResultPresentationManager getInstance() {
        // Checks once without locking and again under the class lock, so concurrent first callers
        // construct the instance only once.
        if (instance == null) {
            synchronized (PayResultPresentationManager.class) {
                if (instance == null) {
                    instance = new PayResultPresentationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加PayResultPresentation
     *
     * @param payResultPresentation PayResultPresentation
     */
    public synchronized void addPresentation(PayResultPresentation payResultPresentation) {
        payResultPresentationList.add(payResultPresentation);
    }

    /**
     * 删除PayResultPresentation
     *
     * @param payResultPresentation 待删除引用
     */
    public synchronized void removePresentation(PayResultPresentation payResultPresentation) {
        payResultPresentationList.remove(payResultPresentation);
    }

    /**
     * 从列表中移除该引用
     *
     * @param payResultPresentation 待移除引用
     */
    public synchronized void move(PayResultPresentation payResultPresentation) {
        // Performs the same removal as removePresentation; removing a presentation that is not in
        // the list changes nothing.
        payResultPresentationList.remove(payResultPresentation);
    }

    /**
     * 清空
     */
    public synchronized void clearAllPresentation() {
        payResultPresentationList.clear();
    }

    /**
     * 取消，然后清空
     */
    public synchronized void clearAndDissmissAllPresentation() {
        // Dismisses over a copy because a dismiss that calls back into removePresentation or move
        // on this thread would take the reentrant lock again and change the list mid-loop. Each
        // entry must also be an MvpPresentation, or the cast throws.
        List<PayResultPresentation> list = new ArrayList<PayResultPresentation>();
        list.addAll(payResultPresentationList);
        for (PayResultPresentation payResultPresentation : list) {
            ((MvpPresentation) payResultPresentation).dismiss();
        }
        payResultPresentationList.clear();
        list.clear();
    }

    /**
     * 数量判断
     *
     * @return 大于0表示正在显示
     */
    public synchronized boolean isShowing() {
        return payResultPresentationList.size() > 0;
    }

    public synchronized int size() {
        return payResultPresentationList.size();
    }
}
