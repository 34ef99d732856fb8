/*
 * Shows the scan-code easter overlay: an EasterView whose content group is placed from
 * ScanCodeEasterInput's gravity, scale, x and y. It also acts as the ScanCodePageCallback for web
 * pages. createView inflates the layout through the parent, places the content group, wires the
 * exit button, and registers this view with the cube view and the ScanCodeEasterPlugin singleton.
 * onDestroy unregisters it from the plugin. Pages drive the countdown through controlCountDown.
 * When the countdown ends, the view either forwards an event to a page that has already announced
 * itself through onH5Show, or reports a timeout and dismisses. mPageType and mItemType, set by a
 * "start" call, tag the exit and timeout reports.
 */
package com.alipay.bizoperation.framework.booth.module.scancode;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.bizoperation.framework.container.module.cubeview.PayResultCubeView;
import com.alipay.bizoperation.framework.container.module.h5view.ScanCodeEasterPlugin;
import com.alipay.bizoperation.framework.inside.api.OperationException;
import com.alipay.bizoperation.framework.view.module.EasterDisplayData;
import com.alipay.dragonfly.booth.module.view.EasterView;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.component.bizoperation.biz.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;
import com.alipay.zoloz.uiflow.utils.SizeUtils;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ScanCodeEasterView extends EasterView implements ScanCodePageCallback {
    /**
     * Set true by onH5Show; it makes the countdown's end go to the page instead of dismissing.
     */
    private boolean mHasNotication = false;
    /**
     * Empty until controlCountDown receives "start"; reports sent earlier carry empty strings.
     */
    private String mPageType = "";
    private String mItemType = "";
    private View mEasterViewGroup;

    /**
     * easterInput.displayData must be non-null, since it is read for the super call; the input is
     * kept for adjustLayout.
     */
    public ScanCodeEasterView(Context context, ContentData easterData, ContentModule contentModule, IBoothCallback callback, ScanCodeEasterInput easterInput) {
        super(context, easterInput.displayData.displayMode, easterData, contentModule, callback, easterInput.displayData);
        this.mEasterInput = easterInput;
    }

    /**
     * With no input, adjustLayout does nothing and the layout stays as inflated.
     */
    public ScanCodeEasterView(Context context, ContentData easterData, ContentModule contentModule, IBoothCallback callback, EasterDisplayData displayData) {
        super(context, displayData.displayMode, easterData, contentModule, callback, displayData);
        this.mEasterInput = null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_scancode_easter;
    }

    @Override
    protected View createView() {
        View layoutView = super.createView();
        // Must be found before adjustLayout, which reads and changes this group.
        mEasterViewGroup = layoutView.findViewById(R.id.scancode_layout);
        adjustLayout();

        if (mExitBtn != null) {
            mExitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BioLog.i(TAG, "exit by user");
                    dismiss();
                    SpmReportUtils.pageUserExit(mPageType, mItemType);
                }
            });
        }
        addJsApiCallback();

        return layoutView;
    }

    private void adjustLayout() {
        if (mEasterInput != null) {
            String gravity = mEasterInput.gravity;
            float scale = mEasterInput.scale;
            int x = mEasterInput.x;
            int y = mEasterInput.y;
            int newWidth = 0;
            int newHeight = 0;
            int xOffset = 0;
            int yOffset = 0;
            int easterViewRealX = 0;
            int easterViewRealY = 0;

            // Only "1", "0" and "-1" are handled below; anything else, null included, falls back
            // to centering.
            if (!(TextUtils.equals(gravity, "1") || TextUtils.equals(gravity, "0") || TextUtils.equals(gravity, "-1"))) {
                BioLog.e(TAG, "gravity error:" + gravity);
                gravity = "0";
            }

            // A scale outside 0.5 to 1.0 resets to 1.0; for example 0.4 becomes 1.0 and 0.8 is
            // kept.
            if (Float.compare(0.5f, scale) > 0 || Float.compare(scale, 1.0f) > 0) {
                    BioLog.e(TAG, "scale error:" + scale);
                    scale = 1.0f;
            }

            // Decided before negatives are clamped, so x = -1 with y = 50 is positioned, with x
            // becoming 0.
            boolean positioned = x >= 0 || y >= 0;
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }

            Pair<Integer, Integer> screenSize = SizeUtils.getScreenSize(mEasterViewGroup);

            // Landscape: width is 0.7083 of screen height and height is the full screen height.
            // Portrait: width is screen width and height is 1.18 times that, so an 800-wide screen
            // gives 800 by 944.
            if (isScreenLandScape(context)) {
                newWidth = (int) (screenSize.second * 0.7083f);
                newHeight = screenSize.second;
            } else {
                newWidth = screenSize.first;
                newHeight = (int) (screenSize.first * 1.18f);
            }

            // Scaling keeps the view centre fixed, so the scaled top-left moves in by half the
            // lost size. For example, width 800 at scale 0.8 gives xOffset = 400 * 0.2 = 80.
            if (Float.compare(scale, 1.0f) != 0) {
                xOffset = (int) ((newWidth / 2) * (1 - scale));
                yOffset = (int) ((newHeight / 2) * (1 - scale));
                easterViewRealX = 0 + xOffset;
                easterViewRealY = 0 + yOffset;
            }

            if (positioned) {
                // Clamps the scaled view inside the screen. With screen width 800, newWidth 800
                // and scale 0.8, x can be at most 160, so x = 300 becomes 160. If the scaled view
                // is wider than the screen, the result is 0.
                x = (int) Math.max(Math.min(screenSize.first - newWidth * scale, x), 0f);
                y = (int) Math.max(Math.min(screenSize.second - newHeight * scale, y), 0f);
            }

            BioLog.i(TAG, "layout params,positioned:" + positioned + ",gravity:" + gravity + ",scale:" + scale + ",x:" + x + ",y:" + y + ",xoffset:" + xOffset + ",yoffset:" + yOffset + ",easterX:" + easterViewRealX + ",easterY:" + easterViewRealY);
            if (Float.compare(scale, 1.0f) != 0) {
                mEasterViewGroup.setScaleX(scale);
                mEasterViewGroup.setScaleY(scale);
            }

            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) mEasterViewGroup.getLayoutParams();
            // Clears rules and margins from any earlier call so they don't combine with the ones
            // set below.
            resetLayoutParams(layoutParams);

            if (positioned) {
                // Subtracting the offset puts the visible scaled top-left at (x, y): with x 160
                // and offset 80, the translation is 80, and 80 + 80 = 160.
                mEasterViewGroup.setTranslationX(x - easterViewRealX);
                mEasterViewGroup.setTranslationY(y - easterViewRealY);
            } else {
                // Zeroed so that a translation from an earlier positioned layout doesn't remain.
                mEasterViewGroup.setTranslationX(0);
                mEasterViewGroup.setTranslationY(0);
                if (TextUtils.equals(gravity, "0")) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else if (TextUtils.equals(gravity, "-1")) {
                    // A rule value of 0 clears CENTER_IN_PARENT.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    if (isScreenLandScape(context)) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        // The 60 px margin minus the scale offset leaves the scaled edge 60 px
                        // from the screen edge; the other margins below work the same way.
                        layoutParams.leftMargin = 60 - xOffset;
                    } else {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        layoutParams.topMargin = 60 - yOffset;
                    }
                } else if (TextUtils.equals(gravity, "1")) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    if (isScreenLandScape(context)) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        layoutParams.rightMargin = 60 - xOffset;
                    } else {
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.bottomMargin = 60 - yOffset;
                    }
                }
            }
            mEasterViewGroup.setLayoutParams(layoutParams);
        }
    }

    /**
     * Also nulls the percent margins, so only the pixel margins set in adjustLayout apply.
     */
    private void resetLayoutParams(PercentRelativeLayout.LayoutParams layoutParams) {
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;
        PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
        percentLayoutInfo.leftMarginPercent = null;
        percentLayoutInfo.rightMarginPercent = null;
        percentLayoutInfo.topMarginPercent = null;
        percentLayoutInfo.bottomMarginPercent = null;
    }

    /**
     * If getView throws OperationException, the error is logged and plugin registration still
     * runs.
     */
    private void addJsApiCallback() {
        try {
            View view = mOperationView.getView();
            if (view instanceof PayResultCubeView) {
                ((PayResultCubeView) view).setScanCodePageCallback(this);
            }
        } catch (OperationException e) {
            BioLog.e(TAG, e);
        }
        ScanCodeEasterPlugin.getInstance().setWeChatPageCallback(this);
    }

    @Override
    public void onCountDownTick(int seconds) {
        BioLog.i(TAG, "onCountDownTick seconds:" + seconds);
        if (mExitBtn != null) {
            // The label reads like "<close text> (5S)".
            mExitBtn.setText(context.getString(R.string.presult_close) + " (" + seconds + "S)");
        }
    }

    @Override
    public void onCountDownFinish() {
        BioLog.i(TAG, "onCountDownFinish fireEvent hasNotication:" + mHasNotication);
        // Once the page has shown itself, the page decides what happens at the end of the
        // countdown.
        if (mHasNotication) {
            if (mOperationView != null) {
                mOperationView.sendEventToWeb("CountDownFinish", null);
            }
        } else {
            // A timeout is reported here only for non-cube engines; exitByJs reports only for
            // cube.
            if (!isCubeShow()) {
                SpmReportUtils.pageTimeout(mPageType, mItemType);
            }
            dismiss();
        }
    }

    @Override
    public void controlCountDown(String action, int timeout, String pageType, String itemType) {
        BioLog.i(TAG, "controlCountDown action:" + action + ",timeout:" + timeout + ",pageType:" + pageType + ",itemType:" + itemType);

        if (TextUtils.equals(action, "start")) {
            // A timeout of 0 means use the default mTimeout. "resume" also restarts from mTimeout
            // rather than from the seconds left, and unknown actions are ignored.
            if (timeout == 0) {
                startCountDown(mTimeout);
            } else {
                startCountDown(timeout);
            }
            mPageType = pageType;
            mItemType = itemType;
        } else if (TextUtils.equals(action, "stop")) {
            stopCountDown();
        } else if (TextUtils.equals(action, "resume")) {
            startCountDown(mTimeout);
        }
    }

    @Override
    protected String decodeModuleData() {
        // Passes the module data through as is; null when there is no module.
        return contentModule != null ? contentModule.data : null;
    }

    /**
     * Left empty, so no auth step runs for this view.
     */
    @Override
    protected void auth(final String token) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the singleton's reference so the plugin no longer calls back into this view.
        ScanCodeEasterPlugin.getInstance().setWeChatPageCallback(null);
    }

    @Override
    protected void exitByJs(JSONObject params) {
        super.exitByJs(params);
        BioLog.i(TAG, "exitByJs");
        if (isCubeShow()) {
            SpmReportUtils.pageTimeout(mPageType, mItemType);
        }
        dismiss();
    }

    @Override
    protected void onH5Show(JSONObject params) {
        super.onH5Show(params);
        BioLog.i(TAG, "postNotication show:" + params);
        mHasNotication = true;
        // The root is made visible here, when the page reports that it has shown.
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSmileUserExit() {
        BioLog.i(TAG, "onSmileUserExit");
        // Hiding is posted to the root view's queue, which runs it on the UI thread, while dismiss
        // is called at once.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                mRootView.setVisibility(View.GONE);
            }
        });
        dismiss();
    }

    /**
     * True only when the engine type is exactly "cube".
     */
    private boolean isCubeShow() {
        return TextUtils.equals(mEngineType, "cube");
    }

    /**
     * Compares the SizeUtils screen size; a square screen counts as portrait.
     */
    private boolean isScreenLandScape(Context context) {
        Pair<Integer, Integer> size = SizeUtils.getScreenSize(context);
        return size.first > size.second;
    }
}
