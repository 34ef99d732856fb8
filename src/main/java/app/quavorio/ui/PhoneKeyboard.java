/*
 * Drives an on-screen numeric keypad that collects either four digits or an eleven-digit phone
 * number, then reports the finished string through a ResultCallback2. setPhoneNumType picks the
 * mode, resets the buffer and shows the matching input layout. Key clicks then flow through
 * onClick into inputNumber, which appends to phoneNumber, mirrors the key into the visible field
 * and calls handleOkClick once the mode's length is reached. In eleven-digit mode an incomplete
 * entry schedules a delayed error hint on the Handler; handleMessage shows it and removeInputError
 * cancels it. onDetach drops the callback, hides and clears the layout, and schedules
 * clearAnimTask to stop animations that playAnimation started.
 */
package app.quavorio.ui;

import app.facescan.ui.BizLocalConfig;
import app.text.LogHelper2;
import app.quavorio.util.VoiceUtils2;
import app.quavorio.widget.PasswordMaskTransformation;
import app.quavorio.util.ScreenScale;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.scanfaceui.widget.RoundButton;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

import java.lang.reflect.Method;

/**
 * One instance is the click, long-click, touch, focus and Handler callback for all of its views.
 * phoneNumType selects the active layout: 2 uses layout4 with digit1..digit4, 4 uses newLayout4
 * with newDigit1..newDigit4, and any other value uses layout11 with phoneInput.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PhoneKeyboard extends Object implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener, Handler.Callback, View.OnFocusChangeListener {
   private static final String TAG = "Keyboard";
   /**
    * Shared by all instances and reassigned from BaseWorkspace in each constructor, so fields and
    * buttons get whatever font that workspace holds at construction time.
    */
   public static Typeface sTypeface = BaseWorkspace.typeface;
   /**
    * Read on every key press and set only by setPhoneNumType, so that call must come before input
    * arrives or the default 0 takes the eleven-digit path.
    */
   public int phoneNumType;

   /**
    * When set, error and default hints go to the host's hint view instead of errorText; nothing in
    * this class assigns it.
    */
   public InputHost host;
   public final android.content.Context context;
   public android.os.Handler handler;
   /**
    * Receives the finished number from handleOkClick; onDetach nulls it, so input after detaching
    * is logged as not ok instead of being reported.
    */
   public ResultCallback2 callback;
   public android.widget.EditText newDigit1;
   public android.widget.EditText newDigit2;
   public android.widget.EditText newDigit3;
   public android.widget.EditText newDigit4;
   /**
    * Focus target after the fourth digit in mode 4, so the last digit field loses focus and
    * onFocusChange shrinks it back.
    */
   public android.view.View newFocusView;
   /**
    * Null when the root view has no new_widget_input_4; mode 4 then cannot be used, because those
    * branches dereference it directly.
    */
   public android.view.View newLayout4;
   public android.view.View layout4;
   public android.view.View layout11;
   public android.widget.ImageView hintIcon;
   public android.widget.EditText phoneInput;
   public android.widget.EditText digit1;
   public android.widget.EditText digit2;
   public android.widget.EditText digit3;
   public android.widget.EditText digit4;
   public android.view.View focusView;
   public android.widget.TextView hintText;
   /**
    * Fallback error display, used only while host is null.
    */
   public android.widget.TextView errorText;
   public android.view.View deleteButton;
   public android.view.View keyboardView;
   /**
    * Incremented on each setPhoneNumType call.
    */
   public int setCount;
   /**
    * Posted by onDetach 250 ms later, which matches the duration playAnimation gives its
    * AnimationSet.
    */
   public final java.lang.Runnable clearAnimTask;
   /**
    * Attached to phoneInput by setPhoneNumType in eleven-digit mode and removed by onDetach when
    * the mode is 3.
    */
   public android.text.TextWatcher inputWatcher;
   /**
    * Digits of the current entry. Its length decides which field is filled, when handleOkClick
    * fires and which field a delete clears. setPhoneNumType, onLongClick and onDetach reset it.
    */
   public StringBuilder phoneNumber;

    public QuavoRioProviderService quavoRioService;
    /**
     * Gets every key passed to inputNumber, including keys dropped because the number is already
     * full.
     */
    public StringBuffer inputBuffer = new StringBuffer();

   /**
    * In modes 2 and 4 the current length picks the field. At length 0 the key goes into the first
    * digit and focus moves to the second; at length 3 it goes into the fourth and focus moves to
    * the spare focus view. Keys beyond the mode's limit are only logged. Reaching 4 or 11
    * characters submits through handleOkClick at once, with no confirm key.
    */
   public void inputNumber(String inputChar){
        LogHelper2.logString("inputNumber inputChar=", inputChar, "Keyboard");
        this.inputBuffer.append(inputChar);
        int length = this.phoneNumber.length();
        int type = this.phoneNumType;
        if(0x2 == type) {
            if(length < 4) {
                if(length != 0) {
                    if(length != 1) {
                        if(length != 2) {
                            if(length != 3) {
                                throw new RuntimeException(LogHelper2.newStringBuilder("showPhoneNumber4(): phoneNumber=").append(this.phoneNumber).toString());
                            }

                            this.digit4.setText(((CharSequence) inputChar));
                            this.focusView.requestFocus();
                        }
                        else {
                            this.digit3.setText(((CharSequence) inputChar));
                            this.digit4.requestFocus();
                        }
                    }
                    else {
                        this.digit2.setText(((CharSequence) inputChar));
                        this.digit3.requestFocus();
                    }
                }
                else {
                    this.digit1.setText(((CharSequence) inputChar));
                    this.digit2.requestFocus();
                }

                // Appended after the field is updated, so the length checked above is the index of
                // the field just filled; the third key arrives with length 2 and lands in digit3.
                this.phoneNumber.append(inputChar);
                if(this.phoneNumber.length() == 4) {
                    this.handleOkClick();
                }
            }
            else {
                // A fifth key in four-digit mode is logged and dropped; delete still works.
                com.alipay.iot.middleware.network.api.logging.BioLog.w("inputNumber ignore input: " + inputChar);
            }
        }
        else if(0x4 == type) {
            if(length < 4) {
                if(length != 0) {
                    if(length != 1) {
                        if(length != 2) {
                            if(length != 3) {
                                throw new RuntimeException(LogHelper2.newStringBuilder("showPhoneNumber4(): phoneNumber=").append(this.phoneNumber).toString());
                            }

                            this.newDigit4.setText(((CharSequence) inputChar));
                            this.newFocusView.requestFocus();
                        }
                        else {
                            this.newDigit3.setText(((CharSequence) inputChar));
                            this.newDigit4.requestFocus();
                        }
                    }
                    else {
                        this.newDigit2.setText(((CharSequence) inputChar));
                        this.newDigit3.requestFocus();
                    }
                }
                else {
                    this.newDigit1.setText(((CharSequence) inputChar));
                    this.newDigit2.requestFocus();
                }

                this.phoneNumber.append(inputChar);
                if(this.phoneNumber.length() == 4) {
                    this.handleOkClick();
                }
            }
            else {
                com.alipay.iot.middleware.network.api.logging.BioLog.w("inputNumber ignore input: " + inputChar);
            }
        }
        else if(length < 0xb) {
            this.removeInputError();
            this.phoneNumber.append(inputChar);
            // The whole field is rewritten in grouped form; inputWatcher then moves the caret to
            // the end.
            this.phoneInput.setText(this.formatPhone(this.phoneNumber.toString()));
            if(this.phoneNumber.length() == 0xb) {
                this.handleOkClick();
            }
            else {
                this.delayShowInputError(this.context.getString(R.string.input_11_error));
            }
        }
        else {
            com.alipay.iot.middleware.network.api.logging.BioLog.w("inputNumber ignore input: " + inputChar);
        }

        // The delete key starts hidden and appears once anything has been typed; the reset paths
        // hide it again.
        if(this.phoneNumber.length() > 0) {
            this.deleteButton.setVisibility(View.VISIBLE);
        }

        // Checked after appending, so this is logged once per entry, on the first digit.
        if(this.phoneNumber.length() == 1) {
            AlipayLoggerFactory.getSequenceLogger().add("clickKeyboard").submit();
        }
    }
    /**
     * Looks up all child views from the given root, wires this object as their listener and
     * applies the shared typeface. The root must contain the four-digit, eleven-digit and keyboard
     * views; the alternate four-digit group is optional.
     */
    public PhoneKeyboard(android.view.View view) {
        super();
        this.phoneNumber = new StringBuilder();

        this.setCount = 0;
        this.clearAnimTask = new java.lang.Runnable() {
           @Override public void run() {
              // An exception from one view skips the views after it, but it is logged rather than
              // thrown out of the Handler.
              try {
                 layout4.clearAnimation();
                 PhoneKeyboard.this.newLayout4.clearAnimation();
                 layout11.clearAnimation();
                 keyboardView.clearAnimation();
              } catch(java.lang.Exception e) {
                 com.alipay.iot.middleware.network.api.logging.BioLog.w("Keyboard", "clear anim cause exception : ", ((java.lang.Throwable) e));
              }

              com.alipay.iot.middleware.network.api.logging.BioLog.i("Keyboard", " clear animations end ..");
           }
        };
        this.inputWatcher = new android.text.TextWatcher() {
           @Override public void afterTextChanged(android.text.Editable editable) {
           }

           @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {
           }

           // After setText, count equals the new text length, so the caret goes to the end; '138
           // 1' puts it at 5. The hint icon (visibility 0 means VISIBLE) is hidden on the first
           // change that arrives while it shows.
           @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
              com.alipay.iot.middleware.network.api.logging.BioLog.i("Keyboard", "onTextChanged content=" + text + ",count=" + count);
              phoneInput.setSelection(count);
              phoneInput.requestFocus();
              if(hintIcon != null && hintIcon.getVisibility() == 0) {
                 hintIcon.setVisibility(View.INVISIBLE);
              }
           }
        };

        this.context = view.getContext();
        // Built on the constructing thread's looper with this object as callback. It carries the
        // delayed error message and the clearAnimTask post.
        this.handler = new android.os.Handler(((android.os.Handler.Callback) this));
        // Looked up once here; its isLocalVerify result controls the X key and which hint method
        // setPhoneNumType uses.
        this.quavoRioService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        PhoneKeyboard.sTypeface = BaseWorkspace.typeface;
        this.layout4 = view.findViewById(R.id.widget_input_4);
        this.layout11 = view.findViewById(R.id.widget_input_11);
        this.newLayout4 = view.findViewById(R.id.new_widget_input_4);
        // The alternate four-digit fields are wired only when their group was found in the root.
        if(this.newLayout4 != null) {
            this.newDigit1 = (EditText)view.findViewById(R.id.new_p_1);
            this.newDigit2 = (EditText)view.findViewById(R.id.new_p_2);
            this.newDigit3 = (EditText)view.findViewById(R.id.new_p_3);
            this.newDigit4 = (EditText)view.findViewById(R.id.new_p_4);
            this.newDigit1.setTypeface(PhoneKeyboard.sTypeface);
            this.newDigit2.setTypeface(PhoneKeyboard.sTypeface);
            this.newDigit3.setTypeface(PhoneKeyboard.sTypeface);
            this.newDigit4.setTypeface(PhoneKeyboard.sTypeface);
            this.newFocusView = view.findViewById(R.id.new_focus_v);
            this.newDigit1.setOnFocusChangeListener(((android.view.View.OnFocusChangeListener) this));
            this.newDigit2.setOnFocusChangeListener(((android.view.View.OnFocusChangeListener) this));
            this.newDigit3.setOnFocusChangeListener(((android.view.View.OnFocusChangeListener) this));
            this.newDigit4.setOnFocusChangeListener(((android.view.View.OnFocusChangeListener) this));
            this.newDigit1.setOnTouchListener(((android.view.View.OnTouchListener) this));
            this.newDigit2.setOnTouchListener(((android.view.View.OnTouchListener) this));
            this.newDigit3.setOnTouchListener(((android.view.View.OnTouchListener) this));
            this.newDigit4.setOnTouchListener(((android.view.View.OnTouchListener) this));
        }

        this.phoneInput = (EditText)view.findViewById(R.id.et_phone);
        this.hintIcon = (ImageView)view.findViewById(R.id.keyboard_11_hint);
        this.digit1 = (EditText)view.findViewById(R.id.p_1);
        this.digit2 = (EditText)view.findViewById(R.id.p_2);
        this.digit3 = (EditText)view.findViewById(R.id.p_3);
        this.digit4 = (EditText)view.findViewById(R.id.p_4);
        this.phoneInput.setTypeface(PhoneKeyboard.sTypeface);
        this.digit1.setTypeface(PhoneKeyboard.sTypeface);
        this.digit2.setTypeface(PhoneKeyboard.sTypeface);
        this.digit3.setTypeface(PhoneKeyboard.sTypeface);
        this.digit4.setTypeface(PhoneKeyboard.sTypeface);
        this.focusView = view.findViewById(R.id.focus_v);
        this.hintText = (TextView)view.findViewById(R.id.tv_input_hint);
        this.errorText = (TextView)view.findViewById(R.id.input_error);
        this.keyboardView = view.findViewById(R.id.widget_keyboard);
        // These touch listeners swallow every touch (see onTouch), so the fields change only
        // through the keypad.
        this.phoneInput.setOnTouchListener(((android.view.View.OnTouchListener) this));
        this.digit1.setOnTouchListener(((android.view.View.OnTouchListener) this));
        this.digit2.setOnTouchListener(((android.view.View.OnTouchListener) this));
        this.digit3.setOnTouchListener(((android.view.View.OnTouchListener) this));
        this.digit4.setOnTouchListener(((android.view.View.OnTouchListener) this));
        this.digit1.setOnFocusChangeListener(((android.view.View.OnFocusChangeListener) this));
        this.digit2.setOnFocusChangeListener(((android.view.View.OnFocusChangeListener) this));
        this.digit3.setOnFocusChangeListener(((android.view.View.OnFocusChangeListener) this));
        this.digit4.setOnFocusChangeListener(((android.view.View.OnFocusChangeListener) this));

        // Each key view is cast to RoundButton, so the layout must use that widget for kbtn_0 to
        // kbtn_9.
        AppCompatButton button0 = (RoundButton)this.keyboardView.findViewById(R.id.kbtn_0);
        AppCompatButton button1 = (RoundButton)this.keyboardView.findViewById(R.id.kbtn_1);
        AppCompatButton button2 = (RoundButton)this.keyboardView.findViewById(R.id.kbtn_2);
        AppCompatButton button3 = (RoundButton)this.keyboardView.findViewById(R.id.kbtn_3);
        AppCompatButton button4 = (RoundButton)this.keyboardView.findViewById(R.id.kbtn_4);
        AppCompatButton button5 = (RoundButton)this.keyboardView.findViewById(R.id.kbtn_5);
        AppCompatButton button6 = (RoundButton)this.keyboardView.findViewById(R.id.kbtn_6);
        AppCompatButton button7 = (RoundButton)this.keyboardView.findViewById(R.id.kbtn_7);
        AppCompatButton button8 = (RoundButton)this.keyboardView.findViewById(R.id.kbtn_8);
        AppCompatButton button9 = (RoundButton)this.keyboardView.findViewById(R.id.kbtn_9);
        button0.setOnClickListener(((View.OnClickListener) this));
        button1.setOnClickListener(((View.OnClickListener) this));
        button2.setOnClickListener(((View.OnClickListener) this));
        button3.setOnClickListener(((View.OnClickListener) this));
        button4.setOnClickListener(((View.OnClickListener) this));
        button5.setOnClickListener(((View.OnClickListener) this));
        button6.setOnClickListener(((View.OnClickListener) this));
        button7.setOnClickListener(((View.OnClickListener) this));
        button8.setOnClickListener(((View.OnClickListener) this));
        button9.setOnClickListener(((View.OnClickListener) this));
        button0.setTypeface(PhoneKeyboard.sTypeface);
        button1.setTypeface(PhoneKeyboard.sTypeface);
        button2.setTypeface(PhoneKeyboard.sTypeface);
        button3.setTypeface(PhoneKeyboard.sTypeface);
        button4.setTypeface(PhoneKeyboard.sTypeface);
        button5.setTypeface(PhoneKeyboard.sTypeface);
        button6.setTypeface(PhoneKeyboard.sTypeface);
        button7.setTypeface(PhoneKeyboard.sTypeface);
        button8.setTypeface(PhoneKeyboard.sTypeface);
        button9.setTypeface(PhoneKeyboard.sTypeface);
        android.view.View xButton = this.keyboardView.findViewById(R.id.kbtn_x);
        xButton.setOnClickListener(((View.OnClickListener) this));
        // The X key's type is checked only here, so it gets the typeface only when it is a
        // RoundButton.
        if((xButton instanceof RoundButton)) {
            ((RoundButton)xButton).setTypeface(PhoneKeyboard.sTypeface);
        }

        // X is offered only when the service reports local verification; pressing it enters 'X'
        // through inputNumber.
        xButton.setVisibility((this.quavoRioService.isLocalVerify() ? View.VISIBLE : View.INVISIBLE));
        // With capture/input_private on, every field gets a full mask. The config defaults to off
        // when absent.
        if((Boolean) ((ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class)).getConfig("capture", "input_private", Boolean.FALSE)) {
            this.phoneInput.setTransformationMethod(new PasswordMaskTransformation());
            this.digit1.setTransformationMethod(new PasswordMaskTransformation());
            this.digit2.setTransformationMethod(new PasswordMaskTransformation());
            this.digit3.setTransformationMethod(new PasswordMaskTransformation());
            this.digit4.setTransformationMethod(new PasswordMaskTransformation());
            if(this.newLayout4 != null){
                this.newDigit1.setTransformationMethod(new PasswordMaskTransformation());
                this.newDigit2.setTransformationMethod(new PasswordMaskTransformation());
                this.newDigit3.setTransformationMethod(new PasswordMaskTransformation());
                this.newDigit4.setTransformationMethod(new PasswordMaskTransformation());
            }
        }
        else {
            // Otherwise only phoneInput is masked, with start 4 and end 7. Both positions fall
            // inside the middle group of formatPhone output such as '138 1234 5678'.
            PasswordMaskTransformation mask = new PasswordMaskTransformation();
            mask.start = 0x4;
            mask.end = 0x7;
            this.phoneInput.setTransformationMethod(mask);
        }

        this.deleteButton = this.keyboardView.findViewById(R.id.kbtn_del);
        // Hidden until inputNumber sees a digit. A click deletes one character and a long press
        // clears everything.
        this.deleteButton.setVisibility(View.INVISIBLE);
        this.deleteButton.setOnClickListener(((View.OnClickListener) this));
        this.deleteButton.setOnLongClickListener(((View.OnLongClickListener) this));
    }

    // Keeps the soft keyboard from showing when the field gets focus.
    public static void disableSoftInput(android.widget.EditText editText) {
        if(editText == null) {
            return;
        }

        if("setShowSoftInputOnFocus" == null) {
            editText.setInputType(0);
        }
        else {
            // setShowSoftInputOnFocus is looked up by reflection and called with false. If the
            // lookup or call throws, the input type is set to 0 (TYPE_NULL) instead, which also
            // stops the soft keyboard for that field, and the error is logged.
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                method.setAccessible(true);
                method.invoke(editText, Boolean.FALSE);
            }
            catch(Throwable e) {
                editText.setInputType(0);
                com.alipay.iot.middleware.network.api.logging.BioLog.w(e);
            }
        }
    }

    /**
     * Posts message 1001 (0x3e9) carrying the text, for handleMessage to show after 5000 ms.
     * Pending copies are not removed here, so callers cancel first through removeInputError, as
     * inputNumber and the delete paths do.
     */
    public final void delayShowInputError(String errorMessage) {
        LogHelper2.logString("delayShowInputError errorText=", errorMessage, "Keyboard");
        android.os.Message message = this.handler.obtainMessage(0x3e9);
        message.obj = errorMessage;
        this.handler.sendMessageDelayed(message, 0x1388);
    }

    /**
     * Submits only when the length matches the mode (4 for modes 2 and 4, 11 otherwise) and a
     * callback is set. Every other case, including a missing callback, just logs num_not_ok.
     * phoneNumber is left as is; setPhoneNumType or onDetach resets it.
     */
    public final void handleOkClick() {
        LogHelper2.appendIntAndLog(LogHelper2.newStringBuilder("handleOkBtnClick mPhoneNumType="), this.phoneNumType, "Keyboard");
        int length = this.phoneNumber.length();
        int type = this.phoneNumType;
        if(2 != type && 4 != type) {
            if(11 == length) {
               if(this.callback != null) {
                  this.callback.onResult(this.phoneNumber.toString());
                  return;
               }
            }

            AlipayLoggerFactory.getSequenceLogger().add("num_not_ok").submit();
            return;
        }

        if(4 == length) {
            if(this.callback != null) {
               this.callback.onResult(this.phoneNumber.toString());
               return;
            }
        }

        AlipayLoggerFactory.getSequenceLogger().add("num_not_ok").submit();
    }

    /**
     * Maps each keypad id to its character; ids other than the keys and kbtn_del are ignored.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.kbtn_0) {
            this.inputNumber("0");
        }
        else if(id == R.id.kbtn_1) {
            this.inputNumber("1");
        }
        else if(id == R.id.kbtn_2) {
            this.inputNumber("2");
        }
        else if(id == R.id.kbtn_3) {
            this.inputNumber("3");
        }
        else if(id == R.id.kbtn_4) {
            this.inputNumber("4");
        }
        else if(id == R.id.kbtn_5) {
            this.inputNumber("5");
        }
        else if(id == R.id.kbtn_6) {
            this.inputNumber("6");
        }
        else if(id == R.id.kbtn_7) {
            this.inputNumber("7");
        }
        else if(id == R.id.kbtn_8) {
            this.inputNumber("8");
        }
        else if(id == R.id.kbtn_9) {
            this.inputNumber("9");
        }
        else if(id == R.id.kbtn_x) {
            this.inputNumber("X");
        }
        else {
            if(id != R.id.kbtn_del) {
                return;
            }

            ((SequenceLogger) LogHelper2.startSequenceLog("FullNumberbackdel", "type", "del")).submit();
            // Delete removes the last character. length is read before the removal, so it names
            // the field that held that character: with three digits typed, length 3 clears digit3
            // and moves focus back to it.
            BioLog.i("Keyboard", "deleteNumber mInputPhoneNumber=" + this.phoneNumber);
            int length = this.phoneNumber.length();
            // An empty number is only logged, so extra deletes do nothing.
            if(length <= 0) {
                BioLog.w("ignore delete: length==0");
                return;
            }

            this.phoneNumber.deleteCharAt(length - 1);
            int type = this.phoneNumType;
            if(0x2 == type) {
                if(length != 1) {
                    if(length != 2) {
                        if(length != 3) {
                            if(length != 4) {
                                throw new RuntimeException(LogHelper2.newStringBuilder("handleNumberDelete4(): phoneNumber=").append(this.phoneNumber).toString());
                            }

                            this.digit4.setText("");
                            this.digit4.requestFocus();
                        }
                        else {
                            this.digit3.setText("");
                            this.digit3.requestFocus();
                        }
                    }
                    else {
                        this.digit2.setText("");
                        this.digit2.requestFocus();
                    }
                }
                else {
                    this.digit1.setText("");
                    this.digit1.requestFocus();
                }

            }
            else if(0x4 == type) {
                if(length != 1) {
                    if(length != 2) {
                        if(length != 3) {
                            if(length != 4) {
                                throw new RuntimeException(LogHelper2.newStringBuilder("handleNumberDelete4(): phoneNumber=").append(this.phoneNumber).toString());
                            }

                            this.newDigit4.setText("");
                            this.newDigit4.requestFocus();
                        }
                        else {
                            this.newDigit3.setText("");
                            this.newDigit3.requestFocus();
                        }
                    }
                    else {
                        this.newDigit2.setText("");
                        this.newDigit2.requestFocus();
                    }
                }
                else {
                    this.newDigit1.setText("");
                    this.newDigit1.requestFocus();
                }
            }
            else {
                this.phoneInput.setText(this.formatPhone(this.phoneNumber.toString()));
                this.removeInputError();
                this.delayShowInputError(this.context.getString(R.string.input_11_error));
            }
        }
    }

    /**
     * Keeps phoneNumType but hides its layout, empties phoneNumber and hides the delete key. The
     * callback is nulled first, so a late key press cannot report a result.
     */
    public void onDetach() {
        LogHelper2.appendIntAndLog(LogHelper2.newStringBuilder("onDetach mPhoneNumType="), this.phoneNumType, "Keyboard");

        this.callback = null;
        // Runs while phoneNumType still holds the current mode, so a pending eleven-digit error is
        // cancelled.
        this.removeInputError();
        int num = this.phoneNumType;
        if(2 == num) {
            this.layout4.setVisibility(View.INVISIBLE);
            // The fields are emptied in a runnable posted to the view, so the clearing happens on
            // a later pass of the message queue, after the hide.
            this.layout4.post(new Runnable() {
                @Override public void run() {
                    PhoneKeyboard.this.digit1.setText("");
                    PhoneKeyboard.this.digit2.setText("");
                    PhoneKeyboard.this.digit3.setText("");
                    PhoneKeyboard.this.digit4.setText("");
                }
            });

        }
        else if(4 == num) {
            this.newLayout4.setVisibility(View.INVISIBLE);
            this.newLayout4.post(new Runnable() {
                @Override public void run() {
                    PhoneKeyboard.this.newDigit1.setText("");
                    PhoneKeyboard.this.newDigit2.setText("");
                    PhoneKeyboard.this.newDigit3.setText("");
                    PhoneKeyboard.this.newDigit4.setText("");
                }
            });
        }
        else if(3 == num) {
            this.layout11.setVisibility(View.INVISIBLE);
            this.layout11.post(new Runnable() {
                @Override public void run() {
                    PhoneKeyboard.this.phoneInput.setText("");
                    PhoneKeyboard.this.phoneInput.removeTextChangedListener(PhoneKeyboard.this.inputWatcher);
                }
            });
        }

        this.phoneNumber.delete(0, this.phoneNumber.length());
        this.deleteButton.setVisibility(View.INVISIBLE);
        com.alipay.iot.middleware.network.api.logging.BioLog.w("Keyboard", " clear animations start ..");
        // An earlier pending clear is dropped first so only one runs, 250 ms later, once a 250 ms
        // playAnimation has finished.
        this.handler.removeCallbacks(this.clearAnimTask);
        this.handler.postDelayed(this.clearAnimTask, 250);
    }

    // Groups the digits as 3-4-4, separated by spaces.
    public final String formatPhone(String number) {
        // Null or empty input is returned unchanged.
        if(TextUtils.isEmpty(number)) {
            return number;
        }

        int length = number.length();
        if(length <= 3) {
            return number;
        }

        // Up to seven characters gives two groups, e.g. '13812' becomes '138 12'. Longer input
        // gets three, e.g. '13812345678' becomes '138 1234 5678', and the last group takes
        // everything from index 7 on.
        if(length <= 7) {
            return number.substring(0, 3) + " " + number.substring(3);
        }

        return number.substring(0, 3) + " " + number.substring(3, 7) + " " + number.substring(7);
    }

    /**
     * Clears the whole entry and returns true, which consumes the long press so the delete key's
     * click does not also fire. Four-digit modes return focus to the first field; eleven-digit
     * mode restarts the error timer. The delete key stays visible.
     */
    @Override public boolean onLongClick(View v) {
        com.alipay.iot.middleware.network.api.logging.BioLog.i("Keyboard", "onLongClick");
        AlipayLoggerFactory.getSequenceLogger().add("FullNumberbackdel")
                .param("type", "l_del").submit();
        com.alipay.iot.middleware.network.api.logging.BioLog.i("Keyboard", "clearNumbers mInputPhoneNumber=" + this.phoneNumber);
        this.phoneNumber.delete(0, this.phoneNumber.length());
        int type = this.phoneNumType;
        if(2 == type) {
            this.digit1.setText("");
            this.digit1.requestFocus();
            this.digit2.setText("");
            this.digit3.setText("");
            this.digit4.setText("");
        }
        else if(4 == type) {
            this.newDigit1.setText("");
            this.newDigit1.requestFocus();
            this.newDigit2.setText("");
            this.newDigit3.setText("");
            this.newDigit4.setText("");
        }
        else {
            this.phoneInput.setText("");
            this.removeInputError();
            this.delayShowInputError(this.context.getString(R.string.input_11_error));
        }

        return true;
    }

    /**
     * Consumes every touch on the input fields, so touches never reach the EditText to place a
     * cursor, select text or raise the soft keyboard.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Enlarges the focused field to 110% and restores it when focus leaves. inputNumber and the
     * delete path move focus, so the enlarged field marks where the next key goes.
     */
    @Override public void onFocusChange(android.view.View v, boolean hasFocus) {
        if(hasFocus) {
            v.setScaleX(1.1f);
            v.setScaleY(1.1f);
        } else {
            v.setScaleX(1.0f);
            v.setScaleY(1.0f);
        }
    }

    /**
     * Acts only in eleven-digit mode, the only mode that schedules the error. It cancels pending
     * message 1001, then either restores the default hint in dark grey on the host or, without a
     * host, hides and empties errorText.
     */
    public final void removeInputError() {
        int type = this.phoneNumType;
        if(type != 2 && type != 4) {
            com.alipay.iot.middleware.network.api.logging.BioLog.i("Keyboard", "removeInputErrorTask");
            this.handler.removeMessages(0x3e9);
            if(this.host != null) {
               this.host.getInputHintView().setText(this.host.getDefaultInputHint());
               this.host.getInputHintView().setTextColor(Color.parseColor("#333333"));
            }
            else if(this.errorText != null) {
                this.errorText.setVisibility(View.GONE);
               this.errorText.setText("");
            }
        }
    }
    /**
     * Message 1001 shows its String payload in red on the host hint view, or in errorText; a
     * non-String payload only records the behavior. Returning false lets the Handler's own
     * handleMessage run too, and the plain Handler built here does nothing there.
     */
    @Override public boolean handleMessage(Message msg) {
        int what = msg.what;
        BioLog.i("Keyboard", "handleMessage what=" + what + ",obj=" + msg.obj);
        if(what == 1001) {
            Object obj = msg.obj;
            if((obj instanceof String)) {
                String content = ((String)obj);
                if(this.host != null) {
                    this.host.getInputHintView().setText(content);
                    this.host.getInputHintView().setTextColor(Color.parseColor("#FF0000"));
                }
                else if(this.errorText != null) {
                    this.errorText.setText(content);
                    this.errorText.setVisibility(View.VISIBLE);
                }
            }

            AlipayLoggerFactory.getBehaviorLogger().addBehavior("vd_input_hint");
        }

        return false;
    }

    /**
     * Starts a new entry: stores the mode and callback, empties phoneNumber, cancels any pending
     * error, shows only the mode's layout, sets its hint and plays a voice prompt. Mode 4 needs a
     * root that contained the alternate four-digit group.
     */
    public void setPhoneNumType(int numType, String sceneText, String autoPhoneNumber, int factorType, String factorText, boolean hideSceneText, ResultCallback2 callback) {
        int shouldPlay = 1;
        ++this.setCount;
        BioLog.i("Keyboard", "setPhoneNumType: phoneNumType=" + numType + ", sceneText=" + sceneText + ", autoPhoneNumber=" + autoPhoneNumber + ",factorType=" + factorType);
        this.phoneNumber.delete(0, this.phoneNumber.length());
        this.deleteButton.setVisibility(View.INVISIBLE);
        this.phoneNumType = numType;
        this.callback = callback;
        String mode = BizLocalConfig.instance.getUiMode();
        if(!"thunder".equals(mode)) {
            this.quavoRioService.isLocalVerify();
        }

        // Cleared directly instead of through removeInputError, because phoneNumType already holds
        // the new mode and that method does nothing for four-digit modes, even if the previous
        // mode was eleven-digit.
        this.handler.removeMessages(1001);
        TextView error = this.errorText;
        if(error != null) {
            error.setVisibility(View.GONE);
            this.errorText.setText("");
        }

        int type = this.phoneNumType;
        if(2 == type) {
            BioLog.i("Keyboard", "nativeRenderInput4Layout");
            this.layout4.setVisibility(View.VISIBLE);
            this.layout11.setVisibility(View.INVISIBLE);
            if(this.newLayout4 != null) {
                this.newLayout4.setVisibility(View.INVISIBLE);
            }
            // Each field has soft input turned off and is emptied; focus on digit1 marks where the
            // first key lands.
            PhoneKeyboard.disableSoftInput(this.digit1);
            this.digit1.setText("");
            PhoneKeyboard.disableSoftInput(this.digit2);
            this.digit2.setText("");
            PhoneKeyboard.disableSoftInput(this.digit3);
            this.digit3.setText("");
            PhoneKeyboard.disableSoftInput(this.digit4);
            this.digit4.setText("");
            this.digit1.requestFocus();
            // Under local verification showHintByFactor picks the hint by factor type; otherwise
            // showHint4 builds it from the factor text and scene.
            if(this.quavoRioService.isLocalVerify()) {
                this.showHintByFactor(factorType, sceneText);
            }
            else {
                this.showHint4(factorType, factorText, hideSceneText, sceneText);
            }
        }
        else if(4 == type) {
            BioLog.i("Keyboard", "nativeRenderNewInput4Layout");
            this.newLayout4.setVisibility(View.VISIBLE);
            this.layout11.setVisibility(View.INVISIBLE);
            this.layout4.setVisibility(View.INVISIBLE);
            PhoneKeyboard.disableSoftInput(this.newDigit1);
            this.newDigit1.setText("");
            PhoneKeyboard.disableSoftInput(this.newDigit2);
            this.newDigit2.setText("");
            PhoneKeyboard.disableSoftInput(this.newDigit3);
            this.newDigit3.setText("");
            PhoneKeyboard.disableSoftInput(this.newDigit4);
            this.newDigit4.setText("");
            this.newDigit1.requestFocus();

            if(this.quavoRioService.isLocalVerify()) {
                this.showHintByFactor(factorType, sceneText);
            }
            else {
                this.showHint4(factorType, factorText, hideSceneText, sceneText);
            }
        }
        else {
            // Eleven-digit mode: both four-digit groups are hidden and layout11 with its hint icon
            // is shown.
            this.layout4.setVisibility(View.INVISIBLE);
            if(this.newLayout4 != null) {
                this.newLayout4.setVisibility(View.INVISIBLE);
            }

            if(this.hintIcon != null) {
                this.hintIcon.setVisibility(View.VISIBLE);
            }

            if(this.newLayout4 != null) {
                this.newLayout4.setVisibility(View.INVISIBLE);
            }

            this.layout11.setVisibility(View.VISIBLE);
            // hideSceneText selects a fixed hint; otherwise the scene text is formatted into
            // input_hint_phone.
            if(hideSceneText) {
                this.hintText.setText(this.context.getString(R.string.input_hint_phone_s));
            }
            else {
                this.hintText.setText(this.context.getString(R.string.input_hint_phone, new Object[]{sceneText}));
            }
            // The placeholder size is scaled through ScreenScale from 21 in landscape and 32 in
            // portrait.
            if(DeviceUtils.isSceenLandscape(this.context)) {      // 横屏
                ScreenScale.setHintWithSize(this.phoneInput, this.context.getString(R.string.input_et_hint), ScreenScale.scaleToScreen(this.context, 21, true));
            }
            else {
                ScreenScale.setHintWithSize(this.phoneInput, this.context.getString(R.string.input_et_hint), ScreenScale.scaleToScreen(this.context, 32, false));
            }

            // On the NBox2 model the field gets left and right padding of 12% of the width each.
            // If the layout params are not percent-based, the cast fails and the exception is
            // printed and ignored.
            if(android.os.Build.MODEL.equals("NBox2")) {   // 左右内边距各为宽度的 0.12
                try {
                    PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams)this.phoneInput.getLayoutParams();
                    PercentLayoutInfo percentInfo = layoutParams.getPercentLayoutInfo();
                    percentInfo.paddingLeftPercent = new PercentLayoutInfo.PercentVal(0.12f, PercentLayoutInfo.BASEMODE.BASE_WIDTH);
                    percentInfo.paddingRightPercent = new PercentLayoutInfo.PercentVal(0.12f, PercentLayoutInfo.BASEMODE.BASE_WIDTH);
                    this.phoneInput.setLayoutParams(layoutParams);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }

            // Emptied before the watcher is added, so this reset is not seen by a watcher attached
            // in this call.
            this.phoneInput.setText("");
            this.phoneInput.setSelection(0);
            this.phoneInput.requestFocus();
            this.phoneInput.addTextChangedListener(this.inputWatcher);

        }

        // Four-digit modes play a prompt only when factorType is 1:
        // capture/keyboard4PagePhoneSound, or input_last_4 when that is empty. Eleven-digit mode
        // always plays keyboard11PagePhoneSound, or input_phone_number when that is empty.
        int type2 = this.phoneNumType;
        if(2 == type2 || 4 == type2) {
            if(factorType != 1) {
                shouldPlay = 0;
            }

            if(shouldPlay != 0) {
                String sound = (String) BizConfig.getInstance().getConfig("capture", "keyboard4PagePhoneSound", "");
                if(TextUtils.isEmpty(sound)) {
                    VoiceUtils2.playSound("input_last_4", null);
                }
                else {
                    VoiceUtils2.playSound(sound, null);
                }

                return;
            }

            return;
        }

        String sound2 = (String) BizConfig.getInstance().getConfig("capture", "keyboard11PagePhoneSound", "");
        if(TextUtils.isEmpty(sound2)) {
            VoiceUtils2.playSound("input_phone_number", null);
        }
        else {
            VoiceUtils2.playSound(sound2, null);
        }

    }

    /**
     * setPhoneNumType passes, in order, factorText, hideSceneText and its scene text. An empty
     * factorText becomes the phone_number string, and a true flag leaves the second format slot
     * empty. factorType 2 or 3 selects input_hint_4; any other value selects input_hint_alipay_4.
     */
    public final void showHint4(int factorType, String sceneText, boolean showHint, String inputHintView) {
        if (TextUtils.isEmpty(sceneText)) {
            sceneText = this.context.getString(R.string.phone_number);
        }

        int tpyeRes = R.string.input_hint_4;
        if (factorType != 2 && factorType != 3) {
            tpyeRes = R.string.input_hint_alipay_4;
        }

        if (showHint) {
            this.hintText.setText(this.context.getString(tpyeRes, sceneText, ""));
        } else {
            this.hintText.setText(this.context.getString(tpyeRes, sceneText, inputHintView));
        }
    }

    /**
     * factorType 2 and 3 each select their own hint and any other value selects the default; the
     * scene text is the single format argument.
     */
    public final void showHintByFactor(int factorType, String scenceText) {
        int tpyeRes = R.string.input_hint_phone_4_groupmeal;
        if (factorType == 2) {
            tpyeRes = R.string.input_hint_sno;
        } else if (factorType == 3) {
            tpyeRes = R.string.input_hint_idcard;
        }

        this.hintText.setText(this.context.getString(tpyeRes, scenceText));
    }

    /**
     * Moves the active input layout and the keyboard together with one AnimationSet over 250 ms.
     * On appear they slide in from 40% of the parent's height below while alpha rises from 0.1; on
     * disappear they slide down by that amount while alpha falls to 0.1. Appearing makes the views
     * visible first; disappearing leaves visibility to the caller, and onDetach's clearAnimTask
     * clears the animation afterwards.
     */
    public void playAnimation(boolean appear) {
        com.alipay.iot.middleware.network.api.logging.BioLog.i("Keyboard", "playAnimation in=" + appear);
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation anim;
        if(appear) {
            this.setLayoutVisibility(View.VISIBLE);
            anim = new TranslateAnimation(2, 0f, 2, 0f, 2, 0.4f, 2, 0f);
        }
        else {
            anim = new TranslateAnimation(2, 0f, 2, 0f, 2, 0f, 2, 0.4f);
            anim.setAnimationListener(new Animation.AnimationListener() {
                       @Override public void onAnimationEnd(Animation animation) {
                        }

                       @Override public void onAnimationRepeat(Animation animation) {
                        }

                       @Override public void onAnimationStart(Animation animation) {
                        }
                    });

        }

        set.addAnimation(anim);
        set.addAnimation((appear ? new AlphaAnimation(0.1f, 1f) : new AlphaAnimation(1f, 0.1f)));
        set.setDuration(250);
        if(2 == this.phoneNumType) {
            this.layout4.startAnimation(set);
        }
        else if(4 == this.phoneNumType) {
            this.newLayout4.startAnimation(set);
        }
        else {
            this.layout11.startAnimation(set);
        }

        this.keyboardView.startAnimation(set);
    }

    /**
     * Applies to the current mode's layout plus the keyboard; the other mode layouts keep their
     * visibility.
     */
    public void setLayoutVisibility(int visibility) {
        if(2 == this.phoneNumType) {
            this.layout4.setVisibility(visibility);
        }
        else if(4 == this.phoneNumType) {
            this.newLayout4.setVisibility(visibility);
        }
        else {
            this.layout11.setVisibility(visibility);
        }

        this.keyboardView.setVisibility(visibility);
    }


/**
 * Implemented by a screen that shows the hint itself: handleMessage writes errors into
 * getInputHintView in red, and removeInputError puts getDefaultInputHint back.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level =
        "product", Product = "业务组件")
public interface InputHost {
    TextView getInputHintView();

    CharSequence getDefaultInputHint();
}
}
