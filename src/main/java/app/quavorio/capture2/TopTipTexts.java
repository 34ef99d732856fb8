/*
 * Builds a lookup from integer action codes to the prompt strings shown above the face capture
 * view. The constructor fills the table from string resources, choosing some texts by UI mode and
 * by whether verification is local. loadTipsFromConfig can then replace entries with non-empty
 * values from the "faceTips" config group. getTip reads the table, so it reflects whichever of the
 * two last wrote a given code. Several codes share one text, such as 12 and 13, and 51 to 54.
 */
package app.quavorio.capture2;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import app.facescan.ui.BizLocalConfig;
import app.text.LogHelper2;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class TopTipTexts {

  /**
   * Log tag used only for the two error logs written while the constructor decides isLocalVerify.
   */
  private static final String TAG = "PromptTip";

  /**
   * Keyed by action code; codes that were never put, such as 15 to 19 or 22, have no entry, so
   * getTip returns null for them.
   */
  public final SparseArray<String> tips = new SparseArray<>();

  public TopTipTexts(Context context) {
    // Resources come from the application context, so the texts do not depend on the caller's
    // activity.
    Resources resources = context.getApplicationContext().getResources();
    tips.put(-1, resources.getString(R.string.topText));
    // In "thunder" UI mode the stay prompt reuses the no-face text
    if ("thunder".equals(BizLocalConfig.instance.getUiMode())) {
      tips.put(0, resources.getString(R.string.topText_no_face));
    } else {
      tips.put(0, resources.getString(R.string.topText_keep));
    }
    // In thunder mode codes 0 and 1 therefore resolve to the same no-face string.
    tips.put(1, resources.getString(R.string.topText_no_face));
    tips.put(2, resources.getString(R.string.topText_distance_too_far));
    tips.put(3, resources.getString(R.string.topText_distance_too_close));
    tips.put(4, resources.getString(R.string.topText_face_not_in_center));
    tips.put(5, resources.getString(R.string.topText_bad_pitch));
    tips.put(6, resources.getString(R.string.topText_bad_yaw));
    tips.put(7, resources.getString(R.string.topText_is_moving));
    tips.put(8, resources.getString(R.string.topText_bad_brightness));
    tips.put(9, resources.getString(R.string.topText_bad_quality));
    // Code 14 shares the quality text with code 9, and loadTipsFromConfig keeps the two in step.
    tips.put(14, resources.getString(R.string.topText_bad_quality));
    tips.put(10, resources.getString(R.string.topText_bad_eye_openness));
    tips.put(11, resources.getString(R.string.topText_blink_openness));
    tips.put(12, resources.getString(R.string.topText_stack_time));
    tips.put(13, resources.getString(R.string.topText_stack_time));
    tips.put(21, resources.getString(R.string.topText_multiface_risk));  //多人风险
    tips.put(20, resources.getString(R.string.topText_single_winllness)); //单帧活体风险
    tips.put(23, resources.getString(R.string.topText_left));
    tips.put(24, resources.getString(R.string.topText_right));
    tips.put(26, resources.getString(R.string.topText_down));
    tips.put(25, resources.getString(R.string.topText_top));
    tips.put(51, resources.getString(R.string.topText_occlusion));//glasses
    tips.put(54, resources.getString(R.string.topText_occlusion));//bangs
    tips.put(52, resources.getString(R.string.topText_occlusion));//mask
    tips.put(53, resources.getString(R.string.topText_occlusion));//hat

    // Stays false unless the provider service is found and reports local verification, so a
    // missing manager or service leaves the default code-4 text in place.
    boolean isLocalVerify = false;
    BioServiceManager instance = BioServiceManager.getInstance();
    if (instance!=null) {
      QuavoRioProviderService bioService = instance.getBioService(QuavoRioProviderService.class);
      if (bioService!=null) {
        isLocalVerify = bioService.isLocalVerify();
      }else{
        BioLog.e(TAG,"cannot decide isLocalVerify, QuavoRioProviderService is null");
      }
    }else{
      BioLog.e(TAG,"cannot decide isLocalVerify, BioServiceManager is null");
    }

    // Code 4 gets the alternative centering text only when both conditions hold. For example,
    // local verify true with shortPersonAutoRetryEnabled false keeps topText_face_not_in_center.
    if(isLocalVerify && (Boolean)BizConfig.getInstance().getConfig("capture","shortPersonAutoRetryEnabled", false)){
      tips.put(4, resources.getString(R.string.topText_not_in_center));
    }

  }


  /**
   * May be null for an action code with no entry; callers must handle that.
   */
  @Nullable
  public String getTip(int action) {
    return tips.get(action);
  }

  /**
   * Overrides entries only where the config group supplies a non-empty string, so an absent key or
   * an empty value keeps the constructor's text. It is meant to be called after construction, and
   * its values also replace the code-4 choice made there.
   */
  public void loadTipsFromConfig() {
    ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
    Map tipsGroup = configService.getConfigGroup("faceTips");
    // Kept separate from tip because the same value is applied to codes 0, 12 and 13 further down.
    String stackTimeTip = null;
    if (tipsGroup.containsKey("topText_stack_time")) {
      stackTimeTip = LogHelper2.appendMapValue(tipsGroup, "topText_stack_time", LogHelper2.newStringBuilder(""));
    }
    // TextUtils.isEmpty is true for both null and "", which covers the case where the key is
    // missing.
    if (!TextUtils.isEmpty(stackTimeTip)) {
      // A configured stack-time text replaces the code-0 text in both UI modes.
      tips.put(0, stackTimeTip);
    }
    String tip = null;
    if (tipsGroup.containsKey("topText_noface")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_noface", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(1, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_rectwidth")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_rectwidth", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(2, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_max_rectwidth")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_max_rectwidth", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(3, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_integrity")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_integrity", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(4, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_pitch")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_pitch", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(5, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_yaw")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_yaw", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(6, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_stay")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_stay", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(7, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_light")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_light", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(8, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_quality")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_quality", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(9, tip);
    }
    // Reuses the quality tip still held in tip before it is reset, so codes 9 and 14 always end up
    // with the same configured value.
    if (!TextUtils.isEmpty(tip)) {
      tips.put(14, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_openness")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_openness", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(10, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_blink")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_blink", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(11, tip);
    }
    // stackTimeTip is still the value read at the start, so codes 0, 12 and 13 all receive the
    // same configured text.
    if (!TextUtils.isEmpty(stackTimeTip)) {
      tips.put(12, stackTimeTip);
    }
    if (!TextUtils.isEmpty(stackTimeTip)) {
      tips.put(13, stackTimeTip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_multiFace_Ris")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_multiFace_Ris", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(21, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_singlewillness_risk")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_singlewillness_risk", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(20, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_left")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_left", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(23, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_right")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_right", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(24, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_down")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_down", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(26, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("topText_top")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "topText_top", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(25, tip);
    }
    tip = null;
    // The four occlusion codes start with one shared text, but each can be overridden separately
    // here: glasses 51, hat 53, mask 52, bangs 54.
    if (tipsGroup.containsKey("faceTip_glasses")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "faceTip_glasses", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(51, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("faceTip_hat")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "faceTip_hat", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(53, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("faceTip_mask")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "faceTip_mask", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(52, tip);
    }
    tip = null;
    if (tipsGroup.containsKey("faceTip_bangs")) {
      tip = LogHelper2.appendMapValue(tipsGroup, "faceTip_bangs", LogHelper2.newStringBuilder(""));
    }
    if (!TextUtils.isEmpty(tip)) {
      tips.put(54, tip);
    }

  }
}
