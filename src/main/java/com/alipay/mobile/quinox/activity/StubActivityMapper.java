/*
 * Picks the stub activity name that a bundle activity is launched through, based on its launch
 * mode. The name is cached per target class, so later launches of that class reuse the same stub.
 * Standard mode always gets slot 1, while singleTop, singleTask and singleInstance each rotate
 * through slots 1 to 8.
 */
package com.alipay.mobile.quinox.activity;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox",Product="quinox",Level="framework",ExportJarName="unknown")
final class StubActivityMapper {
    private final HashMap<String, String> stubByClassName = new HashMap();
    public final int standardIndex = 1;
    /**
     * The counters start at 0, so the first assignment for a mode gives slot 1.
     */
    public int singleTopIndex = 0;
    public int singleTaskIndex = 0;
    public int singleInstanceIndex = 0;

    /**
     *  standard为 A,
     *  singleTop为 B,
     *  singleTask为 C,
     *  singleInstance为 D
     *  AndroidManifest.xml
     */
    StubActivityMapper() {
    }

    public final String getStubActivity(String targetClassName, String launchMode) {
        String stubActivity = stubByClassName.get(targetClassName);
        if (stubActivity == null) {
            // This is also the result for any launch mode not matched by the switch below.
            stubActivity = String.format("%s.A$%d", "com.alipay.mobile.quinox", standardIndex);
            switch (launchMode) {
                case "standard": {
                    stubActivity = String.format("%s.A$%d", "com.alipay.mobile.quinox", standardIndex);
                    break;
                }
                //同一任务栈中的活动栈顶如果是启动的活动，引用同一个，反之新建
                case "singleTop": {
                    // Cycles from 1 to 8: 0 gives 1, 7 gives 8, and 8 goes back to 1. A ninth
                    // distinct singleTop class therefore shares B$1 with the first.
                    singleTopIndex = (singleTopIndex % 8) + 1;
                    stubActivity = String.format("%s.B$%d", "com.alipay.mobile.quinox", singleTopIndex);
                    break;
                }
                //单独的任务栈，多次启动，会被重用
                case "singleTask": {
                    singleTaskIndex = (singleTaskIndex % 8) + 1;
                    stubActivity = String.format("%s.C$%d", "com.alipay.mobile.quinox", singleTaskIndex);
                    break;
                }
                //不同的任务栈
                case "singleInstance": {
                    singleInstanceIndex = (singleInstanceIndex % 8) + 1;
                    stubActivity = String.format("%s.D$%d", "com.alipay.mobile.quinox", singleInstanceIndex);
                    break;
                }
            }
            // Because of this cache, a known class returns early next time without advancing any
            // counter.
            stubByClassName.put(targetClassName, stubActivity);
        }
        return stubActivity;
    }
}
