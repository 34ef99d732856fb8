package com.sunmi.scanner.utils

import android.content.Context
import android.content.Intent
import com.alipay.mobile.framework.MpaasClassInfo

@MpaasClassInfo(BundleName = "iot-common-thirdaar", ExportJarName = "api", Level = "lib", Product = "库")
object UsbHidSetUtils {

    /**
     * 设置USB HID扫描枪监听
     * @param name    设备名称
     * @param pid     USB厂商Pid
     * @param vid     USB厂商Vid
     * @param type    USB扫描枪类型
     * @param toast     true: 停止工作时弹窗提示
     *                 false：停止工作时不弹窗提示
     */
    @JvmStatic
    @JvmOverloads
    fun setUsbHidAction(
        context: Context,
        name: String,
        pid: Int,
        vid: Int,
        type: Int,
        toast: Boolean = false
    ) {
        // The values travel as intent extras under these key names. Java callers also get an
        // overload without toast, which defaults to false.
        val intent = Intent("com.sunmi.scanner.ACTION_BAR_DEVICES_SETTING")
        intent.putExtra("name", name)
        intent.putExtra("pid", pid)
        intent.putExtra("vid", vid)
        intent.putExtra("type", type)
        intent.putExtra("toast", toast)
        context.sendBroadcast(intent)
    }
}
