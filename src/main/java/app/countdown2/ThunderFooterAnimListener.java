/*
 * Animation listener that, when its animation starts, reveals the confirm controls of a
 * ThunderKeyboardWorkspace and shows the account chooser only when the workspace reports multiple
 * accounts. It reads the workspace's fields directly and changes no other state.
 */
package app.countdown2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThunderFooterAnimListener extends AnimatorListenerAdapter {

    public final ThunderKeyboardWorkspace workspace;

    public ThunderFooterAnimListener(ThunderKeyboardWorkspace workspace) {
        super();
        this.workspace = workspace;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        // multipleAccounts is read once, at animation start, so it must be set before the
        // animation begins.
        if (workspace.multipleAccounts) {
            workspace.chooseAccountsView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden account chooser takes up no space.
            workspace.chooseAccountsView.setVisibility(View.GONE);
        }

        workspace.confirmLayout.setVisibility(View.VISIBLE);
        workspace.canConfirmLayout.setVisibility(View.VISIBLE);
    }
    
}
