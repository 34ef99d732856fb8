/*
 * Backs an input component with a single-line CLEditText: focus changes, every text change and the
 * IME Done action are sent as events through fireEvent. Style keys arrive through onUpdate and
 * input attributes such as value, focus and type through onUpdateAttrs, each applied to the view
 * held in mView. When the rocket's context is an Activity, the constructor also watches global
 * layouts of the window's decor view and compares visible frame heights to detect the soft
 * keyboard opening or closing; a detected close clears the field's focus. onDestroy removes that
 * listener, so it must run once the view is done.
 */
package com.alipay.iot.iotiny.cl.component.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.iot.iotiny.cl.CLBaseRocket;
import com.alipay.iot.iotiny.cl.CLog;
import com.alipay.iot.iotiny.cl.component.CLBasePlatformView;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "api", Product = "容器", Level = "container", BundleName = "iot-framework-tiny")
public class CInputPlatformView extends CLBasePlatformView<View> implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "CInputPlatformView";

    /**
     * Decor view of the host Activity window, or null when the rocket's context is not an
     * Activity; onGlobalLayout and onDestroy do nothing with a null value.
     */
    private final View rootView;

    /**
     * Visible frame height at the last detected keyboard change, in pixels; 0 means no sample yet,
     * so the first layout only records a baseline.
     */
    int lastRootViewHeight;

    public CInputPlatformView(@NonNull CLBaseRocket rocket, int i, @NonNull String s, @Nullable JSONObject cAttr) {
        super(rocket, i, s, cAttr);
        Context context = rocket.getContext();
        if (context instanceof Activity) {
            rootView = ((Activity) context).getWindow().getDecorView();
            // The listener stays attached until onDestroy removes it.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        } else {
            rootView = null;
        }
    }

    @NonNull
    @Override
    public View getView(Context c) {
        // Starts single line with the Done action; attributes applied later through setMultiLine
        // or setType may change both.
        CLEditText editText = new CLEditText(c);
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setBackgroundColor(Color.WHITE);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                sendFocusChange(hasFocus);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including text set by setValue, and always sends the full
                // current text.
                sendInput(s.toString());
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //需要执行行的事件
                    sendComplete();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after onComplete is sent.
                return false;
            }
        });
        return editText;
    }

    private void sendInput(String s) {
        // The payload is the whole text, e.g. typing "ab" sends onInput with {"value":"ab"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", s);
            fireEvent("onInput", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendComplete() {
        if (mRocket == null) {
            CLog.e(TAG, "[CInputPlatformView#sendInput] failed. rocket is null");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        fireEvent("onComplete", jsonObject);
    }

    private void sendFocusChange(boolean res) {
        if (mRocket == null) {
            CLog.e(TAG, "[CInputPlatformView#sendInput] failed. rocket is null");
            return;
        }
        // Gaining focus sends onFocus; losing it sends onBurl and then onBlur, each with its own
        // empty object.
        if (res) {
            JSONObject jsonObject = new JSONObject();
            fireEvent("onFocus", jsonObject);
        } else {
            JSONObject jsonObject = new JSONObject();
            fireEvent("onBurl", jsonObject);
            jsonObject = new JSONObject();
            fireEvent("onBlur", jsonObject);
        }
    }

    @Override
    public void onUpdate(JSONObject params) {
        if (params == null) {
            CLog.e(TAG, "[CInputPlatformView#onUpdate] failed. params cannot be null");
            return;
        }
        if (mView == null) {
            CLog.e(TAG, "[CInputPlatformView#onUpdate] failed. mView cannot be null");
            return;
        }
        // Every key present is applied, in this order. Parse failures, such
        // as a bad color, are swallowed.
        try {
            // One try covers all five setters, so an exception stops the rest: with
            // backgroundColor "oops" and color "#000000", parseColor throws in setBackground and
            // the text color is never set.
            if (params.has("backgroundColor")) {
                setBackground(params, mView);
            }
            if (params.has("color")) {
                setColor(params, mView);
            }
            if (params.has("fontSize")) {
                setFontSize(params, mView);
            }
            if (params.has("textAlign")) {
                setTextAlign(params, mView);
            }
            if (params.has("placeholderColor")) {
                setPlaceholderColor(params, mView);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected int onUpdateAttrs(@NonNull JSONObject cAttrsObj) {
        // Input-specific attributes are applied before the base class handles the rest, and the
        // base result is returned unchanged.
        handleInputAttr(cAttrsObj);
        return super.onUpdateAttrs(cAttrsObj);
    }

    private void setPlaceholderColor(JSONObject params, View mView) {
        // An empty value keeps the current hint color; an invalid string makes Color.parseColor
        // throw, which ends onUpdate's remaining setters.
        String placeholderColor = params.optString("placeholderColor", "");
        EditText editText = (EditText) mView;
        if (!TextUtils.isEmpty(placeholderColor)) {
            editText.setHintTextColor(Color.parseColor(placeholderColor));
        }
    }

    private void handleInputAttr(JSONObject cAttrsObj) {
        if (cAttrsObj == null) {
            CLog.e(TAG, "[CInputPlatformView#handleInputAttr] failed. params cannot be null");
            return;
        }
        if (mView == null) {
            CLog.e(TAG, "[CInputPlatformView#handleInputAttr] failed. mView cannot be null");
            return;
        }

        // The local copy of the checked field is what each setter receives.
        View mView = this.mView;
        if (cAttrsObj.has("value")) {
            setValue(cAttrsObj, mView);
        }
        if (cAttrsObj.has("placeHolder")) {
            setPlaceHolder(cAttrsObj, mView);
        }
        // setFocus posts its work, so it runs after focusable and every later attribute in this
        // call have been applied.
        if (cAttrsObj.has("focus")) {
            setFocus(cAttrsObj, mView);
        }
        if (cAttrsObj.has("focusable")) {
            setFocusable(cAttrsObj, mView);
        }
        // multiLine wins over type: when both keys are present, type is ignored, even if multiLine
        // is false.
        if (cAttrsObj.has("multiLine")) {
            setMultiLine(cAttrsObj, mView);
        } else if (cAttrsObj.has("type")) {
            setType(cAttrsObj, mView);
        }

        if (cAttrsObj.has("maxLength")) {
            setMaxLength(cAttrsObj, mView);
        }
    }

    /**
     * A missing or non-boolean value counts as false. false blocks touch focus and touch events,
     * clears focus at once and hides the keyboard on a later message-loop pass; true re-enables
     * both but does not request focus.
     */
    private void setFocusable(JSONObject cAttrsObj, View mView) {
        boolean isFocusable = cAttrsObj.optBoolean("focusable", false);
        CLEditText editText = (CLEditText) mView;
        editText.setFocusableInTouchMode(isFocusable);
        editText.setTouchable(isFocusable);
        if (!isFocusable) {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            });
            editText.clearFocus();
        }


    }

    private void setFontSize(JSONObject cAttrsObj, View mView) {
        // Size is in raw pixels, not scaled units: 24 gives a 24 px font; a non-numeric value
        // falls back to 12.
        int fontSize = cAttrsObj.optInt("fontSize", 12);
        ((EditText) mView).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    private void setColor(JSONObject cAttrsObj, View mView) {
        String color = cAttrsObj.optString("color", "");
        EditText editText = (EditText) mView;
        if (!TextUtils.isEmpty(color)) {
            editText.setTextColor(Color.parseColor(color));
        }
    }

    private void setTextAlign(JSONObject cAttrsObj, View mView) {
        String textAlign = cAttrsObj.optString("textAlign", "");
        EditText editText = (EditText) mView;
        if (!TextUtils.isEmpty(textAlign)) {
            // Values other than these five leave the gravity as it was.
            switch (textAlign) {
                case "left":
                    editText.setGravity(Gravity.LEFT);
                    break;
                case "left-center":
                    editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;
                case "right":
                    editText.setGravity(Gravity.RIGHT);
                    break;
                case "right-center":
                    editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    break;
                case "center":
                    editText.setGravity(Gravity.CENTER);
                    break;
            }
        }
    }

    private void setMaxLength(JSONObject cAttrsObj, View mView) {
        // A non-numeric value falls back to 140; the new filter array replaces any filters set
        // earlier.
        int maxLength = cAttrsObj.optInt("maxLength", 140);
        ((EditText) mView).setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    private void setMultiLine(JSONObject cAttrsObj, View mView) {
        boolean isMultiLine = cAttrsObj.optBoolean("multiLine", false);
        EditText editText = (EditText) mView;
        // true sets a multi-line text type with the Done action, then sets the raw input type to
        // plain text; false makes the field single line.
        if (isMultiLine) {
            editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            editText.setSingleLine(true);
        }
        editText.setSelection(editText.getText().length());
    }

    private void setPlaceHolder(JSONObject cAttrsObj, View mView) {
        String placeHolder = cAttrsObj.optString("placeHolder", "");
        ((EditText) mView).setHint(placeHolder);
    }

    private void setType(JSONObject cAttrsObj, View mView) {
        String type = cAttrsObj.optString("type", "text");
        // An empty value counts as text; any other string, such as "email", leaves the input type
        // unchanged.
        EditText editText = (EditText) mView;
        //处理类型
        if (TextUtils.isEmpty(type) || type.equals("text")) {
            //text
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (type.equals("password")) {
            //密码输入框
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else if (type.equals("number")) {
            //纯数字字符
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editText.setSelection(editText.getText().length());
    }

    private void setValue(JSONObject cAttrsObj, View mView) {
        final EditText editText = (EditText) mView;
        // setText triggers afterTextChanged, so setting value also sends onInput with the new
        // text.
        editText.setText(cAttrsObj.optString("value", ""));
        // The cursor is placed at the end on a later message-loop pass rather than inside this
        // call.
        mView.post(new Runnable() {
            @Override
            public void run() {
                editText.setSelection(editText.getText().length());
            }
        });
    }


    private void setFocus(JSONObject cAttrsObj, View mView) {
        final boolean isFocus = cAttrsObj.optBoolean("focus", false);
        final EditText editText = (EditText) mView;
        mView.post(new Runnable() {
            @Override
            public void run() {
                // mView here is the parameter, the same field. Focus is requested only if the view
                // can take focus; otherwise, including focus false, the parent is made focusable
                // in touch mode before clearing, giving the cleared focus a place other than this
                // field, and the keyboard is hidden.
                if (isFocus && mView.hasFocusable()) {
                /*
                 *将InputMethodManager实例赋值给imm变量
                 *@Context中的方法，获取InputMethodManager实例
                 */
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    View w = (View) editText.getParent();
                    if (w != null) {
                        w.setFocusableInTouchMode(true);
                    }
                    editText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        });

    }

    private void setBackground(JSONObject params, View mView) {
        String backgroundColor = params.optString("backgroundColor", "");
        if (!TextUtils.isEmpty(backgroundColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; "#FF0000" gives
            // red, and an invalid string throws.
            int bColor = Color.parseColor(backgroundColor);
            mView.setBackgroundColor(bColor);
        }
    }

    @Override
    public void onDestroy() {
        // Without this removal the decor view would keep calling onGlobalLayout on this instance.
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }


    public void keyBoardShow() {
    }

    /**
     * Runs on a detected keyboard close; it only clears focus, with the parent made focusable in
     * touch mode first, and does not hide the keyboard itself.
     */
    public void keyBoardHide() {
        if (mView == null) {
            CLog.e(TAG, "[CInputPlatformView#onUpdate] failed. mView cannot be null");
            return;
        }
        EditText editText = (EditText) mView;
        View w = (View) editText.getParent();
        if (w != null) {
            w.setFocusableInTouchMode(true);
        }
        editText.clearFocus();
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null) {
            return;
        }
        // Worked example: a first layout at 1920 sets the baseline; a drop to 1100 gives
        // 1920-1100=820 > 200, so keyBoardShow runs and the baseline becomes 1100; a return to
        // 1920 gives -820 < -200, so keyBoardHide runs. Changes within 200 px either way leave the
        // baseline unchanged.
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = r.height();
        if (lastRootViewHeight == 0) {
            lastRootViewHeight = screenHeight;
        } else if (lastRootViewHeight - screenHeight > 200) {
            //当屏幕高度见从大到小，变化超过200，则为键盘弹起
            keyBoardShow();
            lastRootViewHeight = screenHeight;
        } else if (lastRootViewHeight - screenHeight < -200) {
            //当屏幕高度见从小到大，变化超过200，则为键盘隐藏
            keyBoardHide();
            lastRootViewHeight = screenHeight;
        }
    }
}
