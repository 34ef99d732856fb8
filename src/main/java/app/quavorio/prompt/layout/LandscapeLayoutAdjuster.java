/*
 * Resizes the capture screen's views for landscape orientation by rewriting their percent-layout
 * values, all measured against screen height. In portrait, adjustLayout returns early and leaves
 * the layout unchanged. Each view is looked up by id, its PercentLayoutInfo is changed in place,
 * and setLayoutParams is called again so the new values are applied. The show and hide callbacks
 * do nothing.
 */
package app.quavorio.prompt.layout;

import app.quavorio.takephoto.PageLayoutListener;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo.PercentVal;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout.LayoutParams;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LandscapeLayoutAdjuster implements PageLayoutListener {

  /**
   * Orientation is read from this context's resources on each adjustLayout call, so the check uses
   * the configuration current at that moment.
   */
  public Context context;

  public LandscapeLayoutAdjuster(Context context) {
    this.context = context;
  }

  @Override
  public void adjustLayout(View rootView) {
    Resources resources = this.context.getResources();
    Configuration configuration = resources.getConfiguration();
    boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    if (!isLandscape) {
      return;
    }
    // Capture area: sized relative to the screen height in landscape
    View root = rootView.findViewById(R.id.root_capture);
    // The casts require each target view to sit in a PercentRelativeLayout.
    LayoutParams layoutParams = (LayoutParams) root.getLayoutParams();
    PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
    percentLayoutInfo.widthPercent = new PercentVal(0.607f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
    // Sharing one PercentVal makes the area square. On a 720 px tall screen it is about 437 px per
    // side, with a top margin of about 86 px.
    percentLayoutInfo.heightPercent = percentLayoutInfo.widthPercent;
    percentLayoutInfo.topMarginPercent = new PercentVal(0.12f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
    root.setLayoutParams(layoutParams);

    // 预览画面尺寸(PreView的width height需要与上面的一致)
    root = rootView.findViewById(R.id.camera_oval);
    layoutParams = (LayoutParams) root.getLayoutParams();
    percentLayoutInfo = layoutParams.getPercentLayoutInfo();
    // Matches the capture area exactly, as the note above requires, so the preview fills it.
    percentLayoutInfo.widthPercent = new PercentVal(0.607f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
    percentLayoutInfo.heightPercent = percentLayoutInfo.widthPercent;
    percentLayoutInfo.topMarginPercent = new PercentVal(0.12f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
    root.setLayoutParams(layoutParams);

    root = rootView.findViewById(R.id.tv_payment_amount);
    layoutParams = (LayoutParams) root.getLayoutParams();
    percentLayoutInfo = layoutParams.getPercentLayoutInfo();
    // 只调size即可, top,不固定
    percentLayoutInfo.textSizePercent = new PercentVal(0.08f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
    root.setLayoutParams(layoutParams);

    root = rootView.findViewById(R.id.face_circle_top_tip);
    layoutParams = (LayoutParams) root.getLayoutParams();
    percentLayoutInfo = layoutParams.getPercentLayoutInfo();
    // On a 720 px tall screen this gives about 29 px text, set 144 px from the top.
    percentLayoutInfo.textSizePercent = new PercentVal(0.04f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
    percentLayoutInfo.topMarginPercent = new PercentVal(0.2f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
    root.setLayoutParams(layoutParams);
    //人脸框
    root = rootView.findViewById(R.id.face_rect_mask);
    layoutParams = (LayoutParams) root.getLayoutParams();
    percentLayoutInfo = layoutParams.getPercentLayoutInfo();
    // Slightly larger than the preview and 0.01 higher, so both centers fall at 0.4235 of the
    // screen height: 0.11 + 0.3135 for the mask and 0.12 + 0.3035 for the preview.
    PercentVal p = new PercentVal(0.627f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
    percentLayoutInfo.widthPercent = p;
    percentLayoutInfo.heightPercent = p;
    percentLayoutInfo.topMarginPercent = new PercentVal(0.11f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
    root.setLayoutParams(layoutParams);

  }

  @Override
  public void onShow() {

  }

  @Override
  public void onHide() {

  }
}
