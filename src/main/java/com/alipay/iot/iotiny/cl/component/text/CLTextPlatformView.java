/*
 * Implements a text component as a TextView placed inside a ScrollView and driven by JSON. The
 * constructor and onUpdateAttrs pass a content string to updateContent. updateContent parses it
 * and shows its text either as plain text or as HTML, which is parsed on another thread and
 * applied back on the UI thread. The content's overflow value decides whether touch scrolling is
 * allowed. onUpdateStyles applies background colour, text colour, font size (converted by a native
 * call using the viewport size) and alignment, and returns 0, -1 or -21. mContent and
 * isScrollingEnabled are shared between updateContent, the touch listener and the UI-thread
 * callback.
 */
package com.alipay.iot.iotiny.cl.component.text;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.ICLNativeCallback;
import com.alipay.iot.iotiny.cl.RocketEngineBase;
import com.alipay.iot.iotiny.cl.component.CLBasePlatformView;
import com.alipay.iot.iotiny.cl.utils.CLThreadUtils;
import com.alipay.iot.iotiny.cl.utils.CLUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

/*
    text 组件
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "\u5bb9\u5668")
public class CLTextPlatformView extends CLBasePlatformView<ScrollView> {

    private static final String TAG = "CLTextPlatformView";

    @Nullable
    private TextView mTextView = null;

    /**
     * The ScrollView's touch listener reads this flag on every touch, so a change takes effect
     * without rebuilding the view. Only updateContent changes it.
     */
    private boolean isScrollingEnabled = false;

    /**
     * Holds the last successfully parsed content. A later parse failure leaves it unchanged. The
     * HTML callback compares against it to detect that newer content has arrived.
     */
    @Nullable
    private JSONObject mContent = null;

    public CLTextPlatformView(@NonNull CLBaseRocket rocket, int viewId, @NonNull String firstRenderName, @Nullable JSONObject params) {
        super(rocket, viewId, firstRenderName, params);

        // Without the inherited ScrollView there is nowhere to host the TextView. mTextView then
        // stays null, so updateContent returns early and onUpdateStyles returns -1.
        if (null == mView) {
            CLog.e(TAG, "[CLTextPlatformView#ctro] failed. mView cannot be null");
            return;
        }

        mTextView = new TextView(mView.getContext());
        FrameLayout.LayoutParams mTextViewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // A ScrollView accepts a single direct child, so the TextView is the only child added.
        // MATCH_PARENT makes it fill the scroll area.
        mView.addView(mTextView, mTextViewLayoutParams);

        // At construction the raw "content" key is read. A missing key yields an empty string,
        // which leaves the text cleared and scrolling off.
        if (null != params) {
            String contentStr = params.optString("content", "");
            updateContent(contentStr);
        }
    }

    @NonNull
    @Override
    public ScrollView getView(Context context) {
        // 默认实现
        ScrollView resultSV = new ScrollView(context);
        // Returning true from onTouch consumes the event before the ScrollView handles it. So
        // while isScrollingEnabled is false the user cannot scroll.
        resultSV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return !isScrollingEnabled;
            }
        });
        // The scroll bar reflects the flag as it is when the view is built. updateContent adjusts
        // it afterwards.
        resultSV.setVerticalScrollBarEnabled(isScrollingEnabled);
        return resultSV;
    }

    /**
     * Returns 0 on success, -1 when either view is missing, and -21 when any step throws. All
     * steps share one try block. An exception, for example Color.parseColor rejecting a string,
     * therefore skips every later style in the same call, while earlier ones stay applied.
     */
    @Override
    protected int onUpdateStyles(@NonNull JSONObject styles) {
        super.onUpdateStyles(styles);
        int res = 0;
        try {
            if (null == mView || null == mTextView) {
                CLog.e(TAG, "[CLTextPlatformView#onUpdateStyles] failed. mView cannot be null");
                res = -1;
                return res;
            }

            // 更新背景色
            if (styles.has("backgroundColor")) {
                String backgroundColorStr = styles.optString("backgroundColor", "");
                if (!TextUtils.isEmpty(backgroundColorStr)) {
                    int color = Color.parseColor(backgroundColorStr);
                    mView.setBackgroundColor(color);
                }
            }

            // 更新前景色
            if (styles.has(PARAMS_K_COLOR)) {
                String colorStr = styles.optString(PARAMS_K_COLOR, "");
                if (!TextUtils.isEmpty(colorStr)) {
                    int color = Color.parseColor(colorStr);
                    mTextView.setTextColor(color);
                }
            }

            // 更新字号
            if (styles.has(PARAMS_K_FONT_SIZE)) {
                String fontSizeStr = styles.optString(PARAMS_K_FONT_SIZE, "");
                if (!TextUtils.isEmpty(fontSizeStr)) {
                    // The native side converts the length string against the viewport size. Its
                    // reply carries a "res" string that is itself JSON with "type" and "value"
                    // fields. A null reply or an empty res is only logged.
                    JSONObject result = mRocket.invokeNativeMethod(
                            "nParseLength",
                            CLUtils.makeJSONStr(
                                    Pair.create("length_value", fontSizeStr),
                                    Pair.create("viewport_width", mViewportWidth),
                                    Pair.create("viewport_height", mViewportHeight))
                    );
                    String resStr = result == null ? null : result.optString("res", "");
                    if (TextUtils.isEmpty(resStr)) {
                        CLog.e(TAG, "[CLTextPlatformView#onUpdateStyles#fontSize] failed. with fontSize=" + fontSizeStr + ", mViewportWidth=" + mViewportWidth + ", mViewportHeight=" + mViewportHeight);
                    } else {
                        // A malformed res makes this constructor throw JSONException, which
                        // reaches the outer catch and yields -21.
                        JSONObject resJson = new JSONObject(resStr);
                        String typeStr = resJson.optString("type", "");
                        int val = resJson.optInt("value", 0);
                        // Only the "pixel" type is applied. A res of {"type":"pixel","value":16}
                        // sets size 16, and TextView.setTextSize(float) interprets it as sp. A
                        // value of -4 is clamped to 0. Any other type is logged and the size is
                        // left unchanged.
                        if (TextUtils.equals("pixel", typeStr)) {
                            mTextView.setTextSize(Math.max(val, 0));
                        } else {
                            CLog.e(TAG, "[CLTextPlatformView#onUpdateStyles#fontSize] failed. with fontSize=" + fontSizeStr + ", mViewportWidth=" + mViewportWidth + ", mViewportHeight=" + mViewportHeight + ", resStr=" + resStr);
                        }
                    }
                }
            }

            // 更新对齐
            if (styles.has(PARAMS_K_TEXT_ALIGN)) {
                String alignStr = styles.optString(PARAMS_K_TEXT_ALIGN, "");
                if (!TextUtils.isEmpty(alignStr)) {
                    // Alignment is mapped in two steps: first the string to an internal code, then
                    // the code to a Gravity constant. For example, "right" becomes 3 and then
                    // Gravity.RIGHT. An unsupported string becomes -1, is logged, and leaves the
                    // gravity unchanged.
                    final int gravity;
                    switch (alignStr) {
                        case PARAMS_V_START:
                            gravity = 0;
                            break;
                        case PARAMS_V_END:
                            gravity = 1;
                            break;
                        case PARAMS_V_RIGHT:
                            gravity = 3;
                            break;
                        case PARAMS_V_LEFT:
                            gravity = 2;
                            break;
                        case PARAMS_V_CENTER:
                            gravity = 4;
                            break;
                        default:
                            gravity = -1;
                            break;
                    }
                    switch (gravity) {
                        case 0:
                            mTextView.setGravity(Gravity.START);
                            break;
                        case 1:
                            mTextView.setGravity(Gravity.END);
                            break;
                        case 2:
                            mTextView.setGravity(Gravity.LEFT);
                            break;
                        case 3:
                            mTextView.setGravity(Gravity.RIGHT);
                            break;
                        case 4:
                            mTextView.setGravity(Gravity.CENTER);
                            break;
                        default:
                            CLog.e(TAG, "[CLTextPlatformView#onUpdateStyles#textAlign] failed. " + alignStr + " is not supported");
                            break;
                    }
                }
            }
        } catch (Throwable e) {
            res = -21;
            CLog.e(TAG, "[CLTextPlatformView#onUpdateStyles] failed. catch exception=" + e + ", with styles=" + styles);
        }
        return res;
    }

    @Override
    protected int onUpdateAttrs(@NonNull JSONObject attrs) {
        // Content is touched only when the key is present, so an update without it keeps the
        // current text. This method returns 0 whatever happens inside updateContent.
        super.onUpdateAttrs(attrs);
        if (attrs.has(PARAMS_K_CONTENT)) {
            String contentStr = attrs.optString(PARAMS_K_CONTENT, "");
            updateContent(contentStr);
        }
        return 0;
    }

    @Override
    public void onDestroy() {
    }

    private static final String PARAMS_K_COLOR = "color";
    private static final String PARAMS_K_FONT_SIZE = "fontSize";
    private static final String PARAMS_K_TEXT_ALIGN = "textAlign";
    private static final String PARAMS_V_START = "start";
    private static final String PARAMS_V_END = "end";
    private static final String PARAMS_V_RIGHT = "right";
    private static final String PARAMS_V_LEFT = "left";
    private static final String PARAMS_V_CENTER = "center";

    /**
     * Rules for contentStr: null changes nothing. An empty string clears the text and turns
     * scrolling off. Malformed JSON is logged and keeps the previous content and display.
     * Otherwise the parsed object replaces mContent before rendering. Any other exception is
     * caught at the end and only logged.
     */
    private void updateContent(String contentStr) {
        try {
            if (null == mView || null == mTextView || null == contentStr) {
                return;
            }
            if (TextUtils.isEmpty(contentStr)) {
                mContent = null;
            } else {
                try {
                    mContent = new JSONObject(contentStr);
                } catch (JSONException e) {
                    CLog.e(TAG, "[CLTextPlatformView#updateContent] failed. catch jsonException=" + e);
                    return;
                }
            }
            if (null == mContent) {
                mTextView.setText("");
                isScrollingEnabled = false;
                mView.setVerticalScrollBarEnabled(isScrollingEnabled);
                return;
            }

            // overflow changes scrolling only when the key is present, so content without it keeps
            // the previous setting. Any value other than "scroll" disables scrolling.
            if (mContent.has(PARAMS_K_OVERFLOW)) {
                isScrollingEnabled = TextUtils.equals(PARAMS_V_OVERFLOW_SCROLL, mContent.optString(PARAMS_K_OVERFLOW, ""));
                mView.setVerticalScrollBarEnabled(isScrollingEnabled);
            }

            // Only a textType of "html" takes the HTML path. Any other type, or none, shows text
            // as plain text.
            if (TextUtils.equals(PARAMS_V_TEXT_TYPE_HTML, mContent.optString(PARAMS_K_TEXT_TYPE, ""))) {
                // 处理 html 文本
                String text = mContent.optString(PARAMS_K_TEXT, "");
                if (TextUtils.isEmpty(text)) {
                    mTextView.setText("");
                } else {
                    // 在其他线程解析 html, 再回到 UI 线程设置文本
                    ICLNativeCallback nativeCallback = RocketEngineBase.getInstance().getRocketEngineCallback();
                    if (null == nativeCallback) {
                        CLog.e(TAG, "[CLTextPlatformView#updateContent] failed. nativeCallback cannot be null");
                    } else {
                        int res = nativeCallback.executeOn(2, new Runnable() {
                            @Override
                            public void run() {
                                CLog.i(TAG, "[CLTextPlatformView#updateContent] start Html.fromHtml");
                                Spanned htmlTextResult = Html.fromHtml(text);
                                CLog.i(TAG, "[CLTextPlatformView#updateContent] start post htmlText on ui");
                                CLThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // updateContent may have run again before parsing
                                        // finishes. The result is applied only when mContent still
                                        // holds the same text, so a slower, older parse cannot
                                        // overwrite newer content. For example, if content A and
                                        // then content B arrive in quick succession, B stays on
                                        // screen.
                                        if (mContent != null &&
                                                TextUtils.equals(mContent.optString(PARAMS_K_TEXT, ""), text)) {
                                            if (mTextView != null) {
                                                mTextView.setText(htmlTextResult);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                        if (res != 0) {
                            CLog.e(TAG, "[CLTextPlatformView#updateContent] failed. to executeOn 2 with res=" + res);
                        }
                    }
                }
            } else {
                mTextView.setText(mContent.optString(PARAMS_K_TEXT, ""));
            }
        } catch (Throwable e) {
            CLog.e(TAG, "[CLTextPlatformView#updateContent] failed. catch e=" + e);
        }
    }

    private static final String PARAMS_K_TEXT = "text";
    private static final String PARAMS_K_CONTENT = "content";
    private static final String PARAMS_K_TEXT_TYPE = "textType";
    private static final String PARAMS_K_OVERFLOW = "overflow";
    private static final String PARAMS_V_TEXT_TYPE_HTML = "html";
    private static final String PARAMS_V_OVERFLOW_SCROLL = "scroll";
}
