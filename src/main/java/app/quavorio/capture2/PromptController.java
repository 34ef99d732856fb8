/*
 * Keeps a tip TextView in step with a numeric prompt code by running itself on the main looper
 * once a second. setPromptVisibility(VISIBLE) restarts the loop, and run compares code with the
 * tag stored on the view under face_circle_top_tip, rewriting the text only when the code has
 * changed and TopTipTexts returns non-empty text. Callers set code and codeValue directly, and the
 * next tick shows the change. The loop stops once the view is not visible; outside the thunder UI
 * mode it then resets code and tag to -1, so a code shown earlier is written again once set after
 * a restart.
 */
package app.quavorio.capture2;

import app.facescan.ui.BizLocalConfig;
import app.text.LogHelper2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(
     BundleName = "iot-component-scanfaceui",
     ExportJarName = "unknown",
     Level = "product",
     Product = "\u4e1a\u52a1\u7ec4\u4ef6"
)
public class PromptController implements Runnable {
     private static final String TAG = "Prompt";

     public TextView textView;

     /**
      * -1 means no tip; run caches the last shown code on the view's tag.
      */
     public int code;

     public String codeValue;

     public String pendingMsg;

     public Handler handler;

     /** Tip style the capture decorators set (position and background colour). */
     public int position;

     public String bgColor;

     public static final long ONE_SECOND_MS = TimeUnit.SECONDS.toMillis(1L);

     public final TopTipTexts messageResolver;

     public PromptController(TextView tv) {
          this.code = -1;
          this.codeValue = "";
          this.pendingMsg = "";
          // Bound to the main looper, so run touches the view on the UI thread.
          this.handler = new Handler(Looper.getMainLooper());
          this.textView = tv;
          this.messageResolver = new TopTipTexts(tv.getContext());
     }

     public void setPromptVisibility(int visibility) {
          LogHelper2.logInt("setVisibility() : visibility=", visibility, "Prompt");
          if (visibility == View.VISIBLE) {
               // Removing first keeps one pending loop; the first run comes one second after this
               // call.
               this.handler.removeCallbacks(this);
               this.handler.postDelayed(this, ONE_SECOND_MS);
          }
          if (this.textView != null)
               this.textView.setVisibility(visibility);
     }

     @Override
     public void run() {
          if (this.textView.getVisibility() != View.VISIBLE) {
               if (!"thunder".equals(BizLocalConfig.instance.getUiMode())) {
                    this.code = -1;
                    this.textView.setTag(R.id.face_circle_top_tip, Integer.valueOf(this.code));
                    BioLog.i("Prompt", "run() : return.");
               }
               return;
          }
          Integer preCode = (Integer)this.textView.getTag(R.id.face_circle_top_tip);
          // An unchanged code is skipped; an empty message leaves the tag as it was, so the same
          // code is retried each second.
          if (preCode != null && preCode.intValue() == this.code)
               BioLog.w("Prompt", "useless running(ignore): code=" + this.code + ", codeValue=" + this.codeValue + ", preCode=" + preCode);
          else {
               String msg = messageResolver.getTip(this.code);
               if (TextUtils.isEmpty(msg)) {
                    BioLog.w("Prompt", "code=" + this.code + ", codeValue=" + this.codeValue + ", msg=" + msg);
               } else {
                    BioLog.d("Prompt", "code=" + this.code + ", codeValue=" + this.codeValue + ", msg=" + msg);
                    this.textView.setTag(R.id.face_circle_top_tip, Integer.valueOf(this.code));
                    this.textView.setText(msg);
               }
          }
          // Reschedules itself; only the not-visible branch or removeCallbacks ends the loop.
          this.handler.postDelayed(this, ONE_SECOND_MS);
     }
}
