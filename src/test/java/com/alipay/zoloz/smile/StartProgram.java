/*
 * Boots the program under Robolectric with a paused main looper and prints what it finds. First
 * come the application's class and package, the framework registry's state with its service and
 * component keys, and whether the app-start pipeline has run. It then starts LauncherActivity
 * through the package's launch intent and drains the main looper so that work the launch posted
 * runs. Last, print walks the window's view tree, one indented line per view that carries an app
 * resource id.
 */
package com.alipay.zoloz.smile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.biz.service.PipelineManager;
import com.alipay.mobile.quinox.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program under Robolectric, its host, and prints what the first screen holds:
 * mvn -q -o test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartProgram {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        ServiceManager registry = ServiceManager.getInstance();
        // The registry is checked for null before its maps are read, so a missing instance prints
        // "none" instead of throwing.
        System.out.println("framework registry: " + (registry == null ? "none"
                : registry.getClass().getName() + ", initialised=" + registry.isInited()
                + ", services=" + registry.getAllService().keySet()
                + ", components=" + registry.getAllComponent().keySet()));
        System.out.println("pipeline " + ServiceManager.PIPELINE_APP_START + " run: "
                + PipelineManager.getInstance().isAppStartPipelineExecuted());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the activity through create, start, resume and making it visible before
        // its tree is read.
        Activity activity = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // With the looper paused, messages posted during those lifecycle steps wait until this
        // idle runs them.
        ShadowLooper.idleMainLooper();
        System.out.println("launcher: " + activity.getClass().getName() + ", finishing=" + activity.isFinishing());
        System.out.println("first screen:");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Only ids above 0x7f000000, the range Android gives the app's own resources, are printed
        // with their entry name. NO_ID and framework ids are skipped, but their children are still
        // visited.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String line = indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) {
                line += " \"" + ((TextView) view).getText() + "\"";
            } else if (view instanceof ImageView) {
                line += " (image)";
            }
            System.out.println(line);
            // The indent deepens only under a printed view, so unnamed wrappers such as the
            // decor's own layouts add no level.
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
