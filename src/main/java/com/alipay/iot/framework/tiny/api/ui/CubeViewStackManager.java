/*
 * Keeps a process-wide stack of CubeView instances so callers can find the most recently pushed
 * view and look up views by appId. Views enter through pushCubeView and leave through popCubeView,
 * which can remove a view from any depth, while the other methods only read the stack.
 */
package com.alipay.iot.framework.tiny.api.ui;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Description: CubeView栈管理器
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class CubeViewStackManager {

    /**
     * Created lazily; volatile lets the double-checked lock in getInstance publish a fully built
     * instance.
     */
    private static volatile CubeViewStackManager cubeViewStackManager = null;
    private final Stack<CubeView> mCubeViewStacks;

    private CubeViewStackManager() {
        mCubeViewStacks = new Stack<CubeView>();
    }

    public static CubeViewStackManager getInstance() {
        if (null == cubeViewStackManager) {
            synchronized (CubeViewStackManager.class) {
                if (null == cubeViewStackManager) {
                    cubeViewStackManager = new CubeViewStackManager();
                }
            }
        }
        return cubeViewStackManager;
    }

    public void pushCubeView(CubeView view) {
        if (view != null) {
            mCubeViewStacks.push(view);
        }
    }

    public CubeView getTopCubeView() {
        return mCubeViewStacks.empty() ? null : mCubeViewStacks.peek();
    }

    public void popCubeView(CubeView view) {
        if (!mCubeViewStacks.isEmpty()) {
            // Removes the first element equal to view wherever it sits, not only the top; a view
            // that isn't present leaves the stack unchanged.
            mCubeViewStacks.remove(view);
        }
    }

    public String getTopAppId() {
        CubeView topCubeView = getTopCubeView();
        // Falls back to the literal "unknown" when the stack is empty, so callers never get null
        // here.
        return topCubeView != null ? topCubeView.getAppId() : "unknown";
    }

    public List<CubeView> getCubeView(String appid) {
        List<CubeView> cubeViews = new ArrayList<>();
        // Iterates from bottom to top, so the returned list puts the oldest matching view first; a
        // null appid matches only views whose appId is also null.
        for (CubeView view : mCubeViewStacks) {
            if (view != null && TextUtils.equals(view.getAppId(), appid)) {
                cubeViews.add(view);
            }
        }
        return cubeViews;

    }

}
