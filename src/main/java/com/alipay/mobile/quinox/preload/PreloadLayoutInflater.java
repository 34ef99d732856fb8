/*
 * Extends LayoutInflater to resolve bare tag names by trying the widget, webkit and app packages
 * in turn, and then falling back to the base class. Its clones stay of this type, so the lookup
 * survives cloneInContext.
 */
package com.alipay.mobile.quinox.preload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/** The launcher's inflater during a preload: a copy of the platform one bound to the activity. */
public class PreloadLayoutInflater extends LayoutInflater {
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

    public PreloadLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        // For a tag "WebView", android.widget.WebView throws ClassNotFoundException and is
        // skipped, and android.webkit.WebView then succeeds.
        for (String prefix : PREFIXES) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // try the next prefix
            }
        }
        // Reached only when no prefix matched; the base class then tries android.view.
        return super.onCreateView(name, attrs);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new PreloadLayoutInflater(this, newContext);
    }
}
