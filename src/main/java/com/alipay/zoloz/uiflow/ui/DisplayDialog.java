package com.alipay.zoloz.uiflow.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

/**
 * A dialog shown on a given display (the customer screen, or the main one). It belongs to the
 * looper of the thread that made it; mRunningHandler posts to that looper.
 */
public class DisplayDialog extends Dialog {
    public final String TAG = getClass().getSimpleName();

    protected final Handler mRunningHandler;
    private final Display mDisplay;

    public DisplayDialog(Context displayContext, Display display, int theme) {
        super(displayContext, theme);
        mDisplay = display;
        Looper looper = Looper.myLooper();
        mRunningHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public Display getDisplay() {
        return mDisplay;
    }

    /** The resources of the display context this dialog was made with. */
    public Resources getResources() {
        return getContext().getResources();
    }
}
