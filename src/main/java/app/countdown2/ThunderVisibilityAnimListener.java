/*
 * Animation listener that, when its animation starts, shows the avatar layout of a
 * ThunderKeyboardWorkspace and sets its protect icon by the workspace's logo flags. The icon uses
 * INVISIBLE rather than GONE, so its space in the layout is kept.
 */
package app.countdown2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThunderVisibilityAnimListener extends AnimatorListenerAdapter {
    public final ThunderKeyboardWorkspace workspace;

    public ThunderVisibilityAnimListener(ThunderKeyboardWorkspace workspace) {
        super();
        this.workspace = workspace;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        // The icon shows only when neither uiPresenter.noLogo nor BaseWorkspace.fontChecked is set.
        // ThunderEndAnimListener uses the same condition.
        workspace.avatarProtectIcon.setVisibility(workspace.uiPresenter.noLogo || BaseWorkspace.fontChecked ? View.INVISIBLE : View.VISIBLE);
        // The layout is set visible here as well, so it shows even when this listener runs without
        // ThunderStartAnimListener.
        workspace.avatarLayout.setVisibility(View.VISIBLE);
    }
}
