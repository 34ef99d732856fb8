package com.alipay.mobile.quinox.preload;

import android.app.Activity;
import android.os.Bundle;

/** An empty activity a preload starts to bring the process up; it finishes at once. */
public class PreloadFodderActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
