// Stand-in for a phone maker's performance SDK (not served by any registry): one of its features, never handed out here.
package com.huawei.emui.hiexperience.hwperf.imageview;

public class HwPerfImageEffect {
}
