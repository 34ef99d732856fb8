/*
 * Animation listener that, at the start of its animation, prepares a ThunderKeyboardWorkspace for
 * the avatar. The avatar layout appears, the outline shows only without decoration, and the
 * protect icon, countdown and both confirm layouts are hidden. ThunderEndAnimListener shows the
 * icon again, and ThunderFooterAnimListener shows the confirm layouts again.
 */
package app.countdown2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThunderStartAnimListener extends AnimatorListenerAdapter {

    public final ThunderKeyboardWorkspace workspace;

    public ThunderStartAnimListener(ThunderKeyboardWorkspace workspace) {
        super();
        this.workspace = workspace;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        // show avatar
        workspace.avatarLayout.setVisibility(View.VISIBLE);
        // Outline and decoration are alternatives, so the outline shows only when decoration is
        // off.
        if (!workspace.avatarDecorationEnabled) {
            workspace.avatarOutlineView.setVisibility(View.VISIBLE);
        } else {
            workspace.avatarOutlineView.setVisibility(View.INVISIBLE);
        }
        workspace.avatarProtectIcon.setVisibility(View.INVISIBLE);

        // The countdown is hidden through the workspace's setter, not through a view field like
        // the other views here.
        workspace.setCountdownVisibility(View.INVISIBLE);

        workspace.confirmLayout.setVisibility(View.INVISIBLE);
        workspace.canConfirmLayout.setVisibility(View.INVISIBLE);
        // Nothing in this listener re-enables the confirm layout.
        workspace.canConfirmLayout.setEnabled(false);
    }
}
