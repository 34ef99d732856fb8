/*
 * Restores the avatar area of a ThunderKeyboardWorkspace when an animation ends, but only once the
 * workspace's result is ready. It calls onManualConfirmAttach first, then shows either the
 * decoration view or the protect icon with its outline, and finally the avatar layout. It reads
 * and writes only fields of the workspace it was built with.
 */
package app.countdown2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.workspace.BaseWorkspace;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThunderEndAnimListener extends AnimatorListenerAdapter {

    public final ThunderKeyboardWorkspace workspace;

    public ThunderEndAnimListener(ThunderKeyboardWorkspace workspace) {
        super();
        this.workspace = workspace;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // An animation that ends before resultReady is set changes nothing, so the avatar stays as
        // it was.
        if (!workspace.resultReady) {
            return;
        }

        // Runs before any visibility change, so the avatar views are made visible only after the
        // workspace has handled the confirm step.
        workspace.onManualConfirmAttach();

        if (workspace.avatarDecorationEnabled) {
            workspace.avatarDecorationView.setVisibility(View.VISIBLE);
        } else {
            // The icon is INVISIBLE, not GONE, when there is no logo or fontChecked is set, so it
            // keeps its space in the layout.
            workspace.avatarProtectIcon.setVisibility(
                    (!workspace.uiPresenter.noLogo && !BaseWorkspace.fontChecked) ? View.VISIBLE : View.INVISIBLE);
            workspace.avatarOutlineView.setVisibility(View.VISIBLE);
        }
        workspace.avatarLayout.setVisibility(View.VISIBLE);
    }

}
