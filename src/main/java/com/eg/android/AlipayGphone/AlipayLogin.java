package com.eg.android.AlipayGphone;

import com.alipay.mobile.quinox.LauncherActivity;

/** The wallet app's launcher activity; the launcher gives it the preload inflater. */
public class AlipayLogin extends LauncherActivity {
}
